package com.prilabex;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lordenia.ui.LoadingDialog;
import com.lordenia.ui.MToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a JSON answer to an OnResultReturnListener: no answer or a bad status goes to onError,
 * resultcode 1 to onComplete, any other resultcode to onFault after the server's msg is shown.
 * The loading dialog, when one was set, is closed first.
 */
public class MAjaxCallback extends AjaxCallback<JSONObject> {
	private Context context;
	private OnResultReturnListener l;
	private LoadingDialog ld;

	public MAjaxCallback(Context context, OnResultReturnListener l) {
		this.context = context;
		this.l = l;
	}

	public void setLd(LoadingDialog ld) {
		this.ld = ld;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		if (ld != null && ld.isShowing()) {
			ld.dismiss();
		}
		if (json == null || status.getCode() != 200) {
			l.onError(new MAppException(status.getCode() + " " + status.getMessage()));
			return;
		}
		int resultcode;
		try {
			resultcode = json.getInt("resultcode");
		} catch (JSONException e) {
			l.onError(new MAppException(e.getMessage()));
			return;
		}
		if (resultcode == 1) {
			l.onComplete(json);
		} else {
			String msg = json.optString("msg");
			if (!"".equals(msg)) {
				MToast.showToast(context, msg, 2000);
			}
			l.onFault(resultcode);
		}
	}
}
