package com.prilabex;

import org.json.JSONObject;

/**
 * Outcome of a server request sent through MAjaxCallback.
 */
public interface OnResultReturnListener {
	/** The server answered with resultcode 1; the whole answer is passed. */
	void onComplete(JSONObject response);

	/** The server answered with another resultcode. */
	void onFault(int resultcode);

	/** No usable answer: network failure, bad HTTP status or an answer that is not JSON. */
	void onError(MAppException e);
}
