package com.prilabex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between runs, in one preferences file. Each keep/read pair shares one key,
 * whatever the casing of the method names.
 */
public class SharedPreferencesUtils {
	private static final String NAME = "thm_config";
	/** Same as Global's default DOMAIN, used until the server has named one. */
	private static final String DEFAULT_URL = "http://api.example/";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static void keep(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	private static String read(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/** Phone number of the logged-in account. */
	public static void keepUser(Context context, String user) {
		keep(context, "user", user);
	}

	public static String readUser(Context context) {
		return read(context, "user");
	}

	public static void keepPwd(Context context, String pwd) {
		keep(context, "pwd", pwd);
	}

	/** memid of the logged-in account; "" when nobody is logged in. */
	public static void keepEmplno(Context context, String emplno) {
		keep(context, "emplno", emplno);
	}

	public static String readEmplno(Context context) {
		return read(context, "emplno");
	}

	/** Base URL of the server, ending in "/". */
	public static void keepURL(Context context, String url) {
		keep(context, "url", url);
	}

	public static String readURL(Context context) {
		return sp(context).getString("url", DEFAULT_URL);
	}

	public static void keepCartUnread(Context context, int count) {
		sp(context).edit().putInt("cartunread", count).commit();
	}

	public static int readCartUnread(Context context) {
		return sp(context).getInt("cartunread", 0);
	}

	public static void keepMobile(Context context, String mobile) {
		keep(context, "mobile", mobile);
	}

	public static String readmobile(Context context) {
		return read(context, "mobile");
	}

	public static void keeppsd(Context context, String psd) {
		keep(context, "psd", psd);
	}

	public static String readpsd(Context context) {
		return read(context, "psd");
	}

	/** Marks the newbie guide as seen. */
	public static void keepNewbie(Context context) {
		sp(context).edit().putBoolean("newbie", true).commit();
	}

	public static boolean readNewbie(Context context) {
		return sp(context).getBoolean("newbie", false);
	}

	public static void keepShop_1(Context context, String shop) {
		keep(context, "shop_1", shop);
	}

	public static String readShop_1(Context context) {
		return read(context, "shop_1");
	}

	public static void keepShop_2(Context context, String shop) {
		keep(context, "shop_2", shop);
	}

	public static void keepListCheckedStatus(Context context, String status) {
		keep(context, "listcheckedstatus", status);
	}

	public static String readListCheckedStatus(Context context) {
		return read(context, "listcheckedstatus");
	}

	public static String readXiaoquID(Context context) {
		return read(context, "xiaoquid");
	}
}
