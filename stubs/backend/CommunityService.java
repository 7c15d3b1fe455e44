/*
 * Serves the home-service calls of this backend stub from the shared data file and the user's JSON
 * record, not from a live service. Class lists and service times are read from the "homeservice"
 * block, and the dates are the next seven days from Backend.day. Placing an order prices the
 * chosen items, takes the used cloud points off the user's balance and appends the order to
 * "homeorders". The pay check only returns payment parameters. The only way an order is created
 * already paid is when nothing is left to pay after points.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): CommunityService, the home service ("就医陪诊"):
 * classes, service times, charges with cloud points, orders and their payment list and pay check.
 */
final class CommunityService {
	private CommunityService() {
	}

	static void register(final Backend b) {
		b.on("CommunityService", "home.service.big.list", r -> {
			JsonObject hs = b.data.getAsJsonObject("homeservice");
			JsonArray big = new JsonArray();
			for (JsonElement e : hs.getAsJsonArray("bigarray")) {
				big.add(Backend.pick(e.getAsJsonObject(), "homebigclassid", "homebigclassname"));
			}
			JsonObject o = obj("homeservicedesc", str(hs, "homeservicedesc"));
			o.add("bigarray", big);
			return o;
		});
		b.on("CommunityService", "home.service.small.list", r -> {
			JsonObject big = find(b.data.getAsJsonObject("homeservice").getAsJsonArray("bigarray"), "homebigclassid", r.get("homebigclassid"));
			if (big == null) {
				throw new Backend.Refusal("服务类别不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : big.getAsJsonArray("small")) {
				JsonObject s = e.getAsJsonObject().deepCopy();
				s.addProperty("parentid", str(big, "homebigclassid"));
				out.add(s);
			}
			return out;
		});
		b.on("CommunityService", "home.charges.servicetime", r -> {
			JsonObject hs = b.data.getAsJsonObject("homeservice");
			JsonArray dates = new JsonArray(), hours = new JsonArray(), minutes = new JsonArray();
			for (int i = 1; i <= 7; i++) {
				dates.add(obj("servicedate", Backend.day(i)));
			}
			for (JsonElement e : hs.getAsJsonArray("hours")) {
				hours.add(obj("servicehour", e.getAsString()));
			}
			for (JsonElement e : hs.getAsJsonArray("minutes")) {
				minutes.add(obj("serviceminute", e.getAsString()));
			}
			JsonObject o = new JsonObject();
			o.add("datearray", dates);
			o.add("hourarray", hours);
			o.add("minutearray", minutes);
			return o;
		});
		b.on("CommunityService", "home.charges.info", r -> charges(b, r.user(), items(b, r.get("goods")), r.get("ifpoint")));
		b.on("CommunityService", "home.charges.makeorder", r -> {
			JsonObject u = r.user();
			Map<JsonObject, Integer> items = items(b, r.get("goods"));
			JsonObject p = Backend.patient(u, r.get("patientid"));
			String when = r.need("servicedate", "请选择服务时间");
			JsonObject c = charges(b, u, items, r.get("ifpoint"));
			u.addProperty("cloudpoint", String.valueOf((int) (num(str(u, "cloudpoint")) - num(str(c, "curtpoint")))));
			JsonArray ga = new JsonArray();
			for (Map.Entry<JsonObject, Integer> e : items.entrySet()) {
				JsonObject s = e.getKey();
				ga.add(obj("parent", str(s, "homesmallclassid"), "parentname", str(s, "homesmallclassname"), "num", e.getValue(),
						"price", str(s, "price"), "iffictitious", "Y", "iamgeurl", Backend.BASE + "images/home_" + str(s, "homesmallclassid") + ".png"));
			}
			boolean free = num(str(c, "realamt")) == 0;
			JsonObject o = obj("docno", b.nextNo("JY"), "state", free ? "paid" : "unpaid", "title", "就医陪诊",
					"patientid", str(p, "patientid"), "patientname", str(p, "name"), "mobilephone", str(p, "telphone"),
					"address", str(b.data, "hospital"), "servicedate", when, "bz", r.get("remark"),
					"shipmetname", "服务时间 " + when, "paymentname", "在线支付", "appdate", Backend.now(),
					"orderamt", str(c, "sumchargeamt"), "disfeeamt", "0", "curtamt", str(c, "curtamt"),
					"curtpoint", str(c, "curtpoint"), "money", str(c, "realamt"));
			o.add("goodarray", ga);
			list(u, "homeorders").add(o);
			c.addProperty("docno", str(o, "docno"));
			c.addProperty("money", str(o, "money"));
			return new Backend.Ans("下单成功", c);
		});
		b.on("CommunityService", "home.charges.payment", r -> {
			order(r);
			return b.paymentList(r.user());
		});
		b.on("CommunityService", "home.charges.paycheck", r -> {
			JsonObject o = order(r);
			if (!str(o, "state").equals("unpaid")) {
				throw new Backend.Refusal("该订单无需支付");
			}
			return new Backend.Ans("请完成支付", b.payParams(r.get("payment"), str(o, "title")));
		});
		b.on("CommunityService", "home.order", r -> {
			JsonArray out = new JsonArray();
			JsonArray all = list(r.user(), "homeorders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if (r.get("docno").length() == 0 || str(o, "docno").equals(r.get("docno"))) {
					out.add(ShopService.orderJson(o));
				}
			}
			return out;
		});
	}

