// Stand-in for the WeChat Pay SDK call (payment SDK and WeChat app, not available here). It is a
// billing stand-in: no payment request can go out, so it takes no money, tells the user the
// payment did not go through and answers unpaid (false).
package com.lordenia.wx;

import android.content.Context;
import android.util.Log;

import com.lordenia.ui.MToast;

public class PayUtils {
	private Context context;
	private String appId;

	public PayUtils(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** Returns whether the payment request was sent to WeChat; here never. */
	public boolean pay(WXPayModel model) {
		Log.i("wx.PayUtils", "WeChat Pay not available, app " + appId);
		MToast.showToast(context, "微信支付不可用，未支付", 2000);
		return false;
	}
}
