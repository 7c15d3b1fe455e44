/*
 * Callback given a clicked view, a FragItem and an index.
 */
package com.lordenia.ui;

import android.view.View;

public interface OnTitleClickListener {
	public void onTitleClick(View view, FragItem fItem, int index);
}
