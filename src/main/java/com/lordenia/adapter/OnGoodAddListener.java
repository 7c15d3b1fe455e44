/*
 * Callback that receives a Goodsbean to add, together with the View the request came from.
 */
package com.lordenia.adapter;

import android.view.View;

import com.lordenia.model.Goodsbean;

public interface OnGoodAddListener {
	void onGoodAdd(Goodsbean good, View view);
}
