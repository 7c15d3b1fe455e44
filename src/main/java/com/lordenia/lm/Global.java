/*
 * Serves as the Android application object and as a static hub for session state and for the
 * requests this app sends. onCreate sets up push, sharing, AQuery and Universal Image Loader, then
 * asks a fixed endpoint for a base address, which it stores in DOMAIN and in preferences. The
 * logged-in user is kept in the static user field. It is loaded lazily from a serialized file in
 * the cache directory, keyed by the employee number saved in preferences, and written back on
 * background threads. Most request methods build a map with a command key and pass it to MAQuery
 * with a MAjaxCallback that forwards the reply to the caller's listener. They read DOMAIN when
 * called, and anything that reaches preferences through getInstance must run after onCreate.
 */
package com.lordenia.lm;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.lordenia.model.ContactUs;
import com.lordenia.model.User;
import com.lordenia.ui.MToast;
import com.prilabex.FileUtils;
import com.prilabex.MAQuery;
import com.prilabex.MAjaxCallback;
import com.prilabex.MAjaxCallback2;
import com.prilabex.MD5Util;
import com.prilabex.OnResultReturnListener;
import com.prilabex.OnResultReturnListener2;
import com.prilabex.SharedPreferencesUtils;
import com.prilabex.SystemUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android creates this object and calls onCreate only when the class is declared as the
 * application class. Until then the static instance stays null, and so do the preference reads
 * that depend on it.
 */
public class Global extends Application {
	/**
	 * Fixed endpoint that onCreate asks for the base address. It is never reassigned, so the
	 * domain lookup itself does not depend on DOMAIN.
	 */
	public static final String URLL = "http://api.example/AppService";
	/**
	 * Fixed endpoint used directly by the four body-part and disease lookups. Because they do not
	 * go through DOMAIN, a new base address from onCreate never redirects them.
	 */
	public static final String HealthService = "http://api.example/HealthService";
	/**
	 * Activities registered through addActivity2List, in insertion order. The list is an instance
	 * field, so registering and closing must go through the same Global object to see the same
	 * entries.
	 */
	List<Activity> activities = new ArrayList<Activity>();
	/**
	 * In-memory copy of the logged-in user. Null means either not loaded yet or logged out.
	 * getUserInstance refills it from the cache file whenever it is null.
	 */
	public static User user;
	public static boolean mRollViewPagerTouching;// 轮播图片当前是否被触屏
	private static ArrayList<String> permissionList;// 权限列表
	public ArrayList<String> groups;
	/**
	 * Filled by getInstances with an object that method constructs itself. It is a different
	 * object from the one onCreate stores in instance.
	 */
	private static Global app;
	/**
	 * Assigned on the last line of onCreate and returned by getInstance. Every preferences access
	 * in this class passes it as the context.
	 */
	private static Global instance;// 自己的引用
	public static ContactUs contactUs;
	/**
	 * Creates one object on the first call and returns that same object afterwards. There is no
	 * locking, and the object is not the one getInstance returns.
	 */
	public static Global getInstances() {
		if (app == null) {
			app = new Global();
		}
		return app;
	}

	public static final String NEWURL = "http://oa.example/AppService";
	/**
	 * Base address placed in front of most service paths. It starts with a built-in default and is
	 * replaced only when the domain reply in onCreate parses. Since request methods read it at
	 * call time, calls made before that reply use the default.
	 */
	private static String DOMAIN = "http://api.example/";

	/**
	 * Appends each element's text followed by the separator, then drops the final character to
	 * remove the trailing separator. With "," the list [a, b] builds "a,b," and returns "a,b". An
	 * empty list leaves the builder empty and returns "" before the substring call, which would
	 * otherwise be asked for a length of -1 and throw.
	 */
	public static String listToString(List c, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.size(); i++) {
			sb.append(c.get(i)).append(separator);
		}
		if (sb.length() == 0) {
			return "";
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}


	/**
	 * 编码
	 *
	 * @param str
	 * @return
	 */
	public static String getBase64(String str) {
		// Encodes the UTF-8 bytes of str. The result is also the file name of the user and
		// permission cache files; for example "ab" gives "YWI=". s stays null only if the UTF-8
		// lookup fails, and a null str throws NullPointerException at getBytes.
		byte[] b = null;
		String s = null;
		try {
			b = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (b != null) {
			s = new BASE64Encoder().encode(b);
		}
		return s;
	}

	/**
	 * 把activity加入集合中
	 *
	 * @param activity
	 */
	public void addActivity2List(Activity activity) {
		// No duplicate check is made, so an activity added twice is finished twice by
		// delAllActivityFromList.
		activities.add(activity);
	}
	/**
	 * 获取用户登陆情况
	 *
	 * @return 是否登录
	 */
	public boolean isLogin() {
		// Goes through getUserInstance, so after a restart it can return true by reading the
		// cached user file, not only after setUserInstance. When nothing is in memory, that disk
		// read happens on the calling thread.
		return getUserInstance() != null;
	}

	/**
	 * 手机号中间四位打码
	 */
	public String mobile(String mobile) {
		// Keeps the first three and last four digits of each 11-digit match and replaces the
		// middle four with asterisks: "12345678901" becomes "123****8901". Text without such a run
		// comes back unchanged, and a null mobile throws NullPointerException.
		return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	/**
	 * 关闭集合中从存储的activity
	 */
	public void delAllActivityFromList() {
		// Null entries are skipped. Clearing after the loop drops every reference, so a second
		// call does not finish the same activities again.
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static Global getInstance() {
		// Returns null until onCreate reaches its last line. keepLoginInfo and getUserInstance
		// pass this value as their Context, so they must not run earlier.
		return instance;
	}

	/**
	 * 保存登录信息
	 *
	 * @param user
	 * @param pwd
	 * @param emplno
	 */
	public static void keepLoginInfo(String user, String pwd, String emplno) {
		// Writes the three values into shared preferences through the application object. logout
		// passes empty strings to blank them, and getUserInstance reads the employee number back
		// as its cache key.
		SharedPreferencesUtils.keepUser(getInstance(), user);
		SharedPreferencesUtils.keepPwd(getInstance(), pwd);
		SharedPreferencesUtils.keepEmplno(getInstance(), emplno);
	}

	/**
	 * 从缓存中获取用户信息
	 */
	public static User readCachedUserInfo(String code) {
		// The file name is the Base64 of "u" plus the code, inside the directory
		// FileUtils.getCaches returns, which onCreate also gives to the image loader's disk cache.
		// writeCachedUserInfo uses the same naming, so both sides must be given the same kind of
		// code to find the same file.
		File file = new File(FileUtils.getCaches(), getBase64("u" + code));
		ObjectInputStream ois = null;
		User cached = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// Any failure here is swallowed and leaves cached as null, which callers read as "no
			// cached user". This covers a missing file, a stream not written by
			// ObjectOutputStream, a class that no longer matches, or an object that is not a User.
			// A file holding a serialized null also yields null.
			cached = (User) ois.readObject();
		} catch (Exception e) {

		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					// A failure while closing also throws away an object that was already read.
					// The method therefore returns either a fully read user or null.
					cached = null;
				}
			}
		}
		return cached;

	}

