package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.pick;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): MsgService (messages, web pages, BMI, hotlines,
 * contact, vaccines and their reminders, feedback) and RemindService (medicine reminders).
 */
final class MsgService {
	private MsgService() {
	}

	static void register(final Backend b) {
		b.on("MsgService", "unreadmsgnum", r -> {
			int n = 0;
			for (JsonElement e : list(r.user(), "messages")) {
				n += str(e.getAsJsonObject(), "bl_read").equals("N") ? 1 : 0;
			}
			return n;
		});
		b.on("MsgService", "msglist", r -> {
			JsonArray all = list(r.user(), "messages");
			JsonArray out = new JsonArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				out.add(all.get(i).deepCopy());
			}
			return out;
		});
		b.on("MsgService", "msgread", r -> {
			message(r).addProperty("bl_read", "Y");
			return new Backend.Ans("已读", "");
		});
		b.on("MsgService", "msgdetail", r -> {
			JsonObject m = message(r);
			m.addProperty("bl_read", "Y");
			return m.deepCopy();
		});
		b.on("MsgService", "msgdelete", r -> {
			list(r.user(), "messages").remove(message(r));
			return new Backend.Ans("删除成功", "");
		});

		b.on("MsgService", "pagecommon", r -> pageUrl(b, r.get("page")));
		b.on("MsgService", "pagelogin", r -> {
			JsonObject u = r.user();
			String url = pageUrl(b, r.get("page"));
			return url.length() == 0 ? "" : url + "?memid=" + str(u, "memid") + "&guid=" + str(u, "guid");
		});
		b.on("MsgService", "bmitest", r -> {
			double h = num(r.get("height")), w = num(r.get("weight"));
			if (h > 3) {
				h = h / 100;
			}
			if (h < 0.3 || h > 2.8 || w < 2 || w > 500) {
				throw new Backend.Refusal("请输入正确的身高(厘米)和体重(公斤)");
			}
			double bmi = w / (h * h);
			String level = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
			String advice = bmi < 18.5 ? "建议适当增加营养摄入。" : bmi < 24 ? "请继续保持健康的生活方式。"
					: "建议控制饮食、加强锻炼。";
			String v = String.format(Locale.US, "%.1f", bmi);
			return obj("bmi", v, "bmidscr", "您的BMI指数为" + v + ",体重" + level + "。" + advice);
		});
		b.on("MsgService", "hotline", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("hotlines")) {
				JsonObject h = e.getAsJsonObject();
				if ((r.get("teltype").length() == 0 || str(h, "teltype").equals(r.get("teltype")))
						&& str(h, "title").contains(r.get("title"))) {
					out.add(pick(h, "title", "somark", "phone"));
				}
			}
			return out;
		});
		b.on("MsgService", "contactus", r -> b.data.getAsJsonObject("contact").deepCopy());
		b.on("MsgService", "suggestion", r -> {
			JsonObject u = r.user();
			String content = r.need("content", "请填写反馈内容");
			list(u, "feedback").add(obj("type", r.get("type"), "content", content, "date", Backend.now()));
			b.message(u, "感谢您的反馈", "我们已收到您的意见:" + content);
			return new Backend.Ans("提交成功,感谢您的反馈", "");
		});
		b.on("MsgService", "vaccine", r -> {
			String birth = HisService.normDate(r.get("vdate"));
			if (birth == null) {
				throw new Backend.Refusal("请选择正确的日期");
			}
			JsonArray out = new JsonArray();
			JsonArray all = b.data.getAsJsonArray("vaccines");
			for (int i = 0; i < all.size(); i++) {
				JsonObject v = all.get(i).getAsJsonObject();
				String when = plusMonths(birth, v.get("months").getAsInt());
				if (str(v, "vaccinename").contains(r.get("vname")) && (!r.get("ifnear").equals("Y") || when.compareTo(Backend.day(0)) >= 0)) {
					JsonObject o = pick(v, "vaccinename", "vaccinedesc");
					o.addProperty("vaccinedate", when);
					o.addProperty("activitylink", Backend.BASE + "webpage/vaccine/" + i + ".html");
					out.add(o);
				}
			}
			return out;
		});
		b.on("MsgService", "vacremind", r -> {
			JsonObject u = r.user();
			String date = HisService.normDate(r.get("vaccinedate"));
			if (date == null) {
				throw new Backend.Refusal("接种日期有误");
			}
			JsonObject rem = obj("remid", b.nextId("R"), "remname", "接种" + r.need("vaccinename", "请选择疫苗"),
					"startdate", date, "frequency", "OD", "isopen", "Y");
			JsonArray times = new JsonArray();
			times.add(obj("time", "09:00"));
			rem.add("remtime", times);
			list(u, "reminders").add(rem);
			return new Backend.Ans("设置成功", rem.deepCopy());
		});

		// ---------------------------------------------------------------- RemindService
		b.on("RemindService", "remindlist", r -> list(r.user(), "reminders").deepCopy());
		b.on("RemindService", "addremind", r -> {
			JsonObject rem = obj("remid", b.nextId("R"));
			fill(r, rem);
			list(r.user(), "reminders").add(rem);
			return new Backend.Ans("添加成功", rem.deepCopy());
		});
		b.on("RemindService", "modremind", r -> {
			JsonObject rem = reminder(r);
			fill(r, rem);
			return new Backend.Ans("修改成功", rem.deepCopy());
		});
		b.on("RemindService", "delremind", r -> {
			list(r.user(), "reminders").remove(reminder(r));
			return new Backend.Ans("删除成功", "");
		});
		b.on("RemindService", "switchremind", r -> {
			JsonObject rem = reminder(r);
			rem.addProperty("isopen", yn(r.get("isopen")));
			return new Backend.Ans(str(rem, "isopen").equals("Y") ? "提醒已开启" : "提醒已关闭", "");
		});
	}

	private static JsonObject message(Backend.Req r) throws Backend.Refusal {
		JsonObject m = find(list(r.user(), "messages"), "msgid", r.get("msgid"));
		if (m == null) {
			throw new Backend.Refusal("消息不存在");
		}
		return m;
	}

	private static String pageUrl(Backend b, String page) {
		return b.data.getAsJsonObject("pages").has(page) ? Backend.BASE + "webpage/page/" + page + ".html" : "";
	}

	private static String plusMonths(String date, int months) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(f.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(date);
		}
		c.add(Calendar.MONTH, months);
		return f.format(c.getTime());
	}

	private static JsonObject reminder(Backend.Req r) throws Backend.Refusal {
		JsonObject rem = find(list(r.user(), "reminders"), "remid", r.get("remid"));
		if (rem == null) {
			throw new Backend.Refusal("提醒不存在");
		}
		return rem;
	}

	private static String yn(String v) throws Backend.Refusal {
		if (!v.equals("Y") && !v.equals("N")) {
			throw new Backend.Refusal("参数有误");
		}
		return v;
	}

	private static void fill(Backend.Req r, JsonObject rem) throws Backend.Refusal {
		String name = r.need("remname", "请填写您的养生项目名称");
		String start = HisService.normDate(r.get("startdate"));
		if (start == null) {
			throw new Backend.Refusal("请选择开始日期");
		}
		JsonArray times = new JsonArray();
		for (String t : r.need("remtime", "请添加提醒时间").split("@")) {
			if (!t.trim().matches("\\d{1,2}:\\d{2}")) {
				throw new Backend.Refusal("提醒时间有误");
			}
			times.add(obj("time", t.trim()));
		}
		String freq = r.get("frequency");
		if (!freq.equals("ED") && !freq.equals("OD")) {
			throw new Backend.Refusal("请选择提醒频率");
		}
		rem.addProperty("remname", name);
		rem.addProperty("startdate", start);
		rem.add("remtime", times);
		rem.addProperty("frequency", freq);
		rem.addProperty("isopen", r.get("isopen").length() == 0 ? "Y" : yn(r.get("isopen")));
	}
}
