/*
 * Receives the user's choice from this package's dialogs: onNO for rel_1, onYes for rel_2.
 */
package com.lordenia.utils;

public interface MDialogListener {
	void onNO();

	void onYes();
}