	/**
	 * 从内存中获取存储用户对象
	 *
	 * @return
	 */
	public static User getUserInstance() {
		// Loads lazily: only when the field is empty does it read the employee number from
		// preferences and deserialize the matching file on the calling thread. If no file is
		// found, user stays null and the next call repeats the read.
		if (user == null) {
			String emplno = SharedPreferencesUtils
					.readEmplno(getInstance());
			user = readCachedUserInfo(emplno);
		}
		return user;
	}

	/**
	 * 注销登录
	 */
	public static void logout() {
		// The saved credentials are blanked first. The user fetched next therefore comes from
		// memory whenever one is loaded, not from the old employee number.
		keepLoginInfo("", "", "");
		User u = Global.getUserInstance();
		if (u != null) {
			// Overwrites both of this member's cache files with a serialized null, so later reads
			// return null. The writes run on background threads and may finish after logout
			// returns, so an earlier file can still be read in that window.
			writeCachedUserInfo(u.getMemid(), null);
			writeCachedPermissionInfo(u.getMemid(), null);
		}
		// Cleared only after the member id has been read from the live object above.
		user = null;
		try {
			// Stops JPush only when it reports that it is running. Any exception from the push
			// library is printed and does not stop logout from completing.
			if(!JPushInterface.isPushStopped(Global.getInstance())){
				JPushInterface.stopPush(Global.getInstance().getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把用户对象存储在内存中
	 *
	 * @param userinstance
	 */
	public static void setUserInstance(User userinstance) {
		// Sets only the memory copy and writes nothing to disk. To make the user survive a
		// restart, callers also call writeCachedUserInfo with the key that getUserInstance will
		// later read.
		user = userinstance;
	}

	/**
	 * 把用户信息写进缓存中。
	 */
	public static void writeCachedUserInfo(final String userCode,final User user) {
		// Starts a new thread for every call and gives no completion signal. Two calls for the
		// same code run concurrently, and either may leave the final file content. A null user
		// serializes a null object, which logout uses to erase the cache. Every exception is
		// swallowed, including a missing cache directory.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(FileUtils.getCaches(), getBase64("u"
						+ userCode));
				ObjectOutputStream oos = null;
				try {
					oos = new ObjectOutputStream(new FileOutputStream(file));
					oos.writeObject(user);
				} catch (Exception e) {
				} finally {
					if (oos != null) {
						try {
							oos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}).start();

	}

	/**
	 * 从缓存中读取权限
	 *
	 * @return
	 */
	public static ArrayList<String> readCachedPermissionInfo(String memid) {
		// Same scheme as readCachedUserInfo, with the prefix "p". The cast checks only that the
		// object is an ArrayList. A list holding other element types passes here and fails later
		// in the caller with ClassCastException; a non-list object fails inside the try and gives
		// null.
		File file = new File(FileUtils.getCaches(), getBase64("p" + memid));
		ObjectInputStream ois = null;
		ArrayList<String> cached = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			cached = (ArrayList<String>) ois.readObject();
		} catch (Exception e) {

		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					// As in readCachedUserInfo, a failed close discards the list that was read and
					// returns null.
					cached = null;
				}
			}
		}
		return cached;
	}

