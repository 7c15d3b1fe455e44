package com.prilabex;

/**
 * Outcome of a request whose answer is read as text (MAjaxCallback2).
 */
public interface OnResultReturnListener2 {
	void onComplete(String response);

	void onError(MAppException e);
}
