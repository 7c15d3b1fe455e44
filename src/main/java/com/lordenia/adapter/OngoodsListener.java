package com.lordenia.adapter;

import android.view.View;

import com.lordenia.model.Good;

/**
 * Told when a favourite Good has been deleted, with the row's button.
 */
public interface OngoodsListener {
	void onGoodDel(Good good, View view);
}
