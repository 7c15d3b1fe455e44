/*
 * Callback for list item events: a change at a position, a deletion, and a checked-state change at
 * a position.
 */
package com.lordenia.adapter;

public interface OnItemChangedListener {
	void onItemChanged(int pos);

	void onItemDel();

	void onItemCheckChanged(int pos, boolean isChecked);
}