	/**
	 * 把权限写进缓存中
	 *
	 * @param list
	 * @param memid
	 */
	public static void writeCachedPermissionInfo(final String memid,
												 final ArrayList<String> list) {
		// Mirror of writeCachedUserInfo with the prefix "p". The list is serialized later on the
		// background thread, so changes the caller makes to it before that thread runs can end up
		// in the file.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(FileUtils.getCaches(), getBase64("p"
						+ memid));
				ObjectOutputStream oos = null;
				try {
					oos = new ObjectOutputStream(new FileOutputStream(file));
					oos.writeObject(list);
				} catch (Exception e) {

				} finally {
					if (oos != null) {
						try {
							oos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 字符串 解码
	 *
	 * @param base64
	 */
	public static String getFromBase64(String base64) {
		// Inverse of getBase64: "YWI=" gives back "ab". A null argument returns null without
		// decoding. A decode or charset failure prints the stack trace and also returns null, so
		// callers cannot tell the two cases apart.
		String result = null;
		if (base64 != null) {
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				byte[] bytes = decoder.decodeBuffer(base64);
				result = new String(bytes, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void onCreate() {
		// JPush and ShareSDK are started before super.onCreate and before instance is set. Any
		// code that calls getInstance before the last line of this method sees null.
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     			// 初始化 JPush
		ShareSDK.initSDK(this);
		super.onCreate();
		// Uncaught exceptions reported through AQuery are shown as a toast with the exception
		// message and a duration argument of 2000, instead of propagating.
		AQUtility.setExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				MToast.showToast(getBaseContext(), ex.getMessage(), 2000);
			}
		});

		// Caps AQuery at eight network requests running at once; later requests wait until a slot
		// frees.
		AjaxCallback.setNetworkLimit(8);

		// Icon and general bitmap cache limits of zero keep AQuery from holding decoded bitmaps in
		// memory. The pixel limits that follow bound the size of cached images, with the total set
		// to zero.
		BitmapAjaxCallback.setIconCacheLimit(0);
		BitmapAjaxCallback.setCacheLimit(0);
		BitmapAjaxCallback.setPixelLimit(4900);
		BitmapAjaxCallback.setMaxPixelLimit(0);
		// UIL框架加载图片
		File cacheDir = FileUtils.getCaches();// 获取到缓存的目录地址
		// Universal Image Loader holds decoded images in memory at no more than 480 by 800. Five
		// threads serve requests last-in-first-out, so the newest request is loaded before older
		// queued ones. Files go without a size bound into the cache directory under MD5 names, and
		// the decoder is created with logging off.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDecoder(new BaseImageDecoder(false)).writeDebugLogs()
				// 打印debug log
				.build();

		// 全局初始化上面的config
		ImageLoader.getInstance().init(config);
		// Turns off UIL logging globally after init, which overrides the writeDebugLogs set in the
		// builder.
		L.disableLogging();
		// 获取动态域名-----------------------------
		AjaxParams params = new AjaxParams();
		// Asks the fixed URLL endpoint for the current domain with an afinal FinalHttp post,
		// separate from the AQuery request path used everywhere else.
		params.put("command", "domain");
		FinalHttp fh = new FinalHttp();
		fh.post(URLL, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				try {
					// Expects a JSON object whose data field is the new base address. It replaces
					// DOMAIN for every later request method and is saved to preferences. A
					// non-JSON body or a missing field throws JSONException, which is printed and
					// leaves DOMAIN on its earlier value. A failed request never reaches this
					// method, so the default stays in place.
					DOMAIN = new JSONObject(t + "").getString("data");
					System.out.println("我的动态域名" + DOMAIN);
					SharedPreferencesUtils.keepURL(getApplicationContext(), DOMAIN);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
		// 动态域名获取end-----
		instance = this;
	}

	// AQuery清除缓存
	@Override
	public void onLowMemory() {
		// Drops AQuery's bitmap memory cache when the system reports low memory. The image
		// loader's caches are left as they are.
		BitmapAjaxCallback.clearCache();
	}

	/**
	 * 检查电话号码
	 *
	 * @param aq
	 * @param mobilePhone
	 * @param type
	 *            校验类型
	 */
	public static void checkmobile(AQuery aq, String mobilePhone, String type,
								   OnResultReturnListener l) {
		// Like the other request helpers, this builds a fresh map on each call, so concurrent
		// calls never share parameters. The command key selects the server action, and the other
		// keys are its arguments; here type goes out as checktype.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "checkmobile");
		params.put("mobilephone", mobilePhone);
		params.put("checktype", type);
		// Sent through MAQuery.ajax with a loading flag of true, as are regist and login. Most
		// ShopService, HisService and MsgService helpers use ajax0 instead.
		new MAQuery<Object>().ajax(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 注册
	 *
	 * @param aq
	 * @param psw
	 * @param mobile
	 * @param mobilecode
	 */
	public static void regist(AQuery aq, String psw, String mobile,
							  String mobilecode, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "regist");
		// The password is hashed with MD5 twice before sending, and psw1 and psw2 both carry that
		// same digest. The plain text never enters the parameter map.
		params.put("psw1", MD5Util.MD5(MD5Util.MD5(psw)));
		params.put("psw2", MD5Util.MD5(MD5Util.MD5(psw)));
		params.put("mobilephone", mobile);
		params.put("mobilecode", mobilecode);
		// Device details go with the registration: the system version prefixed with "Android", the
		// IMEI read through the AQuery context, the local IP address and the app version.
		params.put("sysverson", "Android" + SystemUtils.getSystemVersion());
		params.put("devid", SystemUtils.getIMEI(aq.getContext()));
		// Fixed community identifier sent with every registration; callers cannot choose it.
		params.put("communityguid", "C3BA2AC6-F990-4066-B7F3-508D5A280B7F");
		params.put("ipaddress", SystemUtils.getLocalIpAddress());
		params.put("appversion", SystemUtils.getAppVersion(aq.getContext()));

		new MAQuery<Object>().ajax(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 登录
	 *
	 * @param aq
	 * @param psw
	 * @param mobile
	 */
	public static void login(AQuery aq, String psw, String mobile,
							 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "login");
		// Same double MD5 as regist, sent under the key passward, so a password registered through
		// regist hashes to exactly the value login sends.
		params.put("passward", MD5Util.MD5(MD5Util.MD5(psw)));
		params.put("mobilephone", mobile);
		params.put("sysverson", "Android" + SystemUtils.getSystemVersion());
		params.put("devid", SystemUtils.getIMEI(aq.getContext()));
		params.put("ipaddress", SystemUtils.getLocalIpAddress());
		params.put("appversion", SystemUtils.getAppVersion(aq.getContext()));
		new MAQuery<Object>().ajax(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 忘记密码
	 *
	 * @param aq
	 * @param pswnew1
	 * @param pswnew2
	 * @param mobile
	 */
	public static void forgetpassword(AQuery aq, String pswnew1,
									  String pswnew2, String mobile, String mobilecode,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "forgetpassword");
		// Each new password is hashed on its own, so the server receives two digests it can
		// compare. Identical inputs always give identical digests.
		params.put("pswnew1", MD5Util.MD5(MD5Util.MD5(pswnew1)));
		params.put("pswnew2", MD5Util.MD5(MD5Util.MD5(pswnew2)));
		params.put("mobilephone", mobile);
		params.put("mobilecode", mobilecode);
		new MAQuery<Object>().ajax(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 修改密码
	 *
	 * @param aq
	 * @param pswnew1
	 * @param pswnew2
	 * @param mobile
	 */
	public static void changepassword(AQuery aq, String pswnew1,
									  String pswnew2, String mobile, String mobilecode,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "changepassword");
		params.put("pswnew1", MD5Util.MD5(MD5Util.MD5(pswnew1)));
		params.put("pswnew2", MD5Util.MD5(MD5Util.MD5(pswnew2)));
		params.put("mobilephone", mobile);
		params.put("mobilecode", mobilecode);
		// Sends the same keys as forgetpassword but through ajax0 rather than ajax.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除购物车中的商品
	 *
	 * @param aq
	 */
	public static void shopcardel(AQuery aq, String parent,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopcardel");
		// parent names the cart entry. shopcaradd, shopcarupd and shopcardel all use this key, so
		// an id from the cart list works for each of them.
		params.put("parent", parent);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商品分类
	 *
	 * @param aq
	 */
	public static void parttype(AQuery aq, String parent,
								OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "parttype");
		// The parent argument goes out under the key shop, the same key partlist and shopcarlist
		// use.
		params.put("shop", parent);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 按分类获取商品数据
	 *
	 * @param aq
	 */
	public static void partlist(AQuery aq, String shop, String parttype,
								String parentname, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "partlist");
		params.put("shop", shop);
		params.put("parttype", parttype);
		// parentname is sent only when it is non-empty. A null value throws NullPointerException
		// here rather than being left out.
		if (!parentname.equals("")) {
			params.put("parentname", parentname);
		}
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 加入购物车
	 *
	 * @param
	 */
	public static void shopcaradd(AQuery aq, String parent, String num,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopcaradd");
		params.put("parent", parent);
		// num is forwarded as text with no range check, so zero or negative values reach the
		// server as given.
		params.put("num", num);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商品购物车列表
	 *
	 * @param
	 */
	public static void shopcarlist(AQuery aq, String shop,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopcarlist");
		params.put("shop", shop);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 修改购物车中商品数量
	 *
	 * @param
	 */
	public static void shopcarupd(AQuery aq, String parent, String num,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopcarupd");
		params.put("parent", parent);
		params.put("num", num);
		// Sends the same parent and num keys as shopcaradd; only the command differs.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 清除商品购物车
	 *
	 * @param
	 */
	public static void shopcarclean(AQuery aq, String shop,
									OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopcarclean");
		params.put("shop", shop);
		// Scoped by the shop key, like shopcarlist, so each shop's cart is cleared separately.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商家列表
	 *
	 * @param
	 */
	public static void shoplist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shoplist");
		// Only the command is sent, with no paging or filter keys; the reply alone decides the
		// list.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商家限时特卖
	 *
	 * @param
	 */
	public static void timelimitsalelist(AQuery aq, String shop,
										 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "timelimitsalelist");
		params.put("shop", shop);
		// The shop id is the only filter sent to timelimitsalelist.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查看商品详细信息
	 *
	 * @param
	 */
	public static void partdetail(AQuery aq, String parent,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "partdetail");
		params.put("parent", parent);
		// Uses the same parent key as the cart methods, so a product id from partlist can be
		// passed directly.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 收藏商家
	 *
	 * @param
	 */
	public static void favoriteadd(AQuery aq, String parent,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "favoriteadd");
		params.put("parent", parent);
		// favoriteadd and favoritedel send the same parent key and differ only in command, so
		// undoing a favorite needs the same id.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 取消收藏商家
	 *
	 * @param
	 */
	public static void favoritedel(AQuery aq, String parent,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "favoritedel");
		params.put("parent", parent);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 新增地址
	 *
	 * @param
	 */
	public static void addressadd(AQuery aq, String city, String address,
								  String addressno, String contact, String telno, String sex,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "addressadd");
		// Province is a fixed literal, and districtq, town and mark go out as empty strings. Only
		// the city and the street-level fields come from the caller.
		params.put("province", "辽宁");
		params.put("city", city);
		params.put("address", address);
		params.put("addressno", addressno);
		params.put("contact", contact);
		params.put("telno", telno);
		params.put("districtq", "");
		params.put("town", "");
		params.put("mark", "");
		params.put("sex", sex);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 修改地址
	 *
	 * @param
	 */
	public static void addressmod(AQuery aq, String city, String address,
								  String addressno, String contact, String telno, String sex,
								  String addseq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "addressmod");
		params.put("province", "辽宁");
		params.put("city", city);
		params.put("address", address);
		params.put("addressno", addressno);
		params.put("contact", contact);
		params.put("telno", telno);
		params.put("districtq", "");
		params.put("town", "");
		// addseq selects the stored address to change. The rest of the keys match addressadd, so
		// the whole address is sent again, not just the changed fields.
		params.put("addseq", addseq);
		params.put("mark", "");
		params.put("sex", sex);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取地址列表
	 *
	 * @param
	 */
	public static void addresslist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// No user or address key is sent; the map carries only the command.
		params.put("command", "addresslist");
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 设为默认地址
	 *
	 * @param
	 */
	public static void addressdefault(AQuery aq, String addseq,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "addressdefault");
		// addseq is the address key shared by addressmod, addressdefault and addressdel.
		params.put("addseq", addseq);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除地址
	 *
	 * @param
	 */
	public static void addressdel(AQuery aq, String addseq,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "addressdel");
		params.put("addseq", addseq);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商家配送信息
	 *
	 * @param
	 */
	public static void shopinfo(AQuery aq, String shop,
								OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopinfo");
		params.put("shop", shop);
		// Shop id only, sent to ShopService like the other shop queries.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取订单金额信息
	 *
	 * @param
	 */
	public static void shopamtinfo(AQuery aq, String goods, String shipmet,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopamtinfo");
		// goods and shipmet are passed as given. makesureord sends the same two keys, so the
		// amounts shown come from the same inputs as the order.
		params.put("goods", goods);
		params.put("shipmet", shipmet);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 下单
	 *
	 * @param
	 */
	public static void makesureord(AQuery aq, String autroomguid, String bz,
								   String goods, String shipmet, String payment, String money,
								   String addseq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// money and payment are forwarded as text together with the goods, delivery method and
		// address sequence. No amount is computed or checked here.
		params.put("command", "makesureord");
		params.put("bz", bz);
		params.put("autroomguid", autroomguid);
		params.put("payment", payment);
		params.put("money", money);
		params.put("goods", goods);
		params.put("shipmet", shipmet);
		params.put("addseq", addseq);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 物业账单支付
	 *
	 * @param
	 */
	public static void getpropertypayment(AQuery aq, String ifonline,
										  String docno, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "property.charges.payment");
		// The ifonline argument is sent under the key chargeids.
		params.put("chargeids", ifonline);
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 余额结账
	 *
	 * @param
	 */
	public static void paycheck(AQuery aq, String docno, String money,
								String payment, String ifbalance, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// ifbalance is forwarded as given alongside the amount. chargespaycheck sends the same
		// keys except money, to CommunityService.
		params.put("command", "paycheck");
		params.put("payment", payment);
		params.put("money", money);
		params.put("docno", docno);
		params.put("ifbalance", ifbalance);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 支付
	 *
	 * @param
	 */
	public static void payment(AQuery aq, String docno,
							   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the order number is sent, under a dotted command name, to ShopService.
		params.put("command", "shop.charges.payment");
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取支付方式
	 *
	 * @param
	 */
	public static void payment_onlinelist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "payment.onlinelist");
		// Sent to HisService rather than ShopService, with only the command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 点单详细信息
	 *
	 * @param shop
	 *            商家
	 * @param docno
	 *            单号
	 * @param shopatt
	 *            商品
	 */
	public static void myorder(Boolean isNeedLoading, AQuery aq, String shop,
							   String docno, String shopatt, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "myorder");
		params.put("docno", docno);
		params.put("shop", shop);
		params.put("shopatt", shopatt);
		// Takes the loading flag from the caller instead of fixing it to true; shop, docno and
		// shopatt are always sent, even when empty.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除订单
	 *
	 * @param docno
	 */
	public static void docnodelete(AQuery aq, String docno,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "docnodelete");
		params.put("docno", docno);
		// docnodelete, docnocancel and docnoarrive send the same single docno key and differ only
		// in command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 取消订单
	 *
	 * @param docno
	 */
	public static void docnocancel(AQuery aq, String docno,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "docnocancel");
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 完成订单
	 *
	 * @param docno
	 */
	public static void docnoarrive(AQuery aq, String docno,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "docnoarrive");
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取商品和服务项目商家调用
	 *
	 * @param docno
	 */
	public static void commonexpositorylists(AQuery aq, String command,
											 String docno, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The caller supplies the command itself. docno is added only when non-empty, and a null
		// docno throws NullPointerException.
		if (!docno.equals("")) {
			params.put("docno", docno);
		}
		params.put("command", command);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 订单评价
	 *
	 * @param docno
	 */
	public static void docnoappraisedo(AQuery aq, String docno,
									   String starnum, String starmark, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "docnoappraisedo");
		params.put("docno", docno);
		params.put("starnum", starnum);
		params.put("starmark", starmark);
		// Passes false as the loading flag, as docnoappraisesearch does. starnum and starmark are
		// forwarded as text.
		new MAQuery<Object>().ajax0(false, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查看评价
	 *
	 * @param docno
	 */
	public static void docnoappraisesearch(AQuery aq, String docno,
										   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "docnoappraisesearch");
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(false, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查询身份证信息
	 *
	 * @param identityid
	 */
	public static void identityidinfo(AQuery aq, String identityid,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "identityidinfo");
		params.put("identityid", identityid);
		// Sends the identity number to HisService with ajax0.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取证件类型列表
	 */
	public static void cardtypelist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "cardtypelist");
		// Only the command is sent; no filter keys.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取就诊人列表
	 */
	public static void patientget(AQuery aq, String patientid,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientget");
		// Without a patientid the request carries only the command; with one, it adds that id. A
		// null patientid throws NullPointerException at the equals check.
		if (!patientid.equals("")) {
			params.put("patientid", patientid);
		}

		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取用户可绑定用户数量及的就诊人数量
	 */

	public static void patientnuminfo(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientnuminfo");
		// Only the command is sent to HisService.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/*
	 * 删除就诊人
	 */
	public static void patientdel(AQuery aq, String patientid,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientdel");
		// patientdel and patientdefault both send patientid alone and differ only in command.
		params.put("patientid", patientid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/*
		 * 设置默认就诊人
		 */
	public static void patientdefault(AQuery aq, String patientid,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientdefault");
		params.put("patientid", patientid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/*
	 * 修改就诊信息
	 */
	public static void patientmod(AQuery aq, String telphone, String patientid,
								  String ybcardnum, String jzcardnum, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientmod");
		// All four values are always sent, even when empty, so the server receives the full set on
		// every change.
		params.put("patientid", patientid);
		params.put("ybcardnum", ybcardnum);
		params.put("jzcardnum", jzcardnum);
		params.put("telphone", telphone);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/*
		 * 录入新的就诊人信息
		 */
	public static void patientadd(AQuery aq, String identityid, String name,
								  String telphone, String cardtype, String cardnum,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientadd");
		// identityid, name, telphone, cardtype and cardnum are forwarded unchecked; cardtype is
		// the raw value the caller chose.
		params.put("identityid", identityid);
		params.put("name", name);
		params.put("telphone", telphone);
		params.put("cardtype", cardtype);
		params.put("cardnum", cardnum);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/*
		 * 就诊人实名认证
		 */
	public static void patientauthen(AQuery aq, String patientid,
									 String imagename1, String imagename2, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "patientauthen");
		// Only the two image names travel here, not the files themselves.
		params.put("patientid", patientid);
		params.put("imagename1", imagename1);
		params.put("imagename2", imagename2);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 上传就诊人图片
	 *
	 * @param aq
	 * @param reqtype
	 *            上传类型
	 * @param filename
	 *            上传文件参数
	 * @param file
	 *            文件
	 * @param l
	 */
	public static void uploadPic(AQuery aq, String reqtype, String filename,
								 File file, OnResultReturnListener2 l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The file is attached only when it is non-null, exists and is a regular file. Otherwise
		// the request goes out with an empty map and the server receives no file.
		if (file != null && file.isFile() && file.exists()) {
			params.put("file", file);
		}

		// Unlike the other helpers, this uses ajax00, expects a String reply and wraps the
		// listener in MAjaxCallback2. It sends no command key. reqtype and filename are appended
		// to the query string as given, after a fixed maxfilesize of 1.
		new MAQuery<Object>().ajax00(true, aq, DOMAIN
						+ "/filesmanager/upload/do?maxfilesize=1&reqtype=" + reqtype
						+ "&filename=" + filename, params, String.class,
				new MAjaxCallback2(l));

	}

	//===============================================
	// 获取人体部位列表
	public static void getBodyList(AQuery aq, String sex,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "bodypart");
		params.put("sex", sex);
		// The four health lookups post to the fixed HealthService address with ajax, so a new
		// DOMAIN never reaches them.
		new MAQuery<Object>().ajax(true, aq, HealthService, params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	// 获取人体部位的症状列表
	public static void getBodyList2(AQuery aq, String sex, String bodypart,
									OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "bodypartsymptom");
		params.put("sex", sex);
		params.put("bodypart", bodypart);
		// Sends the same sex key as getBodyList plus the chosen bodypart.
		new MAQuery<Object>().ajax(true, aq, HealthService, params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	// 获取患病率列表
	public static void getDisease(AQuery aq, String sex, String bodypart,
								  String symptom, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "symptomdisease");
		params.put("sex", sex);
		params.put("bodypart", bodypart);
		params.put("symptom", symptom);
		// Adds symptom to the sex and bodypart keys of getBodyList2, so the three values narrow
		// the lookup step by step.
		new MAQuery<Object>().ajax(true, aq, HealthService, params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	// 获取该病详情
	public static void getDiseaseDetail(AQuery aq, String disease,
										OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "diseasedetail");
		params.put("disease", disease);
		// Needs only the disease key; it does not resend sex, bodypart or symptom.
		new MAQuery<Object>().ajax(true, aq, HealthService, params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 医院导航信息
	 */
	public static void hosnav(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hosnav");
		// Uses ajax on UserService with only the command.
		new MAQuery<Object>().ajax(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取未读信息数量
	 */
	public static void unreadmsgnum(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "unreadmsgnum");
		// MsgService, command only, loading flag true.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取其他界面公告
	 */
	public static void pagecommon(AQuery aq, String page,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "pagecommon");
		// pagecommon and pagelogin send the same page key and differ only in command.
		params.put("page", page);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取bmi
	 */
	public static void bmitest(AQuery aq, String height, String weight,
							   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "bmitest");
		params.put("height", height);
		params.put("weight", weight);
		// height and weight travel as strings and nothing here parses them, so the server does the
		// calculation.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取登录界面公告
	 */
	public static void pagelogin(AQuery aq, String page,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "pagelogin");
		params.put("page", page);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查询卡券对应的活动
	 */
	public static void searchactivity(AQuery aq, String carmtype,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "searchactivity");
		params.put("carmtype", carmtype);
		// Uses ajax with the loading flag false, while activitydetail uses ajax0 with true.
		new MAQuery<Object>().ajax(false, aq, DOMAIN + "ActivityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 活动详情
	 */
	public static void activitydetail(AQuery aq, String camid,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "activitydetail");
		params.put("camid", camid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ActivityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取服务热线
	 */
	public static void hotline(boolean isNeedLoading, AQuery aq, String teltype,
							   String communityguid, String title, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hotline");
		params.put("teltype", teltype);
		params.put("title", title);
		// The communityguid key always carries the built-in constant, whatever the caller passes;
		// teltype and title come from the caller.
		params.put("communityguid", "DFD52AFE-BFC1-4552-ACFD-F47ED41390F9");
		new MAQuery<Object>().ajax(isNeedLoading, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 联系方式
	 */
	public static void contactus(boolean isNeedLoading, AQuery aq,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "contactus");
		// The loading flag comes from the caller; only the command is sent.
		new MAQuery<Object>().ajax(isNeedLoading, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 商家分类列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void shopclasslist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopclasslist");
		// ShopService through ajax, command only.
		new MAQuery<Object>().ajax(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 商家评论
	 *
	 * @param aq
	 * @param l
	 */
	public static void shopappraiselist(Boolean isNeedLoading, AQuery aq, String shop,
										OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shopappraiselist");
		params.put("shop", shop);
		// The loading flag comes from the caller; shop selects whose reviews are returned.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 周边商家
	 *
	 * @param aq
	 * @param l
	 */
	public static void aroundshop(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "aroundshop");
		// aroundshop and aroundclassone send only the command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 周边一级分类列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void aroundclassone(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "aroundclassone");
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 周边二级分类列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void aroundclasstwo(AQuery aq, String aroundclassone,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "aroundclasstwo");
		// The first-level id from aroundclassone is sent under the key aroundclassone.
		params.put("aroundclassone", aroundclassone);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取周边商家列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void aroundshoplist(AQuery aq, String smlclass, String bigclass,
									  String aroundclasstwo, String intelligen, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "aroundshoplist");
		params.put("smlclass", smlclass);
		params.put("bigclass", bigclass);
		// All four filters are sent on every call, including empty ones, so the server treats an
		// empty string as a value.
		params.put("aroundclasstwo", aroundclasstwo);
		params.put("intelligen", intelligen);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 主页智能排序
	 *
	 * @param aq
	 * @param l
	 */
	public static void intelligenorder(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "intelligenorder");
		// Command only, sent with ajax0.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取消息列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void msglist(Boolean isNeedLoading, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "msglist");
		// The loading flag comes from the caller; no paging keys are sent.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除消息
	 */
	public static void msgdelete(AQuery aq, String msgid,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "msgdelete");
		// msgdelete, msgread and msgdetail each send msgid alone and differ only in command.
		params.put("msgid", msgid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查看消息
	 */
	public static void msgread(AQuery aq, String msgid,
							   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "msgread");
		params.put("msgid", msgid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 消息详情
	 */
	public static void msgdetail(AQuery aq, String msgid,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "msgdetail");
		params.put("msgid", msgid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 更改用户图像
	 */
	public static void changeusericon(AQuery aq, String imagename,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "changeusericon");
		// Sends only an image name, with no file data.
		params.put("imagename", imagename);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取服务一级分类列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void homebiglist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.service.big.list");
		// CommunityService uses dotted command names such as home.service.big.list.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取服务二级分类列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void homesmalllist(AQuery aq, String homebigclassid,
									 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.service.small.list");
		// The first-level class id is sent as homebigclassid.
		params.put("homebigclassid", homebigclassid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 家庭服务信息获取
	 *
	 * @param aq
	 * @param l
	 * @param goods
	 */
	public static void chargesinfo(AQuery aq, String goods, String ifpoint,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.charges.info");
		params.put("goods", goods);
		// ifpoint is forwarded as text with goods; makeorder sends the same two keys.
		params.put("ifpoint", ifpoint);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 家庭服务时间获取
	 *
	 * @param aq
	 * @param l
	 */
	public static void servicetime(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.charges.servicetime");
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 家庭服务下单
	 *
	 * @param aq
	 * @param l
	 * @param goods
	 */
	public static void makeorder(AQuery aq, String patientid, String goods,
								 String ifpoint, String remark, String servicedate,
								 OnResultReturnListener l) {
		// patientid, goods, remark, servicedate and ifpoint are all forwarded as given, and
		// servicedate is not parsed here.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.charges.makeorder");
		params.put("goods", goods);
		params.put("patientid", patientid);
		params.put("remark", remark);
		params.put("servicedate", servicedate);
		params.put("ifpoint", ifpoint);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 家庭服务支付
	 *
	 * @param aq
	 * @param l
	 */
	public static void chargespayment(AQuery aq, String docno,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.charges.payment");
		// Order number only, under home.charges.payment.
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 家庭服务余额核算
	 *
	 * @param aq
	 * @param l
	 */
	public static void chargespaycheck(AQuery aq, String docno,
									   String payment, String ifbalance, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.charges.paycheck");
		params.put("docno", docno);
		params.put("payment", payment);
		// Same keys as paycheck except money.
		params.put("ifbalance", ifbalance);

		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取我的订单
	 *
	 * @param aq
	 * @param l
	 */
	public static void homeorder(Boolean isNeedLoading, AQuery aq, String docno,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "home.order");
		params.put("docno", docno);
		// The loading flag comes from the caller; docno is always sent.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "CommunityService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取疫苗接种列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void vaccine(AQuery aq, String vdate, String vname,
							   String ifnear, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "vaccine");
		params.put("vdate", vdate);
		params.put("vname", vname);
		params.put("ifnear", ifnear);
		// Uses ajax with the loading flag false; all three filters are always sent.
		new MAQuery<Object>().ajax(false, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));

	}

	/**
	 * 疫苗提醒
	 *
	 * @param aq
	 * @param l
	 */
	public static void vaccineRemind(AQuery aq, String vdate, String vname,
									 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "vacremind");
		// vdate and vname are sent as vaccinedate and vaccinename, not under the key names vaccine
		// uses.
		params.put("vaccinedate", vdate);
		params.put("vaccinename", vname);
		new MAQuery<Object>().ajax0(false, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取收藏商家列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void favoritelist(Boolean isNeedLoading, AQuery aq,
									OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "favoritelist");
		// The loading flag comes from the caller; command only, to ShopService.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "ShopService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 意见反馈
	 *
	 * @param aq
	 * @param l
	 */
	public static void suggestion(AQuery aq, String type, String content,
								  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "suggestion");
		// type and content are forwarded unchecked to MsgService.
		params.put("type", type);
		params.put("content", content);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "MsgService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 提醒列表
	 *
	 * @param
	 */
	public static void remindlist(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "remindlist");
		// RemindService, command only.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "RemindService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除提醒
	 *
	 * @param
	 */
	public static void delremind(AQuery aq, String remid,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "delremind");
		params.put("remid", remid);
		// remid is the reminder key shared by delremind, switchremind and modremind.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "RemindService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 开关提醒
	 *
	 * @param
	 */
	public static void switchremind(AQuery aq, String remid, String isopen,
									OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "switchremind");
		params.put("remid", remid);
		// isopen is forwarded as text, with no mapping from a boolean here.
		params.put("isopen", isopen);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "RemindService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 新增提醒设置
	 *
	 * @param
	 */
	public static void addremind(AQuery aq, String remname, String startdate,
								 String remtime, String frequency, String isopen,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "addremind");
		params.put("remname", remname);
		params.put("startdate", startdate);
		params.put("remtime", remtime);
		params.put("frequency", frequency);
		params.put("isopen", isopen);
		// startdate, remtime and frequency are sent as the caller formats them; nothing here
		// validates them.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "RemindService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 修改提醒设置
	 *
	 * @param
	 */
	public static void modremind(AQuery aq, String remname, String startdate,
								 String remtime, String frequency, String isopen, String remid,
								 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "modremind");
		params.put("remname", remname);
		params.put("startdate", startdate);
		params.put("remtime", remtime);
		params.put("frequency", frequency);
		// Same keys as addremind plus remid, so the whole reminder is sent again.
		params.put("remid", remid);
		params.put("isopen", isopen);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "RemindService?",
				params, JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取可预约科室列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_section_list(AQuery aq,
											 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.section.list");
		// register.section.list and register.date.list both send only the command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查询预约日期列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_date_list(AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.date.list");
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查询特需门诊专家列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_expert_list(AQuery aq, String sectionid,
											String dayvalue, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.expert.list");
		params.put("dayvalue", dayvalue);
		params.put("sectionid", sectionid);
		// Passes false as the loading flag, while register_common_list sends the same keys with
		// true.
		new MAQuery<Object>().ajax0(false, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查询普通门诊专家列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_common_list(AQuery aq, String sectionid,
											String dayvalue, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.common.list");
		params.put("dayvalue", dayvalue);
		params.put("sectionid", sectionid);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查看专家出诊时间列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_experttime_list(AQuery aq, String sectionid,
												String expertid, String index, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.experttime.list");
		params.put("expertid", expertid);
		params.put("index", index);
		params.put("sectionid", sectionid);
		// sectionid, expertid and index are all required by this command, and none is checked
		// here.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 预约前获取项目信息
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_proinfo(AQuery aq, String sectionid,
										String index, String patientid, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.proinfo");
		params.put("index", index);
		params.put("sectionid", sectionid);
		params.put("patientid", patientid);
		// Sends the same sectionid and index as register_makeorder, plus patientid.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 预约下单
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_makeorder(AQuery aq, String sectionid,
										  String index, String patientid, String YYSJ,
										  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.makeorder");
		params.put("index", index);
		params.put("sectionid", sectionid);
		params.put("patientid", patientid);
		// Adds YYSJ to the keys of register_proinfo, using the caller's value as given.
		params.put("YYSJ", YYSJ);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 支付
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_charges_paycheck(AQuery aq, String docno,
												  String payment, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.charges.paycheck");
		params.put("docno", docno);
		params.put("payment", payment);
		// docno and payment only; no amount is sent.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取我的预约列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_order(Boolean isNeedLoading, AQuery aq, String docno,
									  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.order");
		params.put("docno", docno);
		// The loading flag comes from the caller; docno is always sent.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除订单
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_docnodelete(AQuery aq, String docno,
											OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.docnodelete");
		params.put("docno", docno);
		// register_docnodelete and register_docnorevoke send docno alone and differ only in
		// command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 撤单
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_docnorevoke(AQuery aq, String docno,
											OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.docnorevoke");
		params.put("docno", docno);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取当日待缴费列表
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_pay_list(AQuery aq, String patientid,
										 String iftoday, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.list");
		params.put("patientid", patientid);
		// iftoday is forwarded as text alongside patientid.
		params.put("iftoday", iftoday);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取缴费项目明细
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_pay_detail(AQuery aq, String BRID, String DJH,
										   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.detail");
		params.put("BRID", BRID);
		params.put("DJH", DJH);
		// BRID and DJH are the same pair register_pay_makeorder sends.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 缴费订单
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_pay_makeorder(AQuery aq, String BRID,
											  String DJH, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.makeorder");
		params.put("BRID", BRID);
		params.put("DJH", DJH);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 缴费支付
	 *
	 * @param aq
	 * @param l
	 */
	public static void register_pay_check(AQuery aq, String docno,
										  String payment, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.check");
		params.put("docno", docno);
		params.put("payment", payment);
		// Same keys as register_charges_paycheck under a different command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取会员列表
	 */
	public static void user_friend_list(Boolean isNeedLoading, AQuery aq,
										OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "user.friend.list");
		// The loading flag comes from the caller; command only.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "UserService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取就诊列表,所有就诊人都调用
	 */
	public static void hospital_list(String TYPE, Boolean isNeedLoading, String patientid,
									 String DQYS, String JLTS, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.list");
		params.put("patientid", patientid);
		params.put("DQYS", DQYS);
		params.put("JLTS", JLTS);
		params.put("TYPE", TYPE);
		// DQYS and JLTS are passed through with TYPE and patientid; no paging arithmetic happens
		// here.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取就诊列表基本信息
	 */
	public static void hospital_baseinfo(Boolean isNeedLoading, String patientid,
										 String ZYCS, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.baseinfo");
		params.put("patientid", patientid);
		params.put("ZYCS", ZYCS);
		// hospital_baseinfo and hospital_hospinfo send the same patientid and ZYCS and differ only
		// in command.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊人病情信息（门诊/住院）
	 */
	public static void hospital_hospinfo(Boolean isNeedLoading, String patientid,
										 String ZYCS, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.hospinfo");
		params.put("patientid", patientid);
		params.put("ZYCS", ZYCS);
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊报告列表
	 */
	public static void hospital_checkinfo_list(Boolean isNeedLoading, String patientid,
											   AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.checkinfo.list");
		params.put("patientid", patientid);
		// patientid is the only key besides the command.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊病单查看（总概）
	 */
	public static void hospital_costinfo_total(Boolean isNeedLoading, String patientid,
											   String FLLX, String ZYCS, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.costinfo.total");
		params.put("patientid", patientid);
		params.put("ZYCS", ZYCS);
		params.put("FLLX", FLLX);
		// Adds FLLX to the patientid and ZYCS keys of the daily variant.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊病单查看（每日详单）
	 */
	public static void hospital_costinfo_day(Boolean isNeedLoading, String patientid,
											 String ZYCS, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hospital.costinfo.day");
		params.put("patientid", patientid);
		params.put("ZYCS", ZYCS);
		// patientid and ZYCS only.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 查看体检报告(检验/检查)电子报告
	 */
	public static void my_checklist(Boolean isNeedLoading, String patientid, String TYPE,
									String BGLX, AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "my.checklist");
		params.put("patientid", patientid);
		params.put("TYPE", TYPE);
		params.put("BGLX", BGLX);
		// TYPE and BGLX are forwarded together with patientid.
		new MAQuery<Object>().ajax0(isNeedLoading, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊报告接口
	 */
	public static void visitreport_list(
			AQuery aq, OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "visitreport.list");
		// Passes false as the loading flag and sends only the command.
		new MAQuery<Object>().ajax0(false, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 就诊报告接口Guide
	 */
	public static void visitreport_guide(AQuery aq, String DJH,
										 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "visitreport.guide");
		params.put("DJH", DJH);
		// DJH is the only argument.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 检验报告
	 */
	public static void report_jy_check(AQuery aq, String YZID,
									   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "report.jy.check");
		params.put("YZID", YZID);
		// report_jy_check and report_jc_check send the same YZID key and differ only in command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 检查报告
	 */
	public static void report_jc_check(AQuery aq, String YZID,
									   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "report.jc.check");
		params.put("YZID", YZID);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 体检报告
	 */
	public static void report_tj_check(AQuery aq, String RWID,
									   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "report.tj.check");
		params.put("RWID", RWID);
		// Uses RWID instead of YZID.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取我的缴费列表
	 */
	public static void register_pay_order(AQuery aq, String docno,
										  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.order");
		params.put("docno", docno);
		// docno only, to HisService.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 删除订单
	 */
	public static void register_pay_docnodelete(AQuery aq, String docno,
												OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "register.pay.docnodelete");
		params.put("docno", docno);
		// Same single key as register_docnodelete under a different command.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 我的体检
	 */
	public static void my_bodycheck_list(AQuery aq, String TYPE,
										 OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "report.list");
		// The command sent is report.list, not a name matching the method; TYPE selects the kind
		// of report.
		params.put("TYPE", TYPE);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 名称查询列表
	 */
	public static void shinetriage_list(AQuery aq, String ZSMC,
										OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shinetriage.list");
		params.put("ZSMC", ZSMC);
		// ZSMC is the only filter.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 关注分诊台
	 */
	public static void shinetriage_follow(AQuery aq, String ZSBH,
										  OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shinetriage.follow");
		params.put("ZSBH", ZSBH);
		// shinetriage_follow and shinetriage_patient_List both send ZSBH; the latter's command
		// keeps a capital L.
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 分诊台患者列表
	 */
	public static void shinetriage_patient_List(AQuery aq, String ZSBH,
												OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "shinetriage.patient.List");
		params.put("ZSBH", ZSBH);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "HisService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * 获取二维码数据
	 */
	public static void goodsQRCode(AQuery aq, String docno, String goods,
								   OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "goodsQRCode");
		params.put("docno", docno);
		// The goods argument is sent under the key parent.
		params.put("parent", goods);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "ShopService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}

	/**
	 * Sends the caller's version with a fixed equipment literal. The URL is DOMAIN plus
	 * AppService, not the fixed URLL.
	 */
	public static void updatecheck(AQuery aq, String version,
			OnResultReturnListener l) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "updatecheck");
		params.put("equipment", "AU");
		params.put("version", version);
		new MAQuery<Object>().ajax0(true, aq, DOMAIN + "AppService?", params,
				JSONObject.class, new MAjaxCallback(aq.getContext(), l));
	}
}
