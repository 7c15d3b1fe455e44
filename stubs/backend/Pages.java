package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.Backend.find;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): the small web pages the app opens in its WebViews
 * (page texts, activities, goods, vaccines, lab and exam reports, physical-exam reports, the
 * share page), built from the data file.
 */
final class Pages {
	private Pages() {
	}

	/** The page at path, or null when there is none. */
	static String page(Backend b, String path, Map<String, String> q) {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		if (path.startsWith("/webpage/page/")) {
			JsonObject p = b.data.getAsJsonObject("pages").getAsJsonObject(name);
			return p == null ? null : html(str(p, "title"), "<p>" + esc(str(p, "body")) + "</p>");
		} else if (path.startsWith("/webpage/activity/")) {
			JsonObject a = find(b.data.getAsJsonArray("ads"), "id", name);
			return a == null ? null : html(str(a, "title"), "<img src=\"" + str(a, "image") + "\"/><p>" + esc(str(a, "content")) + "</p>");
		} else if (path.startsWith("/webpage/goods/")) {
			JsonObject g = find(b.data.getAsJsonArray("goods"), "parent", name);
			JsonObject text = b.data.getAsJsonObject("goodscontent");
			return g == null ? null : html(str(g, "parentname"), "<img src=\"" + str(g, "iamgeurl") + "\"/><p>"
					+ esc(text.has(name) ? str(text, name) : str(g, "keyword")) + "</p><p>价格:￥" + str(g, "price") + "</p>");
		} else if (path.startsWith("/webpage/vaccine/")) {
			int i = (int) Backend.num(name);
			if (i < 0 || i >= b.data.getAsJsonArray("vaccines").size() || !name.matches("\\d+")) {
				return null;
			}
			JsonObject v = b.data.getAsJsonArray("vaccines").get(i).getAsJsonObject();
			return html(str(v, "vaccinename"), "<p>" + esc(str(v, "vaccinedesc")) + "</p>");
		} else if (path.matches("/webpage/wx/home/(check_all|inspect)1?\\.jsp")) {
			// the 1.jsp pages are the logged-in user's; the others are reached by number
			if (path.endsWith("1.jsp") && user(b, q) == null) {
				return html("请先登录", "<p>请先登录后查看报告。</p>");
			}
			boolean jy = path.contains("check_all");
			JsonObject rep;
			try {
				rep = HisService.findReport(b, jy ? "JY" : "JC", jy ? "YZID" : "BLID", str(obj(q), jy ? "YZID" : "BLID"));
			} catch (Backend.Refusal e) {
				return html("报告", "<p>" + esc(e.getMessage()) + "</p>");
			}
			StringBuilder sb = new StringBuilder();
			if (jy) {
				sb.append("<table border=\"1\"><tr><th>项目</th><th>结果</th><th>单位</th><th>参考范围</th></tr>");
				for (JsonElement e : rep.getAsJsonArray("items")) {
					JsonObject it = e.getAsJsonObject();
					sb.append("<tr><td>").append(esc(str(it, "name"))).append("</td><td>").append(esc(str(it, "result")))
							.append("</td><td>").append(esc(str(it, "unit"))).append("</td><td>").append(esc(str(it, "ref"))).append("</td></tr>");
				}
				sb.append("</table>");
			} else {
				sb.append("<p>检查所见:").append(esc(str(rep, "findings"))).append("</p><p>诊断意见:").append(esc(str(rep, "conclusion"))).append("</p>");
			}
			return html(str(rep, "XMMC"), sb.toString());
		} else if (path.equals("/webpage/wx/tijianbaogao/list1.jsp")) {
			JsonObject u = user(b, q);
			if (u == null) {
				return html("请先登录", "<p>请先登录后查看体检报告。</p>");
			}
			StringBuilder sb = new StringBuilder();
			for (JsonElement pe : Backend.list(u, "patients")) {
				JsonObject who = b.person(str(pe.getAsJsonObject(), "identityid"));
				if (who == null) {
					continue;
				}
				for (JsonElement e : who.getAsJsonArray("exams")) {
					exam(sb, who, e.getAsJsonObject());
				}
			}
			return html("体检报告", sb.length() == 0 ? "<p>暂无体检报告</p>" : sb.toString());
		} else if (path.equals("/webpage/wx/tijianbaogao/index.js")) {
			JsonObject[] px = HisService.findExam(b, str(obj(q), "accompany_RWID"));
			if (px == null || !str(px[1], "BRID").equals(str(obj(q), "paccompany_BRID"))) {
				return html("体检报告", "<p>未查询到该体检报告</p>");
			}
			StringBuilder sb = new StringBuilder();
			exam(sb, px[0], px[1]);
			return html("体检报告", sb.toString());
		} else if (path.equals("/s.jsp")) {
			return html(str(b.data, "hospital"), "<p>您的好友" + esc(str(obj(q), "m").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"))
					+ "邀请您使用" + esc(str(b.data, "hospital")) + "客户端:预约挂号、缴费、查报告。</p>");
		}
		return null;
	}

	/** One physical exam of a person: its title, day, items and conclusion. */
	private static void exam(StringBuilder sb, JsonObject who, JsonObject x) {
		sb.append("<h3>").append(esc(str(who, "name") + " " + str(x, "title"))).append(" ")
				.append(Backend.day(x.get("day").getAsInt())).append("</h3><ul>");
		for (JsonElement ie : x.getAsJsonArray("items")) {
			sb.append("<li>").append(esc(str(ie.getAsJsonObject(), "name") + ":" + str(ie.getAsJsonObject(), "result"))).append("</li>");
		}
		sb.append("</ul><p>").append(esc(str(x, "conclusion"))).append("</p>");
	}

	private static JsonObject user(Backend b, Map<String, String> q) {
		JsonObject u = b.users.get(q.get("memid"));
		return u != null && str(u, "guid").equals(q.get("guid")) ? u : null;
	}

	private static JsonObject obj(Map<String, String> q) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : q.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return o;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br/>");
	}
}
