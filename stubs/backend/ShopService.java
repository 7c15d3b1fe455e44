package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.map;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.pick;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): ShopService, i.e. the hospital's shops and the
 * shops around it, goods, time-limited sales, favourites, the cart per shop, orders with their
 * state changes (pay, cancel, arrive, appraise, delete) and the shop's payment list and pay check.
 */
final class ShopService {
	private ShopService() {
	}

	static void register(final Backend b) {
		b.on("ShopService", "shoplist", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("shops")) {
				out.add(pick(e.getAsJsonObject(), "shop", "shopname", "shopatt", "imageurl", "shopaddress"));
			}
			return out;
		});
		b.on("ShopService", "shopinfo", r -> shopInfo(b, r.get("shop")));
		b.on("ShopService", "parttype", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("parttypes")) {
				if (str(e.getAsJsonObject(), "shop").equals(r.get("shop"))) {
					out.add(e.deepCopy());
				}
			}
			return out;
		});
		b.on("ShopService", "partlist", r -> {
			JsonArray out = new JsonArray();
			String key = r.get("parentname");
			for (JsonElement e : b.data.getAsJsonArray("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (str(g, "shop").equals(r.get("shop"))
						&& (r.get("parttype").length() == 0 || str(g, "parttype").equals(r.get("parttype")))
						&& (str(g, "parentname").contains(key) || str(g, "keyword").contains(key))) {
					out.add(goodJson(b, g));
				}
			}
			return out;
		});
		b.on("ShopService", "partdetail", r -> {
			JsonObject g = good(b, r.get("parent"));
			JsonObject o = goodJson(b, g);
			o.addProperty("contenturl", Backend.BASE + "webpage/goods/" + str(g, "parent") + ".html");
			JsonArray images = new JsonArray();
			images.add(obj("iamgeurl", str(g, "iamgeurl")));
			o.add("imagelist", images);
			return o;
		});
		b.on("ShopService", "timelimitsalelist", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("timelimitsales")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject g = good(b, str(s, "parent"));
				if (str(g, "shop").equals(r.get("shop"))) {
					JsonObject o = pick(g, "parent", "parentname", "iamgeurl", "iffictitious", "shop", "keyword");
					o.addProperty("price", str(s, "price"));
					o.addProperty("oldprice", str(g, "price"));
					o.addProperty("discount", str(s, "discount"));
					o.addProperty("qtyscale", String.valueOf(s.get("sold").getAsInt() * 100 / s.get("total").getAsInt()));
					out.add(o);
				}
			}
			return out;
		});

		b.on("ShopService", "favoritelist", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : list(r.user(), "favorites")) {
				out.add(goodJson(b, good(b, e.getAsString())));
			}
			return out;
		});
		b.on("ShopService", "favoriteadd", r -> {
			JsonArray fav = list(r.user(), "favorites");
			String parent = str(good(b, r.get("parent")), "parent");
			for (JsonElement e : fav) {
				if (e.getAsString().equals(parent)) {
					throw new Backend.Refusal("该商品已收藏");
				}
			}
			fav.add(parent);
			return new Backend.Ans("收藏成功", "");
		});
		b.on("ShopService", "favoritedel", r -> {
			JsonArray fav = list(r.user(), "favorites");
			for (int i = 0; i < fav.size(); i++) {
				if (fav.get(i).getAsString().equals(r.get("parent"))) {
					fav.remove(i);
					return new Backend.Ans("已取消收藏", "");
				}
			}
			throw new Backend.Refusal("该商品未收藏");
		});

		b.on("ShopService", "shopcarlist", r -> {
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonElement> e : map(r.user(), "cart").entrySet()) {
				JsonObject g = good(b, e.getKey());
				if (r.get("shop").length() == 0 || str(g, "shop").equals(r.get("shop"))) {
					JsonObject o = goodJson(b, g);
					o.addProperty("num", e.getValue().getAsInt());
					out.add(o);
				}
			}
			return out;
		});
		b.on("ShopService", "shopcaradd", r -> {
			JsonObject cart = map(r.user(), "cart");
			JsonObject g = good(b, r.get("parent"));
			String parent = str(g, "parent");
			int n = cart.has(parent) ? cart.get(parent).getAsInt() : 0;
			if (r.get("num").length() > 0) {
				n = Math.max(1, (int) num(r.get("num")));
			} else {
				n++;
			}
			if (str(g, "iffictitious").equals("Y")) {
				n = 1;
			}
			cart.addProperty(parent, n);
			return new Backend.Ans("已加入购物车", cartCount(cart));
		});
		b.on("ShopService", "shopcarupd", r -> {
			JsonObject cart = map(r.user(), "cart");
			String parent = r.get("parent");
			if (!cart.has(parent)) {
				throw new Backend.Refusal("购物车中没有该商品");
			}
			int n = (int) num(r.get("num"));
			if (n < 1) {
				throw new Backend.Refusal("商品数量至少为1");
			}
			cart.addProperty(parent, str(good(b, parent), "iffictitious").equals("Y") ? 1 : n);
			return new Backend.Ans("修改成功", cartCount(cart));
		});
		b.on("ShopService", "shopcardel", r -> {
			JsonObject cart = map(r.user(), "cart");
			if (cart.remove(r.get("parent")) == null) {
				throw new Backend.Refusal("购物车中没有该商品");
			}
			return new Backend.Ans("删除成功", cartCount(cart));
		});
		b.on("ShopService", "shopcarclean", r -> {
			JsonObject cart = map(r.user(), "cart");
			for (String parent : new ArrayList<String>(cart.keySet())) {
				if (str(good(b, parent), "shop").equals(r.get("shop"))) {
					cart.remove(parent);
				}
			}
			return new Backend.Ans("购物车已清空", cartCount(cart));
		});

		b.on("ShopService", "shopamtinfo", r -> amounts(b, goods(b, r.get("goods")), r.get("shipmet")));
		b.on("ShopService", "makesureord", r -> {
			JsonObject u = r.user();
			Map<JsonObject, Integer> goods = goods(b, r.get("goods"));
			JsonObject shop = shopOf(b, goods);
			JsonObject ship = find(shop.getAsJsonArray("sendwayarray"), "shipmet", r.get("shipmet"));
			if (ship == null) {
				throw new Backend.Refusal("请选择配送方式");
			}
			JsonObject pay = find(shop.getAsJsonArray("payarray"), "payment", r.get("payment"));
			if (pay == null) {
				throw new Backend.Refusal("请选择支付方式");
			}
			JsonObject addr = find(list(u, "addresses"), "addseq", r.get("addseq"));
			if (addr == null && str(ship, "ifdisfeeamt").equals("Y")) {
				throw new Backend.Refusal("请选择收货地址");
			}
			JsonObject amt = amounts(b, goods, r.get("shipmet"));
			JsonObject o = new JsonObject();
			o.addProperty("docno", b.nextNo("SO"));
			o.addProperty("shop", str(shop, "shop"));
			o.addProperty("shopatt", str(shop, "shopatt"));
			o.addProperty("title", str(shop, "shopname") + "订单");
			o.addProperty("state", str(pay, "ifonlinepay").equals("Y") ? "unpaid" : "cod");
			o.addProperty("payment", str(pay, "payment"));
			o.addProperty("paymentname", str(pay, "paymentname"));
			o.addProperty("shipmet", str(ship, "shipmet"));
			o.addProperty("shipmetname", str(ship, "shipmetname"));
			o.addProperty("address", addr == null ? "" : str(addr, "city") + str(addr, "address") + str(addr, "addressno"));
			o.addProperty("mobilephone", addr == null ? str(u, "mobilephone") : str(addr, "telno"));
			o.addProperty("contact", addr == null ? "" : str(addr, "contact"));
			o.addProperty("bz", r.get("bz"));
			o.addProperty("appdate", Backend.now());
			for (String k : new String[] {"orderamt", "disfeeamt", "curtamt", "money"}) {
				o.addProperty(k, str(amt, k));
			}
			JsonArray ga = new JsonArray();
			JsonObject cart = map(u, "cart");
			for (Map.Entry<JsonObject, Integer> e : goods.entrySet()) {
				JsonObject g = goodJson(b, e.getKey());
				g.addProperty("num", e.getValue());
				ga.add(g);
				cart.remove(str(g, "parent"));
				JsonObject sale = sale(b, str(g, "parent"));
				if (sale != null) {
					sale.addProperty("sold", Math.min(sale.get("total").getAsInt(), sale.get("sold").getAsInt() + e.getValue()));
				}
			}
			o.add("goodarray", ga);
			list(u, "orders").add(o);
			b.message(u, "订单提交成功", "您在" + str(shop, "shopname") + "的订单" + str(o, "docno") + "已提交,金额￥" + str(o, "money") + "。");
			return new Backend.Ans("订单提交成功", obj("docno", str(o, "docno"), "money", str(o, "money"), "title", str(o, "title")));
		});
		b.on("ShopService", "myorder", r -> {
			JsonArray out = new JsonArray();
			JsonArray all = list(r.user(), "orders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if ((r.get("docno").length() == 0 || str(o, "docno").equals(r.get("docno")))
						&& (r.get("shop").length() == 0 || str(o, "shop").equals(r.get("shop")))
						&& (r.get("shopatt").length() == 0 || str(o, "shopatt").equals(r.get("shopatt")))) {
					out.add(orderJson(o));
				}
			}
			return out;
		});
		// the shop's pay commands take shop orders only; a home-service order is paid through
		// CommunityService's home.charges.payment and home.charges.paycheck
		b.on("ShopService", "shop.charges.payment", r -> {
			shopOrder(r);
			return b.paymentList(r.user());
		});
		b.on("ShopService", "property.charges.payment", r -> b.paymentList(r.user()));
		b.on("ShopService", "paycheck", r -> {
			JsonObject o = shopOrder(r);
			if (!str(o, "state").equals("unpaid")) {
				throw new Backend.Refusal("该订单无需支付");
			}
			return new Backend.Ans("请完成支付", b.payParams(r.get("payment"), str(o, "title")));
		});
		b.on("ShopService", "docnocancel", r -> {
			JsonObject o = step(order(r, "docno"), "docnocancel");
			o.addProperty("state", "cancelled");
			if (o.has("curtpoint")) {
				// a home-service order gives back the cloud points it used
				JsonObject u = r.user();
				u.addProperty("cloudpoint", String.valueOf((int) (num(str(u, "cloudpoint")) + num(str(o, "curtpoint")))));
			}
			return new Backend.Ans("订单已取消", "");
		});
		b.on("ShopService", "docnoarrive", r -> {
			JsonObject o = step(order(r, "docno"), "docnoarrive");
			o.addProperty("state", "done");
			return new Backend.Ans(virtual(o) ? "已确认使用" : "已确认收货", "");
		});
		b.on("ShopService", "docnodelete", r -> {
			JsonObject o = step(order(r, "docno"), "docnodelete");
			if (!list(r.user(), "orders").remove(o)) {
				list(r.user(), "homeorders").remove(o);
			}
			return new Backend.Ans("订单已删除", "");
		});
		b.on("ShopService", "commonexpositorylist", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("expositories")) {
				out.add(obj("commonexpository", e.getAsString()));
			}
			return out;
		});
		b.on("ShopService", "docnoappraisedo", r -> {
			JsonObject o = step(order(r, "docno"), "docnoappraisedo");
			String mark = r.need("starmark", "请您填写评论信息");
			int star = (int) num(r.get("starnum"));
			if (star < 1 || star > 5) {
				throw new Backend.Refusal("请为订单评分");
			}
			o.add("appraisal", obj("starnum", String.valueOf(star), "starmark", mark, "stardate", Backend.now()));
			return new Backend.Ans("评价成功", "");
		});
		b.on("ShopService", "docnoappraisesearch", r -> {
			JsonObject o = order(r, "docno");
			if (!o.has("appraisal")) {
				throw new Backend.Refusal("该订单尚未评价");
			}
			return o.get("appraisal").deepCopy();
		});
		b.on("ShopService", "shopappraiselist", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("appraisals")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "shop").equals(r.get("shop"))) {
					out.add(obj("starnum", str(a, "starnum"), "starmark", str(a, "starmark"), "stardate", Backend.day(a.get("day").getAsInt())));
				}
			}
			for (JsonObject u : b.users.values()) {
				for (JsonElement e : list(u, "orders")) {
					JsonObject o = e.getAsJsonObject();
					if (str(o, "shop").equals(r.get("shop")) && o.has("appraisal")) {
						JsonObject a = o.getAsJsonObject("appraisal").deepCopy();
						a.addProperty("mobilephone", str(u, "mobilephone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
						out.add(a);
					}
				}
			}
			return out;
		});
		b.on("ShopService", "goodsQRCode", r -> {
			JsonObject o = order(r, "docno");
			if (find(o.getAsJsonArray("goodarray"), "parent", r.get("parent")) == null) {
				throw new Backend.Refusal("订单中没有该商品");
			}
			if (!str(o, "state").equals("paid")) {
				throw new Backend.Refusal(str(o, "state").equals("done") ? "该商品已使用" : "订单支付后才能使用");
			}
			return "THM:" + str(o, "docno") + ":" + r.get("parent") + ":" + Math.abs((str(o, "docno") + r.get("parent")).hashCode() % 1000000);
		});

		// the shops around the hospital
		b.on("ShopService", "shopclasslist", r -> b.data.getAsJsonArray("shopclasses").deepCopy());
		b.on("ShopService", "aroundclassone", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("shopclasses")) {
				JsonObject c = e.getAsJsonObject();
				out.add(obj("aroundclassone", str(c, "shoptype"), "aroundclassonename", str(c, "shopname")));
			}
			return out;
		});
		b.on("ShopService", "aroundclasstwo", r -> {
			JsonArray out = new JsonArray();
			JsonObject c = find(b.data.getAsJsonArray("shopclasses"), "shoptype", r.get("aroundclassone"));
			if (c != null) {
				for (JsonElement e : c.getAsJsonArray("smlarray")) {
					JsonObject s = e.getAsJsonObject();
					out.add(obj("aroundclassone", str(c, "shoptype"), "aroundclasstwo", str(s, "shoptype"), "aroundclasstwoname", str(s, "shopname")));
				}
			}
			return out;
		});
		b.on("ShopService", "intelligenorder", r -> b.data.getAsJsonArray("intelligen").deepCopy());
		b.on("ShopService", "aroundshop", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("aroundshops")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject o = pick(s, "shop", "shopname", "imageurl", "distance");
				o.addProperty("address", str(s, "shopaddress"));
				o.addProperty("telphone", s.getAsJsonArray("telarray").get(0).getAsString());
				out.add(o);
			}
			return out;
		});
		b.on("ShopService", "aroundshoplist", r -> {
			String sml = r.get("smlclass").length() > 0 ? r.get("smlclass") : r.get("aroundclasstwo");
			return aroundShops(b, r.get("bigclass"), sml, r.get("intelligen"));
		});
	}

	// ------------------------------------------------------------------ helpers

	static JsonObject good(Backend b, String parent) throws Backend.Refusal {
		JsonObject g = find(b.data.getAsJsonArray("goods"), "parent", parent);
		if (g == null) {
			throw new Backend.Refusal("商品不存在");
		}
		return g;
	}

	private static JsonObject sale(Backend b, String parent) {
		return find(b.data.getAsJsonArray("timelimitsales"), "parent", parent);
	}

	/** The price a good sells at now: the sale price while the sale has stock. */
	private static String price(Backend b, JsonObject g) {
		JsonObject s = sale(b, str(g, "parent"));
		if (s != null && s.get("sold").getAsInt() < s.get("total").getAsInt()) {
			return str(s, "price");
		}
		return str(g, "price");
	}

	private static JsonObject goodJson(Backend b, JsonObject g) {
		JsonObject o = pick(g, "parent", "parentname", "shop", "parttype", "oldprice", "keyword", "iffictitious", "iamgeurl");
		o.addProperty("price", price(b, g));
		return o;
	}

	private static int cartCount(JsonObject cart) {
		int n = 0;
		for (Map.Entry<String, JsonElement> e : cart.entrySet()) {
			n += e.getValue().getAsInt();
		}
		return n;
	}

	/** Parses "parent!num@parent!num" into goods and counts. */
	private static Map<JsonObject, Integer> goods(Backend b, String s) throws Backend.Refusal {
		Map<JsonObject, Integer> out = new LinkedHashMap<JsonObject, Integer>();
		for (String item : s.split("@")) {
			String[] pn = item.split("!");
			if (item.length() == 0) {
				continue;
			}
			int n = pn.length > 1 ? (int) num(pn[1]) : 0;
			if (n < 1) {
				throw new Backend.Refusal("商品数量有误");
			}
			out.put(good(b, pn[0]), n);
		}
		if (out.isEmpty()) {
			throw new Backend.Refusal("请选择至少一件商品");
		}
		return out;
	}

	private static JsonObject shopOf(Backend b, Map<JsonObject, Integer> goods) throws Backend.Refusal {
		String shop = null;
		for (JsonObject g : goods.keySet()) {
			if (shop != null && !shop.equals(str(g, "shop"))) {
				throw new Backend.Refusal("不同店铺的商品请分别结算");
			}
			shop = str(g, "shop");
		}
		return find(b.data.getAsJsonArray("shops"), "shop", shop);
	}

	/** Goods amount, delivery fee, reduction and the sum to pay. */
	private static JsonObject amounts(Backend b, Map<JsonObject, Integer> goods, String shipmet) throws Backend.Refusal {
		JsonObject shop = shopOf(b, goods);
		double amt = 0;
		for (Map.Entry<JsonObject, Integer> e : goods.entrySet()) {
			amt += num(price(b, e.getKey())) * e.getValue();
		}
		JsonObject ship = find(shop.getAsJsonArray("sendwayarray"), "shipmet", shipmet);
		if (ship == null) {
			throw new Backend.Refusal("请选择配送方式");
		}
		double fee = str(ship, "ifdisfeeamt").equals("Y") ? num(str(ship, "fee")) : 0;
		double freeover = num(str(shop, "freeover"));
		if (freeover > 0 && amt >= freeover) {
			fee = 0;
		}
		double cutover = num(str(shop, "cutover"));
		double cut = cutover > 0 && amt >= cutover ? num(str(shop, "cutamt")) : 0;
		return obj("orderamt", money(amt), "disfeeamt", money(fee), "curtamt", money(cut), "money", money(amt + fee - cut));
	}

	static JsonObject shopInfo(Backend b, String id) throws Backend.Refusal {
		JsonObject s = find(b.data.getAsJsonArray("shops"), "shop", id);
		if (s == null) {
			s = find(b.data.getAsJsonArray("aroundshops"), "shop", id);
		}
		if (s == null) {
			throw new Backend.Refusal("商家不存在");
		}
		JsonObject o = s.deepCopy();
		JsonArray tels = new JsonArray();
		for (JsonElement t : s.getAsJsonArray("telarray")) {
			tels.add(obj("telphone", t.getAsString()));
		}
		o.add("telarray", tels);
		if (!o.has("payarray")) {
			o.add("payarray", new JsonArray());
			o.add("sendwayarray", new JsonArray());
		}
		return o;
	}

	private static JsonArray aroundShops(Backend b, String big, String sml, String order) {
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement e : b.data.getAsJsonArray("aroundshops")) {
			JsonObject s = e.getAsJsonObject();
			if ((big.length() == 0 || str(s, "bigclass").equals(big)) && (sml.length() == 0 || str(s, "smlclass").equals(sml))) {
				shops.add(s);
			}
		}
		final String key = order.equals("2") ? "distance" : order.equals("3") ? "starnum" : order.equals("4") ? "capitaavg" : null;
		if (key != null) {
			final int sign = key.equals("starnum") ? -1 : 1;
			Collections.sort(shops, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return sign * Double.compare(num(str(x, key)), num(str(y, key)));
				}
			});
		}
		JsonArray out = new JsonArray();
		for (JsonObject s : shops) {
			out.add(pick(s, "shop", "shopname", "imageurl", "capitaavg", "shopaddress", "distance", "starnum", "bigclass", "smlclass"));
		}
		return out;
	}

	/**
	 * The user's order with that number: a shop order, or a home-service order, which the app
	 * cancels, confirms, appraises and deletes through these same commands (it has no others);
	 * only paying has home-service commands of its own (see shopOrder).
	 */
	private static JsonObject order(Backend.Req r, String key) throws Backend.Refusal {
		for (String kind : new String[] {"orders", "homeorders"}) {
			JsonObject o = find(list(r.user(), kind), "docno", r.get(key));
			if (o != null) {
				return o;
			}
		}
		throw new Backend.Refusal("订单不存在");
	}

	/** The user's shop order with that number (not a home-service one). */
	private static JsonObject shopOrder(Backend.Req r) throws Backend.Refusal {
		JsonObject o = find(list(r.user(), "orders"), "docno", r.get("docno"));
		if (o == null) {
			throw new Backend.Refusal("订单不存在");
		}
		return o;
	}

	private static boolean virtual(JsonObject o) {
		for (JsonElement e : o.getAsJsonArray("goodarray")) {
			if (!str(e.getAsJsonObject(), "iffictitious").equals("Y")) {
				return false;
			}
		}
		return true;
	}

	/** Refuses a step the order's state does not offer. */
	private static JsonObject step(JsonObject o, String cando) throws Backend.Refusal {
		if (find(candos(o), "cando", cando) == null) {
			throw new Backend.Refusal("当前订单状态不能进行此操作");
		}
		return o;
	}

	private static JsonArray candos(JsonObject o) {
		JsonArray a = new JsonArray();
		String state = str(o, "state");
		if (state.equals("unpaid")) {
			a.add(obj("cando", "paycheck", "candoname", "去支付"));
			a.add(obj("cando", "docnocancel", "candoname", "取消订单"));
		} else if (state.equals("paid") || state.equals("cod")) {
			if (!virtual(o)) {
				a.add(obj("cando", "shopinfo", "candoname", "联系商家"));
			}
			a.add(obj("cando", "docnoarrive", "candoname", virtual(o) ? "确认使用" : "确认收货"));
		} else if (state.equals("done")) {
			a.add(o.has("appraisal") ? obj("cando", "docnoappraisesearch", "candoname", "查看评价")
					: obj("cando", "docnoappraisedo", "candoname", "评价"));
			a.add(obj("cando", "docnodelete", "candoname", "删除订单"));
		} else if (state.equals("cancelled")) {
			a.add(obj("cando", "docnodelete", "candoname", "删除订单"));
		}
		return a;
	}

	private static String status(JsonObject o) {
		String state = str(o, "state");
		if (state.equals("unpaid")) {
			return "待支付";
		} else if (state.equals("paid")) {
			return "已支付";
		} else if (state.equals("cod")) {
			return "待收货";
		} else if (state.equals("done")) {
			return o.has("appraisal") ? "已评价" : "已完成";
		}
		return "已取消";
	}

	static JsonObject orderJson(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.remove("state");
		c.remove("appraisal");
		c.addProperty("status", status(o));
		c.addProperty("realamt", str(o, "money"));
		c.add("candoarray", candos(o));
		return c;
	}
}
