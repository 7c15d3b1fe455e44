/*
 * Single-button notice dialog that shows the title text in the shop_dialog layout. When ok is
 * tapped, it closes and then calls the listener's onYes.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.utils.MDialogListener;
import com.rentatec.thm.R;

public class ShopAleanDialog extends Dialog implements View.OnClickListener {

	private TextView ok;
	private MDialogListener listener;
	private String title;
	private TextView text;

	public ShopAleanDialog(Context context, boolean cancelable,
						   OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * No title is stored, so the text view is set to null and shows nothing.
	 */
	public ShopAleanDialog(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	/**
	 * Back press and outside taps are disabled, so the ok button is the only way out.
	 */
	public ShopAleanDialog(Context context, String title,
						   MDialogListener listener) {
		super(context, R.style.ActionSheet);
		this.listener = listener;
		this.title = title;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_dialog);
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		text =(TextView)findViewById(R.id.text);
		text.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				dismiss();
				// The dialog is dismissed before the callback, so onYes runs with the dialog
				// already closing.
				listener.onYes();
				break;

			default:
				break;
		}
	}
}
