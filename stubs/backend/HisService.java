/*
 * Serves the hospital, registration and health-guide calls of this backend stub from the shared
 * data file and the per-user JSON records held in memory. Hospital-side facts such as bills,
 * visits, reports, stays, exams and queues are read from the "persons" block, looked up by a
 * patient's ID number. A patient sees them only after being added under that number. ID numbers
 * are checked by pattern, check digit and a non-future birth date, and sex and age are derived
 * from them. Slot counts come from counting registrations across every user's "regorders" that are
 * not revoked. Bill payment state is read from the user's "paidbills" map. Nothing here writes to
 * "paidbills" or sets a registration or payment order to paid, so the pay checks only return
 * payment parameters.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.day;
import static backend.Backend.defaultPatient;
import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.map;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.pick;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): HisService, the hospital information system, i.e.
 * patients (add, get, default, modify, delete, authenticate), card types, registration
 * (departments, days, experts, slots, booking, pay check, revoke, delete), outpatient bills and
 * their payment, visit records, reports, inpatient stays and triage queues; and HealthService,
 * the body-part / symptom / disease guide. What the hospital holds about a person sits in the
 * data file under the person's ID number and shows for the patient added with that number.
 */
final class HisService {
	private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

	private HisService() {
	}

	static void register(final Backend b) {
		// ---------------------------------------------------------------- patients
		b.on("HisService", "identityidinfo", r -> {
			String id = r.get("identityid");
			return obj("sex", sex(id), "age", String.valueOf(age(id)));
		});
		b.on("HisService", "cardtypelist", r -> b.data.getAsJsonArray("cardtypes").deepCopy());
		b.on("HisService", "patientget", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : list(r.user(), "patients")) {
				if (r.get("patientid").length() == 0 || str(e.getAsJsonObject(), "patientid").equals(r.get("patientid"))) {
					out.add(patientJson(e.getAsJsonObject()));
				}
			}
			return out;
		});
		b.on("HisService", "patientnuminfo", r -> {
			int used = list(r.user(), "patients").size();
			return obj("usednum", String.valueOf(used), "unusednum", String.valueOf(Math.max(0, max(b) - used)));
		});
		b.on("HisService", "patientadd", r -> {
			JsonObject u = r.user();
			String id = r.get("identityid").toUpperCase(Locale.ROOT);
			String sex = sex(id);
			int age = age(id);
			String name = r.need("name", "请填写姓名");
			String tel = r.need("telphone", "请填写手机号");
			JsonArray all = list(u, "patients");
			if (all.size() >= max(b)) {
				throw new Backend.Refusal("最多只能添加" + max(b) + "位就诊人");
			}
			if (find(all, "identityid", id) != null) {
				throw new Backend.Refusal("该就诊人已添加");
			}
			JsonObject known = b.person(id);
			JsonObject type = find(b.data.getAsJsonArray("cardtypes"), "cardtype", r.get("cardtype"));
			JsonObject p = obj("patientid", b.nextId("P"), "name", name, "sex", sex, "age", String.valueOf(age),
					"identityid", id, "telphone", tel, "ifdefault", all.size() == 0 ? "Y" : "N", "authenstate", "0",
					"cardtype", type == null ? "" : str(type, "cardtype"), "cardtypename", type == null ? "" : str(type, "cardtypename"),
					"ybcardnum", r.get("cardtype").equals("2") ? r.get("cardnum") : "",
					"jzcardnum", r.get("cardtype").equals("2") ? "" : r.get("cardnum"),
					"mzh", known != null ? str(known, "mzh") : String.valueOf(900000 + b.users.size() * 100 + all.size() + 1 + b.random.nextInt(50) * 1000),
					"PAT_ID", "");
			all.add(p);
			return new Backend.Ans("添加就诊人成功", patientJson(p));
		});
		b.on("HisService", "patientdel", r -> {
			JsonObject u = r.user();
			JsonObject p = Backend.patient(u, r.get("patientid"));
			JsonArray all = list(u, "patients");
			all.remove(p);
			if (str(p, "ifdefault").equals("Y") && all.size() > 0) {
				all.get(0).getAsJsonObject().addProperty("ifdefault", "Y");
			}
			return new Backend.Ans("删除成功", "");
		});
		b.on("HisService", "patientdefault", r -> {
			JsonObject u = r.user();
			JsonObject p = Backend.patient(u, r.get("patientid"));
			for (JsonElement e : list(u, "patients")) {
				e.getAsJsonObject().addProperty("ifdefault", e == p ? "Y" : "N");
			}
			return new Backend.Ans("设置成功", Backend.userJson(u));
		});
		b.on("HisService", "patientmod", r -> {
			JsonObject p = Backend.patient(r.user(), r.get("patientid"));
			if (!str(p, "authenstate").equals("0")) {
				throw new Backend.Refusal("已认证或认证中的就诊人不能修改");
			}
			p.addProperty("telphone", r.need("telphone", "请填写手机号"));
			p.addProperty("ybcardnum", r.get("ybcardnum"));
			p.addProperty("jzcardnum", r.get("jzcardnum"));
			return new Backend.Ans("修改成功", patientJson(p));
		});
		b.on("HisService", "patientauthen", r -> {
			JsonObject p = Backend.patient(r.user(), r.get("patientid"));
			if (!b.uploads.containsKey(r.get("imagename1")) || !b.uploads.containsKey(r.get("imagename2"))) {
				throw new Backend.Refusal("请上传身份证正反面照片");
			}
			JsonObject known = b.person(str(p, "identityid"));
			if (known != null && str(known, "name").equals(str(p, "name"))) {
				p.addProperty("authenstate", "2");
				p.addProperty("PAT_ID", str(known, "PAT_ID"));
				p.addProperty("mzh", str(known, "mzh"));
				return new Backend.Ans("认证成功", patientJson(p));
			}
			p.addProperty("authenstate", "1");
			return new Backend.Ans("认证资料已提交,请等待审核", patientJson(p));
		});

		// ---------------------------------------------------------------- registration
		b.on("HisService", "register.section.list", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("sections")) {
				out.add(pick(e.getAsJsonObject(), "sectionid", "sectionmc", "emplnoflet"));
			}
			return out;
		});
		b.on("HisService", "register.date.list", r -> {
			JsonArray out = new JsonArray();
			for (int i = 1; i <= 7; i++) {
				out.add(dayJson(day(i)));
			}
			return out;
		});
		b.on("HisService", "register.expert.list", r -> {
			JsonObject s = section(b, r.get("sectionid"));
			String date = bookable(r.get("dayvalue"));
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("experts")) {
				JsonObject x = e.getAsJsonObject();
				if (str(x, "sectionid").equals(str(s, "sectionid")) && works(x, date)) {
					JsonObject o = pick(x, "expertid", "expertname", "experttitle", "price", "expertdesc");
					o.addProperty("index", "ZJ" + str(x, "expertid"));
					o.addProperty("imageurl", Backend.BASE + "images/expert_" + str(x, "expertid") + ".png");
					int left = 0;
					for (JsonElement sp : b.data.getAsJsonArray("spans")) {
						left += x.get("num").getAsInt() - booked(b, "ZJ" + str(x, "expertid"), date, str(sp.getAsJsonObject(), "range"));
					}
					o.addProperty("slnumdesc", left > 0 ? "余" + left : "约满");
					out.add(o);
				}
			}
			return out;
		});
		b.on("HisService", "register.common.list", r -> {
			JsonObject s = section(b, r.get("sectionid"));
			String date = bookable(r.get("dayvalue"));
			JsonArray am = new JsonArray(), pm = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("spans")) {
				JsonObject sp = e.getAsJsonObject();
				JsonObject o = spanJson(b, "PT" + str(s, "sectionid"), date, sp, sp.get("num").getAsInt());
				(str(sp, "range").compareTo("12:00") < 0 ? am : pm).add(o);
			}
			JsonArray out = new JsonArray();
			for (JsonArray half : new JsonArray[] {am, pm}) {
				if (half.size() > 0) {
					JsonObject g = obj("title", half == am ? "上午" : "下午", "sectionmc", str(s, "sectionmc"),
							"pricetype", "普通号", "price", str(s, "price"));
					g.add("spanlist", half);
					out.add(g);
				}
			}
			return out;
		});
		b.on("HisService", "register.experttime.list", r -> {
			JsonObject x = expert(b, r.get("expertid"));
			JsonArray out = new JsonArray();
			for (int i = 1; i <= 7; i++) {
				String date = day(i);
				if (works(x, date)) {
					JsonObject d = dayJson(date);
					JsonArray spans = new JsonArray();
					for (JsonElement e : b.data.getAsJsonArray("spans")) {
						spans.add(spanJson(b, "ZJ" + str(x, "expertid"), date, e.getAsJsonObject(), x.get("num").getAsInt()));
					}
					d.add("spanlist", spans);
					out.add(d);
				}
			}
			return out;
		});
		b.on("HisService", "register.proinfo", r -> {
			JsonObject x = schedule(b, r.get("sectionid"), r.get("index"));
			JsonObject p = find(list(r.user(), "patients"), "patientid", r.get("patientid"));
			x.addProperty("ifdo", p != null && str(p, "authenstate").equals("2") ? "Y" : "N");
			return x;
		});
		b.on("HisService", "register.makeorder", r -> {
			JsonObject u = r.user();
			JsonObject x = schedule(b, r.get("sectionid"), r.get("index"));
			JsonObject p = Backend.patient(u, r.get("patientid"));
			if (!str(p, "authenstate").equals("2")) {
				throw new Backend.Refusal("该就诊人还没有认证");
			}
			String[] dt = r.need("YYSJ", "请选择就诊时间").split(" ");
			String date = bookable(dt[0]);
			JsonObject sp = null;
			for (JsonElement e : b.data.getAsJsonArray("spans")) {
				if (dt.length > 1 && str(e.getAsJsonObject(), "range").startsWith(dt[1])) {
					sp = e.getAsJsonObject();
				}
			}
			if (sp == null) {
				throw new Backend.Refusal("请选择就诊时间");
			}
			if (r.get("index").startsWith("ZJ") && !works(expert(b, r.get("index").substring(2)), date)) {
				throw new Backend.Refusal("该专家当天不出诊");
			}
			int cap = r.get("index").startsWith("ZJ") ? expert(b, r.get("index").substring(2)).get("num").getAsInt() : sp.get("num").getAsInt();
			if (booked(b, r.get("index"), date, str(sp, "range")) >= cap) {
				throw new Backend.Refusal("该号已约满请选择其他号");
			}
			for (JsonElement e : list(u, "regorders")) {
				JsonObject g = e.getAsJsonObject();
				if (str(g, "patientid").equals(str(p, "patientid")) && str(g, "date").equals(date)
						&& str(g, "index").equals(r.get("index")) && !str(g, "state").equals("revoked")) {
					throw new Backend.Refusal("该就诊人当天已预约过该号");
				}
			}
			JsonObject g = obj("docno", b.nextNo("GH"), "state", "unpaid", "index", r.get("index"), "sectionid", r.get("sectionid"),
					"date", date, "range", str(sp, "range"), "YYSJ", date + " " + str(sp, "range"),
					"patientid", str(p, "patientid"), "name", str(p, "name"), "identityid", str(p, "identityid"),
					"telphone", str(p, "telphone"), "mzh", str(p, "mzh"), "KSMC", str(x, "sectionmc"),
					"YS", r.get("index").startsWith("ZJ") ? str(x, "expertname") : "", "HL", str(x, "pricetype"),
					"checkplace", str(x, "checkplace"), "cardamt", str(x, "price"), "appdate", Backend.now(),
					"hospital", str(b.data, "hospital"));
			list(u, "regorders").add(g);
			return new Backend.Ans("预约成功,请尽快支付", obj("docno", str(g, "docno"), "money", money(num(str(g, "cardamt")))));
		});
		b.on("HisService", "payment.onlinelist", r -> b.paymentList(r.user()));
		b.on("HisService", "register.charges.paycheck", r -> {
			JsonObject g = reg(r);
			if (!str(g, "state").equals("unpaid")) {
				throw new Backend.Refusal("该挂号无需支付");
			}
			return new Backend.Ans("请完成支付", b.payParams(r.get("payment"), str(g, "KSMC") + "挂号费"));
		});
		b.on("HisService", "register.order", r -> {
			JsonArray out = new JsonArray();
			JsonArray all = list(r.user(), "regorders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject g = all.get(i).getAsJsonObject();
				if (r.get("docno").length() == 0 || str(g, "docno").equals(r.get("docno"))) {
					out.add(regJson(g));
				}
			}
			return out;
		});
		b.on("HisService", "register.docnodelete", r -> {
			JsonObject g = reg(r);
			if (str(g, "state").equals("paid")) {
				throw new Backend.Refusal("已支付的挂号请先退号");
			}
			list(r.user(), "regorders").remove(g);
			return new Backend.Ans("删除成功", "");
		});
		b.on("HisService", "register.docnorevoke", r -> {
			JsonObject g = reg(r);
			if (!str(g, "state").equals("paid")) {
				throw new Backend.Refusal("该挂号不能退号");
			}
			if (str(g, "date").compareTo(day(0)) < 0) {
				throw new Backend.Refusal("已过就诊日期,不能退号");
			}
			g.addProperty("state", "revoked");
			b.message(r.user(), "退号成功", str(g, "name") + "预约的" + str(g, "KSMC") + " " + str(g, "YYSJ") + "已退号,挂号费将原路退回。");
			return new Backend.Ans("退号成功", "");
		});

		// ---------------------------------------------------------------- outpatient bills
		b.on("HisService", "register.pay.list", r -> {
			JsonObject u = r.user();
			JsonObject p = Backend.patient(u, r.get("patientid"));
			JsonObject who = b.person(str(p, "identityid"));
			JsonArray out = new JsonArray();
			boolean today = !r.get("iftoday").equals("N");
			for (JsonElement e : records(who, "bills")) {
				JsonObject bill = e.getAsJsonObject();
				// the bills still to pay: a paid one leaves the list
				if ((bill.get("day").getAsInt() == 0) == today && !map(u, "paidbills").has(str(bill, "DJH"))) {
					out.add(billJson(u, p, who, bill, false));
				}
			}
			return out;
		});
		b.on("HisService", "register.pay.detail", r -> {
			JsonObject u = r.user();
			JsonObject[] wb = bill(b, u, r.get("BRID"), r.get("DJH"));
			return billJson(u, wb[2], wb[0], wb[1], true);
		});
		b.on("HisService", "register.pay.makeorder", r -> {
			JsonObject u = r.user();
			List<String> djhs = new ArrayList<String>();
			double sum = 0;
			JsonObject who = null;
			for (String djh : r.need("DJH", "请选择缴费项目").split(",")) {
				JsonObject[] wb = bill(b, u, r.get("BRID"), djh.trim());
				who = wb[0];
				if (!map(u, "paidbills").has(str(wb[1], "DJH"))) {
					djhs.add(str(wb[1], "DJH"));
					sum += total(wb[1]);
				}
			}
			if (djhs.isEmpty()) {
				throw new Backend.Refusal("所选项目已缴费");
			}
			JsonObject o = obj("docno", b.nextNo("JF"), "state", "unpaid", "BRID", r.get("BRID"), "DJH", String.join(",", djhs),
					"patientname", str(who, "name"), "cardamt", money(sum), "appdate", Backend.now(), "hospital", str(b.data, "hospital"));
			list(u, "payorders").add(o);
			return obj("docno", str(o, "docno"), "money", money(sum));
		});
		b.on("HisService", "register.pay.check", r -> {
			JsonObject o = payOrder(r);
			if (!str(o, "state").equals("unpaid")) {
				throw new Backend.Refusal("该订单无需支付");
			}
			return new Backend.Ans("请完成支付", b.payParams(r.get("payment"), "门诊缴费"));
		});
		b.on("HisService", "register.pay.order", r -> {
			JsonArray out = new JsonArray();
			JsonArray all = list(r.user(), "payorders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if (r.get("docno").length() == 0 || str(o, "docno").equals(r.get("docno"))) {
					JsonObject c = o.deepCopy();
					boolean paid = str(o, "state").equals("paid");
					c.remove("state");
					c.addProperty("status", paid ? "已支付" : "待支付");
					c.addProperty("paymentname", paid ? "在线支付" : "");
					JsonArray cando = new JsonArray();
					if (!paid) {
						cando.add(obj("cando", "paycheck", "candoname", "去支付"));
						cando.add(obj("cando", "docnodelete", "candoname", "删除订单"));
					}
					c.add("candoarray", cando);
					out.add(c);
				}
			}
			return out;
		});
		b.on("HisService", "register.pay.docnodelete", r -> {
			JsonObject o = payOrder(r);
			if (str(o, "state").equals("paid")) {
				throw new Backend.Refusal("已支付的订单不能删除");
			}
			list(r.user(), "payorders").remove(o);
			return new Backend.Ans("删除成功", "");
		});

		// ---------------------------------------------------------------- visits and reports
		b.on("HisService", "visitreport.list", r -> {
			JsonObject u = r.user();
			JsonObject p = defaultPatient(u);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if (p != null) {
				JsonObject who = b.person(str(p, "identityid"));
				for (JsonElement e : records(who, "visits")) {
					JsonObject v = e.getAsJsonObject();
					String when = day(v.get("day").getAsInt()) + " " + str(v, "time");
					JsonObject o = pick(v, "DJH", "DJLX", "HL", "JE", "JFFS", "JZQY", "KDKS", "SFJSK", "YS", "ZFZT", "ZXZT");
					visitDates(o, when);
					o.addProperty("CANDO", "2");
					o.addProperty("XM", str(p, "name"));
					o.addProperty("SFZ", str(p, "identityid"));
					o.addProperty("docno", "");
					rows.add(o);
				}
				for (JsonElement e : list(u, "regorders")) {
					JsonObject g = e.getAsJsonObject();
					if (!str(g, "patientid").equals(str(p, "patientid"))) {
						continue;
					}
					String state = str(g, "state");
					JsonObject o = obj("DJH", str(g, "docno"), "DJLX", "挂号", "HL", str(g, "HL"), "JE", str(g, "cardamt"),
							"JFFS", "自费", "JZQY", str(g, "checkplace"), "KDKS", str(g, "KSMC"), "SFJSK", "否",
							"YS", str(g, "YS"), "ZFZT", state.equals("unpaid") ? "0" : state.equals("paid") ? "1" : "2",
							"ZXZT", state.equals("revoked") ? "已退号" : "未就诊", "CANDO", state.equals("paid") ? "1" : "0",
							"XM", str(g, "name"), "SFZ", str(g, "identityid"), "docno", str(g, "docno"));
					visitDates(o, str(g, "YYSJ"));
					rows.add(o);
				}
			}
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return str(y, "YYSJ").compareTo(str(x, "YYSJ"));
				}
			});
			JsonArray out = new JsonArray();
			for (JsonObject o : rows) {
				out.add(o);
			}
			return out;
		});
		b.on("HisService", "visitreport.guide", r -> {
			JsonObject u = r.user();
			for (JsonElement pe : list(u, "patients")) {
				JsonObject who = b.person(str(pe.getAsJsonObject(), "identityid"));
				JsonObject v = find(records(who, "visits"), "DJH", r.get("DJH"));
				if (v == null) {
					continue;
				}
				JsonArray out = new JsonArray();
				out.add(obj("CANDO", "GH", "DJH", str(v, "DJH"), "XMMC", str(v, "KDKS") + " " + str(v, "HL"),
						"ZXZT", str(v, "ZXZT"), "JZQY", str(v, "JZQY")));
				for (JsonElement e : records(who, "bills")) {
					JsonObject bill = e.getAsJsonObject();
					if (str(bill, "visit").equals(str(v, "DJH"))) {
						boolean paid = map(u, "paidbills").has(str(bill, "DJH"));
						out.add(obj("CANDO", "JF", "BRID", str(who, "PAT_ID"), "DJH", str(bill, "DJH"),
								"XMMC", "￥" + money(total(bill)), "ZXZT", paid ? "已缴费" : "待缴费", "JZQY", "门诊楼1层收费处"));
					}
				}
				for (JsonElement e : records(who, "reports")) {
					JsonObject rep = e.getAsJsonObject();
					if (str(rep, "visit").equals(str(v, "DJH"))) {
						boolean jy = str(rep, "kind").equals("JY");
						out.add(obj("CANDO", str(rep, "kind"), "YZID", str(rep, "YZID"), "LX", str(rep, "LX"), "BLID", str(rep, "BLID"),
								"XMMC", str(rep, "XMMC"), "ZXZT", str(rep, "BGZT").equals("1") ? "已出报告" : "未出报告",
								"JZQY", jy ? "门诊楼1层检验科" : "医技楼2层影像科"));
					}
				}
				return out;
			}
			throw new Backend.Refusal("未查询到该就诊记录");
		});
		b.on("HisService", "my.checklist", r -> {
			JsonObject who = b.personOf(r.user(), r.get("patientid"));
			String kind = r.get("TYPE").equals("2") ? "JC" : "JY";
			JsonArray out = new JsonArray();
			for (JsonElement e : records(who, "reports")) {
				JsonObject rep = e.getAsJsonObject();
				if (str(rep, "kind").equals(kind) && (r.get("BGLX").length() == 0 || str(rep, "BGLX").equals(r.get("BGLX")))) {
					out.add(reportJson(rep));
				}
			}
			return out;
		});
		b.on("HisService", "report.list", r -> {
			JsonObject p = defaultPatient(r.user());
			JsonObject who = p == null ? null : b.person(str(p, "identityid"));
			String kind = r.get("TYPE").equals("2") ? "JC" : "JY";
			JsonArray out = new JsonArray();
			for (JsonElement e : records(who, "reports")) {
				if (str(e.getAsJsonObject(), "kind").equals(kind)) {
					out.add(reportJson(e.getAsJsonObject()));
				}
			}
			return out;
		});
		b.on("HisService", "report.jy.check", r -> {
			JsonObject rep = findReport(b, "JY", "YZID", r.need("YZID", "请输入医嘱编号"));
			return obj("YZID", str(rep, "YZID"), "LX", str(rep, "LX"));
		});
		b.on("HisService", "report.jc.check", r -> {
			JsonObject rep = findReport(b, "JC", "BLID", r.need("YZID", "请输入医嘱编号"));
			return obj("BLID", str(rep, "BLID"), "LX", str(rep, "LX"));
		});
		b.on("HisService", "report.tj.check", r -> {
			String rwid = r.need("RWID", "请输入体检编号");
			JsonObject[] px = findExam(b, rwid);
			if (px == null) {
				throw new Backend.Refusal("未查询到该体检报告");
			}
			return obj("BRID", str(px[1], "BRID"), "RWID", rwid);
		});

		// ---------------------------------------------------------------- inpatient stays
		b.on("HisService", "hospital.list", r -> {
			JsonObject who = b.personOf(r.user(), r.get("patientid"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : records(who, "stays")) {
				JsonObject s = e.getAsJsonObject();
				if (r.get("TYPE").equals("2") || !str(s, "ZYZT").equals("0")) {
					JsonObject o = pick(s, "ZYCS", "ZYZT");
					o.addProperty("RYSJ", day(s.get("rday").getAsInt()));
					o.addProperty("CYSJ", discharged(s) ? day(s.get("cday").getAsInt()) : "");
					o.addProperty("KS", str(s, "ZYKS"));
					o.addProperty("ZYTS", String.valueOf(stayDays(s)));
					o.addProperty("ZFY", money(costs(s)));
					rows.add(o);
				}
			}
			int page = Math.max(1, (int) num(r.get("DQYS")));
			int size = r.get("JLTS").length() == 0 ? 10 : Math.max(1, (int) num(r.get("JLTS")));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
				out.add(rows.get(i));
			}
			return out;
		});
		b.on("HisService", "hospital.baseinfo", r -> {
			JsonObject who = b.personOf(r.user(), r.get("patientid"));
			JsonObject s = stay(who, r.get("ZYCS"));
			JsonObject o = pick(s, "ZYH", "ZYKS", "CH", "ZZYS", "ZRHS", "YJYE", "YBBX");
			double cost = costs(s);
			o.addProperty("XM", str(who, "name"));
			o.addProperty("RYSJ", day(s.get("rday").getAsInt()));
			o.addProperty("CYSJ", discharged(s) ? day(s.get("cday").getAsInt()) : "");
			o.addProperty("ZYTS", String.valueOf(stayDays(s)));
			o.addProperty("WJJE", money(str(s, "ZYZT").equals("0") ? 0 : cost));
			o.addProperty("SYJE", String.format(Locale.US, "%.2f", num(str(s, "YJYE")) + num(str(s, "YBBX")) - cost));
			return o;
		});
		b.on("HisService", "hospital.hospinfo", r -> {
			JsonObject s = stay(b.personOf(r.user(), r.get("patientid")), r.get("ZYCS"));
			JsonObject o = new JsonObject();
			for (String k : new String[] {"RYZD", "CYZD", "BFZ", "SSXX"}) {
				JsonArray a = new JsonArray();
				for (JsonElement e : records(s, k)) {
					JsonObject d = e.getAsJsonObject().deepCopy();
					for (String dk : new String[] {"ZDSJ", "SSSJ"}) {
						if (d.has(dk)) {
							d.addProperty(dk, day(d.get(dk).getAsInt()));
						}
					}
					a.add(d);
				}
				o.add(k + "Array", a);
			}
			return o;
		});
		b.on("HisService", "hospital.checkinfo.list", r -> {
			JsonObject who = b.personOf(r.user(), r.get("patientid"));
			JsonArray jy = new JsonArray(), jc = new JsonArray();
			for (JsonElement e : records(who, "reports")) {
				JsonObject rep = e.getAsJsonObject();
				if (str(rep, "BGLX").equals("2")) {
					(str(rep, "kind").equals("JY") ? jy : jc).add(reportJson(rep));
				}
			}
			JsonObject o = new JsonObject();
			o.add("JYArray", jy);
			o.add("JCArray", jc);
			return o;
		});
		b.on("HisService", "hospital.costinfo.total", r -> {
			JsonObject s = stay(b.personOf(r.user(), r.get("patientid")), r.get("ZYCS"));
			boolean byDate = r.get("FLLX").equals("2");
			Map<String, Double> sums = new LinkedHashMap<String, Double>();
			for (JsonElement e : records(s, "costs")) {
				JsonObject c = e.getAsJsonObject();
				String key = byDate ? day(c.get("day").getAsInt()) : str(c, "FM");
				Double old = sums.get(key);
				sums.put(key, (old == null ? 0 : old) + num(str(c, "DJ")) * num(str(c, "SL")));
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, Double> e : sums.entrySet()) {
				out.add(obj("LBMC", e.getKey(), "ZFY", money(e.getValue())));
			}
			return out;
		});
		b.on("HisService", "hospital.costinfo.day", r -> {
			JsonObject s = stay(b.personOf(r.user(), r.get("patientid")), r.get("ZYCS"));
			Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
			for (JsonElement e : records(s, "costs")) {
				JsonObject c = e.getAsJsonObject();
				String d = day(c.get("day").getAsInt());
				if (!days.containsKey(d)) {
					days.put(d, new JsonArray());
				}
				JsonObject m = pick(c, "SFXM", "DW", "DJ", "SL");
				m.addProperty("JE", money(num(str(c, "DJ")) * num(str(c, "SL"))));
				days.get(d).add(m);
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonArray> e : days.entrySet()) {
				double sum = 0;
				for (JsonElement m : e.getValue()) {
					sum += num(str(m.getAsJsonObject(), "JE"));
				}
				JsonObject o = obj("LBMC", e.getKey(), "ZFY", money(sum));
				o.add("MXArray", e.getValue());
				out.add(o);
			}
			return out;
		});

		// ---------------------------------------------------------------- triage queues
		b.on("HisService", "shinetriage.list", r -> {
			JsonObject u = r.user();
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("triage")) {
				JsonObject d = e.getAsJsonObject();
				if (str(d, "ZSMC").contains(r.get("ZSMC"))) {
					JsonObject o = pick(d, "ZSBH", "ZSMC", "ZSWZ");
					o.addProperty("DDRS", String.valueOf(queue(b, u, str(d, "ZSBH")).size()));
					o.addProperty("IFGZ", map(u, "follows").has(str(d, "ZSBH")) ? "Y" : "N");
					out.add(o);
				}
			}
			return out;
		});
		b.on("HisService", "shinetriage.follow", r -> {
			JsonObject d = find(b.data.getAsJsonArray("triage"), "ZSBH", r.get("ZSBH"));
			if (d == null) {
				throw new Backend.Refusal("分诊台不存在");
			}
			map(r.user(), "follows").addProperty(str(d, "ZSBH"), Backend.now());
			return new Backend.Ans("关注成功", "");
		});
		b.on("HisService", "shinetriage.patient.List", r -> queue(b, r.user(), r.get("ZSBH")));

		// ---------------------------------------------------------------- HealthService guide
		b.on("HealthService", "bodypart", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("bodyparts")) {
				if (forSex(e.getAsJsonObject(), r.get("sex"))) {
					out.add(pick(e.getAsJsonObject(), "bodypart", "bodygra"));
				}
			}
			return out;
		});
		b.on("HealthService", "bodypartsymptom", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("symptoms")) {
				JsonObject s = e.getAsJsonObject();
				if (forSex(s, r.get("sex")) && str(s, "bodypart").equals(r.get("bodypart"))) {
					out.add(pick(s, "symptom", "bodypart"));
				}
			}
			return out;
		});
		b.on("HealthService", "symptomdisease", r -> {
			List<String> wanted = new ArrayList<String>();
			for (String s : r.get("symptom").split(",")) {
				if (s.trim().length() > 0) {
					wanted.add(s.trim());
				}
			}
			final Map<JsonObject, Integer> hits = new LinkedHashMap<JsonObject, Integer>();
			for (JsonElement e : b.data.getAsJsonArray("diseases")) {
				JsonObject d = e.getAsJsonObject();
				int n = 0;
				for (JsonElement s : d.getAsJsonArray("symptoms")) {
					n += wanted.contains(s.getAsString()) ? 1 : 0;
				}
				if (n > 0 && forSex(d, r.get("sex"))) {
					hits.put(d, n);
				}
			}
			List<JsonObject> ds = new ArrayList<JsonObject>(hits.keySet());
			Collections.sort(ds, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return hits.get(y) - hits.get(x);
				}
			});
			JsonArray out = new JsonArray();
			for (JsonObject d : ds) {
				JsonObject o = pick(d, "disease", "divname", "diseasedesc");
				o.addProperty("matchnum", String.valueOf(hits.get(d)));
				out.add(o);
			}
			return out;
		});
		b.on("HealthService", "diseasedetail", r -> {
			JsonObject d = find(b.data.getAsJsonArray("diseases"), "disease", r.get("disease"));
			if (d == null) {
				throw new Backend.Refusal("未找到该疾病");
			}
			JsonObject o = pick(d, "divname", "diseasedesc", "diseaseeti", "diseasesym", "diseasemed", "diseasetre");
			o.addProperty("diseasename", str(d, "disease"));
			return o;
		});
	}

	// ------------------------------------------------------------------ ID numbers

	/** Checks an 18-digit ID number (date and check digit); refuses otherwise. */
	static String checkId(String id) throws Backend.Refusal {
		if (!id.matches("\\d{17}[0-9X]")) {
			throw new Backend.Refusal("请输入正确的身份证号");
		}
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int s = 0;
		for (int i = 0; i < 17; i++) {
			s += (id.charAt(i) - '0') * w[i];
		}
		if ("10X98765432".charAt(s % 11) != id.charAt(17)) {
			throw new Backend.Refusal("请输入正确的身份证号");
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		f.setLenient(false);
		try {
			if (f.parse(id.substring(6, 14)).after(new java.util.Date())) {
				throw new Backend.Refusal("请输入正确的身份证号");
			}
		} catch (ParseException e) {
			throw new Backend.Refusal("请输入正确的身份证号");
		}
		return id;
	}

	static String sex(String id) throws Backend.Refusal {
		return (checkId(id.toUpperCase(Locale.ROOT)).charAt(16) - '0') % 2 == 1 ? "男" : "女";
	}

	/** Full years since the birth date in the ID number. */
	static int age(String id) throws Backend.Refusal {
		checkId(id.toUpperCase(Locale.ROOT));
		Calendar now = Calendar.getInstance();
		int y = Integer.parseInt(id.substring(6, 10)), m = Integer.parseInt(id.substring(10, 12)), d = Integer.parseInt(id.substring(12, 14));
		int age = now.get(Calendar.YEAR) - y;
		if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
			age--;
		}
		return age;
	}

	// ------------------------------------------------------------------ helpers

	private static int max(Backend b) {
		return b.data.get("maxpatients").getAsInt();
	}

	private static JsonObject patientJson(JsonObject p) throws Backend.Refusal {
		JsonObject o = pick(p, "patientid", "name", "sex", "age", "identityid", "telphone", "ifdefault", "authenstate",
				"ybcardnum", "jzcardnum", "mzh", "PAT_ID", "cardtype", "cardtypename");
		o.addProperty("age", String.valueOf(age(str(p, "identityid"))));
		return o;
	}

	/** A list from a person's (or stay's) record; empty when there is no record. */
	private static JsonArray records(JsonObject who, String name) {
		return who != null && who.has(name) ? who.getAsJsonArray(name) : new JsonArray();
	}

	private static JsonObject section(Backend b, String id) throws Backend.Refusal {
		JsonObject s = find(b.data.getAsJsonArray("sections"), "sectionid", id);
		if (s == null) {
			throw new Backend.Refusal("科室不存在");
		}
		return s;
	}

	private static JsonObject expert(Backend b, String id) throws Backend.Refusal {
		JsonObject x = find(b.data.getAsJsonArray("experts"), "expertid", id);
		if (x == null) {
			throw new Backend.Refusal("专家不存在");
		}
		return x;
	}

	/** What is booked under an index ("ZJ"+expert or "PT"+section): department, doctor, place, price. */
	private static JsonObject schedule(Backend b, String sectionid, String index) throws Backend.Refusal {
		if (index.startsWith("ZJ")) {
			JsonObject x = expert(b, index.substring(2));
			JsonObject s = section(b, str(x, "sectionid"));
			return obj("sectionmc", str(s, "sectionmc"), "expertname", str(x, "expertname") + " " + str(x, "experttitle"),
					"checkplace", str(s, "checkplace"), "pricetype", "专家号", "price", str(x, "price"));
		}
		JsonObject s = section(b, index.startsWith("PT") ? index.substring(2) : sectionid);
		return obj("sectionmc", str(s, "sectionmc"), "expertname", "普通门诊", "checkplace", str(s, "checkplace"),
				"pricetype", "普通号", "price", str(s, "price"));
	}

	/** A date the booking window (the next 7 days) holds; refuses others. */
	private static String bookable(String date) throws Backend.Refusal {
		String d = normDate(date);
		if (d == null || d.compareTo(day(1)) < 0 || d.compareTo(day(7)) > 0) {
			throw new Backend.Refusal("只能预约未来7天内的号");
		}
		return d;
	}

	/** yyyy-M-d or yyyy-MM-dd as yyyy-MM-dd, or null. */
	static String normDate(String s) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
		in.setLenient(false);
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(in.parse(s.trim()));
		} catch (ParseException e) {
			return null;
		}
	}

	/** 1 = Monday … 7 = Sunday. */
	private static int weekday(String date) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return 0;
		}
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	private static boolean works(JsonObject expert, String date) {
		int w = weekday(date);
		for (JsonElement e : expert.getAsJsonArray("days")) {
			if (e.getAsInt() == w) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject dayJson(String date) {
		return obj("dayvalue", date, "weekday", WEEK[weekday(date) - 1], "dayname", date.substring(5));
	}

	private static int booked(Backend b, String index, String date, String range) {
		int n = 0;
		for (JsonObject u : b.users.values()) {
			for (JsonElement e : list(u, "regorders")) {
				JsonObject g = e.getAsJsonObject();
				if (str(g, "index").equals(index) && str(g, "date").equals(date) && str(g, "range").equals(range)
						&& !str(g, "state").equals("revoked")) {
					n++;
				}
			}
		}
		return n;
	}

	private static JsonObject spanJson(Backend b, String index, String date, JsonObject span, int cap) {
		int left = cap - booked(b, index, date, str(span, "range"));
		String range = str(span, "range");
		return obj("index", index, "range", range, "rangedesc", (range.compareTo("12:00") < 0 ? "上午 " : "下午 ") + range,
				"slnumdesc", left > 0 ? "余" + left : "约满", "slnumcolor", left > 0 ? "#664599" : "#999999");
	}

	private static JsonObject reg(Backend.Req r) throws Backend.Refusal {
		JsonObject g = find(list(r.user(), "regorders"), "docno", r.get("docno"));
		if (g == null) {
			throw new Backend.Refusal("挂号订单不存在");
		}
		return g;
	}

	private static JsonObject regJson(JsonObject g) {
		JsonObject o = pick(g, "docno", "appdate", "KSMC", "YS", "HL", "YYSJ", "checkplace", "name", "identityid",
				"telphone", "mzh", "cardamt", "hospital");
		String state = str(g, "state");
		o.addProperty("DJH", str(g, "docno"));
		o.addProperty("patientname", str(g, "name"));
		o.addProperty("status", state.equals("unpaid") ? "待支付" : state.equals("paid") ? "已支付" : "已退号");
		o.addProperty("paymentname", state.equals("unpaid") ? "" : "在线支付");
		JsonArray a = new JsonArray();
		if (state.equals("unpaid")) {
			a.add(obj("cando", "paycheck", "candoname", "去支付"));
			a.add(obj("cando", "docnodelete", "candoname", "取消预约"));
		} else if (state.equals("paid")) {
			a.add(obj("cando", "docnorevoke", "candoname", "退号"));
		} else {
			a.add(obj("cando", "docnodelete", "candoname", "删除"));
		}
		o.add("candoarray", a);
		return o;
	}

	private static void visitDates(JsonObject o, String when) {
		o.addProperty("YYSJ", when);
		o.addProperty("YYSJ_M", when.length() >= 7 ? Integer.parseInt(when.substring(5, 7)) + "月" : "");
		o.addProperty("YYSJ_D", when.length() >= 10 ? when.substring(8, 10) : "");
	}

	private static double total(JsonObject bill) {
		double sum = 0;
		for (JsonElement e : records(bill, "items")) {
			sum += num(str(e.getAsJsonObject(), "DJ")) * num(str(e.getAsJsonObject(), "SL"));
		}
		return sum;
	}

	/** The person, bill and patient for a hospital patient id and bill number among the user's patients. */
	private static JsonObject[] bill(Backend b, JsonObject u, String brid, String djh) throws Backend.Refusal {
		for (JsonElement e : list(u, "patients")) {
			JsonObject who = b.person(str(e.getAsJsonObject(), "identityid"));
			if (who != null && str(who, "PAT_ID").equals(brid)) {
				JsonObject bill = find(records(who, "bills"), "DJH", djh);
				if (bill != null) {
					return new JsonObject[] {who, bill, e.getAsJsonObject()};
				}
			}
		}
		throw new Backend.Refusal("未查询到该缴费单");
	}

	private static JsonObject billJson(JsonObject u, JsonObject p, JsonObject who, JsonObject bill, boolean detail) throws Backend.Refusal {
		JsonObject o = pick(bill, "DJH", "KSMC", "YS", "IFGET");
		o.addProperty("BRID", str(who, "PAT_ID"));
		o.addProperty("JE", money(total(bill)));
		o.addProperty("ZFZT", map(u, "paidbills").has(str(bill, "DJH")) ? "1" : "0");
		o.addProperty("KDSJ", day(bill.get("day").getAsInt()));
		o.addProperty("name", str(who, "name"));
		JsonObject v = find(records(who, "visits"), "DJH", str(bill, "visit"));
		o.addProperty("YYSJ", v != null ? day(v.get("day").getAsInt()) + " " + str(v, "time") : day(bill.get("day").getAsInt()));
		if (detail) {
			o.addProperty("sex", str(p, "sex"));
			o.addProperty("age", String.valueOf(age(str(p, "identityid"))));
			o.addProperty("mzh", str(who, "mzh"));
			JsonArray mx = new JsonArray();
			for (JsonElement e : records(bill, "items")) {
				JsonObject m = pick(e.getAsJsonObject(), "MC", "DW", "SL", "DJ");
				m.addProperty("SHJE", money(num(str(m, "DJ")) * num(str(m, "SL"))));
				mx.add(m);
			}
			o.add("mxarray", mx);
		}
		return o;
	}

	private static JsonObject payOrder(Backend.Req r) throws Backend.Refusal {
		JsonObject o = find(list(r.user(), "payorders"), "docno", r.get("docno"));
		if (o == null) {
			throw new Backend.Refusal("缴费订单不存在");
		}
		return o;
	}

	private static JsonObject reportJson(JsonObject rep) {
		JsonObject o = pick(rep, "XMMC", "BGZT", "CANDO", "YZID", "LX", "BLID", "BGLX");
		o.addProperty("CJSJ", day(rep.get("cday").getAsInt()));
		o.addProperty("WCSJ", str(rep, "BGZT").equals("1") ? day(rep.get("wday").getAsInt()) : "");
		return o;
	}

	/** A report by number across the hospital's records; refuses when unknown or not out yet. */
	static JsonObject findReport(Backend b, String kind, String key, String value) throws Backend.Refusal {
		for (Map.Entry<String, JsonElement> pe : b.data.getAsJsonObject("persons").entrySet()) {
			JsonObject rep = find(records(pe.getValue().getAsJsonObject(), "reports"), key, value);
			if (rep != null && str(rep, "kind").equals(kind)) {
				if (!str(rep, "BGZT").equals("1")) {
					throw new Backend.Refusal("报告尚未出具,请稍后查询");
				}
				return rep;
			}
		}
		throw new Backend.Refusal("未查询到该报告");
	}

	/** The person and their physical exam with this number, or null when there is none. */
	static JsonObject[] findExam(Backend b, String rwid) {
		for (Map.Entry<String, JsonElement> pe : b.data.getAsJsonObject("persons").entrySet()) {
			JsonObject x = find(records(pe.getValue().getAsJsonObject(), "exams"), "RWID", rwid);
			if (x != null) {
				return new JsonObject[] {pe.getValue().getAsJsonObject(), x};
			}
		}
		return null;
	}

	private static JsonObject stay(JsonObject who, String zycs) throws Backend.Refusal {
		JsonObject s = find(records(who, "stays"), "ZYCS", zycs);
		if (s == null) {
			throw new Backend.Refusal("未查询到住院记录");
		}
		return s;
	}

	private static boolean discharged(JsonObject s) {
		return s.has("cday") && !s.get("cday").isJsonNull();
	}

	private static int stayDays(JsonObject s) {
		return (discharged(s) ? s.get("cday").getAsInt() : 0) - s.get("rday").getAsInt();
	}

	private static double costs(JsonObject s) {
		double sum = 0;
		for (JsonElement e : records(s, "costs")) {
			sum += num(str(e.getAsJsonObject(), "DJ")) * num(str(e.getAsJsonObject(), "SL"));
		}
		return sum;
	}

	/** A triage desk's queue: the desk's waiting list with the user's patients at their places. */
	private static JsonArray queue(Backend b, JsonObject u, String zsbh) throws Backend.Refusal {
		JsonObject desk = find(b.data.getAsJsonArray("triage"), "ZSBH", zsbh);
		if (desk == null) {
			throw new Backend.Refusal("分诊台不存在");
		}
		List<String> names = new ArrayList<String>();
		for (JsonElement e : desk.getAsJsonArray("queue")) {
			names.add(e.getAsString());
		}
		final Map<Integer, String> mine = new java.util.TreeMap<Integer, String>();
		for (JsonElement e : list(u, "patients")) {
			JsonObject who = b.person(str(e.getAsJsonObject(), "identityid"));
			JsonObject q = find(records(who, "queues"), "ZSBH", zsbh);
			if (q != null) {
				mine.put(q.get("PX").getAsInt(), str(e.getAsJsonObject(), "name"));
			}
		}
		for (Map.Entry<Integer, String> e : mine.entrySet()) {
			names.add(Math.min(names.size(), e.getKey() - 1), e.getValue());
		}
		JsonArray out = new JsonArray();
		for (int i = 0; i < names.size(); i++) {
			out.add(obj("PX", String.valueOf(i + 1), "PATIENT_NAME", names.get(i)));
		}
		return out;
	}

	private static boolean forSex(JsonObject o, String sex) {
		return str(o, "sex").equals("0") || sex.length() == 0 || str(o, "sex").equals(sex);
	}
}