	/** Parses "homesmallclassid!count@…" into service classes and counts. */
	private static Map<JsonObject, Integer> items(Backend b, String goods) throws Backend.Refusal {
		Map<JsonObject, Integer> out = new LinkedHashMap<JsonObject, Integer>();
		for (String item : goods.split("@")) {
			if (item.length() == 0) {
				continue;
			}
			String[] ic = item.split("!");
			JsonObject s = null;
			for (JsonElement e : b.data.getAsJsonObject("homeservice").getAsJsonArray("bigarray")) {
				JsonObject found = find(e.getAsJsonObject().getAsJsonArray("small"), "homesmallclassid", ic[0]);
				s = found != null ? found : s;
			}
			int n = ic.length > 1 ? (int) num(ic[1]) : 0;
			if (s == null || n < 1) {
				throw new Backend.Refusal("服务项目有误");
			}
			out.put(s, n);
		}
		if (out.isEmpty()) {
			throw new Backend.Refusal("请您选择商品");
		}
		return out;
	}

	/** The sum, the cloud points usable on it (capped per day and by the balance) and what is left to pay. */
	private static JsonObject charges(Backend b, JsonObject u, Map<JsonObject, Integer> items, String ifpoint) {
		JsonObject hs = b.data.getAsJsonObject("homeservice");
		int rate = hs.get("pointrate").getAsInt();
		double sum = 0;
		for (Map.Entry<JsonObject, Integer> e : items.entrySet()) {
			sum += num(str(e.getKey(), "price")) * e.getValue();
		}
		int have = (int) num(str(u, "cloudpoint"));
		int top = (int) num(str(hs, "pointtop"));
		int points = ifpoint.equals("Y") ? Math.min(Math.min(top, have), (int) Math.floor(sum * rate)) : 0;
		double cut = points / (double) rate;
		return obj("pointtop", String.valueOf(top), "cloudpoint", String.valueOf(have), "sumchargeamt", money(sum),
				"curtamt", money(cut), "curtpoint", String.valueOf(points), "realamt", money(sum - cut));
	}

	private static JsonObject order(Backend.Req r) throws Backend.Refusal {
		JsonObject o = find(list(r.user(), "homeorders"), "docno", r.get("docno"));
		if (o == null) {
			throw new Backend.Refusal("订单不存在");
		}
		return o;
	}
}
