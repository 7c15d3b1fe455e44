package com.prilabex;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lordenia.ui.LoadingDialog;

/**
 * Hands a text answer to an OnResultReturnListener2: no answer or a bad status goes to onError,
 * otherwise the text goes to onComplete. The loading dialog, when one was set, is closed first.
 */
public class MAjaxCallback2 extends AjaxCallback<String> {
	private OnResultReturnListener2 l;
	private LoadingDialog ld;

	public MAjaxCallback2(OnResultReturnListener2 l) {
		this.l = l;
	}

	public void setLd(LoadingDialog ld) {
		this.ld = ld;
	}

	@Override
	public void callback(String url, String object, AjaxStatus status) {
		if (ld != null && ld.isShowing()) {
			ld.dismiss();
		}
		if (object == null || status.getCode() != 200) {
			l.onError(new MAppException(status.getCode() + " " + status.getMessage()));
			return;
		}
		l.onComplete(object);
	}
}
