// Stand-in for afinal's AjaxCallBack (afinal library, not available here): receives a FinalHttp
// answer on the main thread.
package net.tsz.afinal.http;

import android.util.Log;

public abstract class AjaxCallBack<T> {

	/** The answer body; T is the body as a String. */
	public void onSuccess(T t) {
	}

	/** No answer: errorNo is the HTTP status, or 0 when the connection failed. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.w("AjaxCallBack", "request failed: " + errorNo + " " + strMsg);
	}
}
