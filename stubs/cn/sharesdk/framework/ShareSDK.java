// Stand-in for ShareSDK's ShareSDK class (sharing service SDK, not available here). Sharing goes
// through OnekeyShare, which hands the content to Android's share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	/** Keeps the application context; calling it again is harmless. */
	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
