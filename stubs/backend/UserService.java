/*
 * Registers UserService handlers on a Backend that keep accounts and addresses as JsonObjects in
 * memory. checkmobile stores a random six-digit code per phone in b.codes, and regist,
 * forgetpassword and changepassword consume it through checkCode, so a code works once. Login
 * compares the stored pwd field with the passward parameter as sent. Address handlers act on the
 * requesting user's addresses array, giving bldefault "Y" to the first address added and moving it
 * to the first remaining address when the default is deleted.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.obj;
import static backend.Backend.str;

/**
 * Part of the backend stand-in (see Backend): UserService, i.e. accounts (verification codes,
 * register, login by the double-MD5 password, password changes, icon) and addresses, plus the
 * hospital navigation info.
 */
final class UserService {
	private UserService() {
	}

	static void register(final Backend b) {
		b.on("UserService", "checkmobile", r -> {
			String phone = phone(r);
			boolean known = byPhone(b, phone) != null;
			if (r.get("checktype").equals("regist")) {
				if (known) {
					throw new Backend.Refusal("该手机号已注册");
				}
			} else if (!known) {
				throw new Backend.Refusal("该手机号尚未注册");
			}
			String code = String.format("%06d", b.random.nextInt(1000000));
			b.codes.put(phone, code);
			System.out.println("[backend] 短信 " + phone + ": 您的验证码是" + code + "。");
			return new Backend.Ans("验证码已发送", "");
		});
		b.on("UserService", "regist", r -> {
			String phone = phone(r);
			String psw = r.need("psw1", "请填写密码");
			if (!psw.equals(r.get("psw2"))) {
				throw new Backend.Refusal("两次输入的密码不一致");
			}
			if (byPhone(b, phone) != null) {
				throw new Backend.Refusal("该手机号已注册");
			}
			checkCode(b, phone, r.get("mobilecode"));
			JsonObject u = obj("memid", b.nextId("M"), "guid", b.newGuid(), "mobilephone", phone,
					"pwd", psw, "imageurl", "", "cloudpoint", Backend.str(b.data.getAsJsonObject("newuser"), "cloudpoint"));
			b.users.put(str(u, "memid"), u);
			for (JsonElement e : b.data.getAsJsonArray("messages")) {
				b.message(u, str(e.getAsJsonObject(), "title"), str(e.getAsJsonObject(), "content"));
			}
			return new Backend.Ans("注册成功", Backend.userJson(u));
		});
		b.on("UserService", "login", r -> {
			JsonObject u = byPhone(b, phone(r));
			if (u == null) {
				throw new Backend.Refusal("该手机号尚未注册");
			}
			if (!str(u, "pwd").equals(r.get("passward"))) {
				throw new Backend.Refusal("密码错误");
			}
			return new Backend.Ans("登录成功", Backend.userJson(u));
		});
		Backend.Handler newPassword = r -> {
			String phone = phone(r);
			JsonObject u = byPhone(b, phone);
			if (u == null) {
				throw new Backend.Refusal("该手机号尚未注册");
			}
			JsonObject me = r.userOrNull();
			if (me != null && me != u) {
				throw new Backend.Refusal("只能修改当前登录账号的密码");
			}
			String psw = r.need("pswnew1", "请填写新密码");
			if (!psw.equals(r.get("pswnew2"))) {
				throw new Backend.Refusal("两次输入的密码不一致");
			}
			checkCode(b, phone, r.get("mobilecode"));
			u.addProperty("pwd", psw);
			return new Backend.Ans("密码修改成功,请重新登录", "");
		};
		b.on("UserService", "forgetpassword", newPassword);
		b.on("UserService", "changepassword", newPassword);
		b.on("UserService", "changeusericon", r -> {
			JsonObject u = r.user();
			String name = r.need("imagename", "请选择头像");
			if (!b.uploads.containsKey(name)) {
				throw new Backend.Refusal("头像图片尚未上传");
			}
			u.addProperty("imageurl", Backend.BASE + "upload/" + name);
			return new Backend.Ans("头像修改成功", str(u, "imageurl"));
		});
		b.on("UserService", "user.friend.list", r -> {
			r.user();
			return new JsonArray();
		});
		b.on("UserService", "hosnav", r -> b.data.getAsJsonObject("hosnav").deepCopy());

		b.on("UserService", "addresslist", r -> list(r.user(), "addresses").deepCopy());
		b.on("UserService", "addressadd", r -> {
			JsonObject u = r.user();
			JsonObject a = new JsonObject();
			a.addProperty("addseq", b.nextId("A"));
			fill(r, a);
			JsonArray all = list(u, "addresses");
			a.addProperty("bldefault", all.size() == 0 ? "Y" : "N");
			all.add(a);
			return new Backend.Ans("地址添加成功", a.deepCopy());
		});
		b.on("UserService", "addressmod", r -> {
			JsonObject a = address(r);
			fill(r, a);
			return new Backend.Ans("地址修改成功", a.deepCopy());
		});
		b.on("UserService", "addressdefault", r -> {
			JsonObject a = address(r);
			for (JsonElement e : list(r.user(), "addresses")) {
				e.getAsJsonObject().addProperty("bldefault", e == a ? "Y" : "N");
			}
			return new Backend.Ans("设置成功", "");
		});
		b.on("UserService", "addressdel", r -> {
			JsonObject a = address(r);
			JsonArray all = list(r.user(), "addresses");
			all.remove(a);
			if (str(a, "bldefault").equals("Y") && all.size() > 0) {
				all.get(0).getAsJsonObject().addProperty("bldefault", "Y");
			}
			return new Backend.Ans("地址已删除", "");
		});
	}

	private static String phone(Backend.Req r) throws Backend.Refusal {
		String phone = r.need("mobilephone", "请输入手机号");
		if (!phone.matches("1\\d{10}")) {
			throw new Backend.Refusal("请输入正确的手机号");
		}
		return phone;
	}

	static JsonObject byPhone(Backend b, String phone) {
		for (JsonObject u : b.users.values()) {
			if (str(u, "mobilephone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** Checks the code last sent to the phone and uses it up. */
	private static void checkCode(Backend b, String phone, String code) throws Backend.Refusal {
		if (code.length() == 0) {
			throw new Backend.Refusal("请填写验证码");
		}
		if (!code.equals(b.codes.get(phone))) {
			throw new Backend.Refusal("验证码错误");
		}
		b.codes.remove(phone);
	}

	private static JsonObject address(Backend.Req r) throws Backend.Refusal {
		JsonObject a = find(list(r.user(), "addresses"), "addseq", r.get("addseq"));
		if (a == null) {
			throw new Backend.Refusal("地址不存在");
		}
		return a;
	}

	private static void fill(Backend.Req r, JsonObject a) throws Backend.Refusal {
		r.need("address", "请填写收货地址");
		r.need("contact", "请填写联系人");
		r.need("telno", "请填写联系电话");
		for (String k : new String[] {"province", "city", "address", "addressno", "contact", "telno", "districtq", "town", "mark", "sex"}) {
			a.addProperty(k, r.get(k));
		}
	}

}
