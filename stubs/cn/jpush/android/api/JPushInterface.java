// Stand-in for JPush's JPushInterface (push service SDK, not available here). It keeps the
// device's alias and whether push is stopped; no push messages arrive through it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debug;
	private static boolean stopped;
	private static String alias;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void stopPush(Context context) {
		stopped = true;
		log("push stopped, alias " + alias);
	}

	public static void resumePush(Context context) {
		stopped = false;
		log("push resumed, alias " + alias);
	}

	/** Keeps the alias and reports success to callback on the main thread. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		log("alias set to " + alias);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, Collections.<String>emptySet());
			}
		});
	}

	private static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
