package com.lordenia.adapter;

import android.view.View;

import com.lordenia.model.Good;

/**
 * Same shape as OnGoodAddListener, but it takes a Good instead.
 */
public interface OngoodsListener {
	void onGoodAdd(Good good, View view);
}
