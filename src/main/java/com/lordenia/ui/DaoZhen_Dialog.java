/*
 * Shows the daozhen layout as a dialog whose only wired control is rel_2; tapping it closes the
 * dialog and then calls the listener's onYes. The constructor taking just a listener uses the
 * Translucent_NoTitle style and cannot be dismissed by back or by touching outside.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.utils.MDialogListener;
import com.rentatec.thm.R;

public class DaoZhen_Dialog extends Dialog implements
		android.view.View.OnClickListener {
	private MDialogListener listener;
	private RelativeLayout rel_1, rel_2;
	private TextView txt_2, txt_3;
	private String title,txt2,txt3;

	public DaoZhen_Dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DaoZhen_Dialog(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	/**
	 * With cancel and outside-touch dismissal turned off, tapping rel_2 is the way the shown code
	 * closes this dialog.
	 */
	public DaoZhen_Dialog(Context context, MDialogListener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener = listener;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.daozhen);
		rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
		rel_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_2:
			// Dismissing first means the dialog is already closing when onYes runs, for example if
			// onYes opens another screen or dialog.
			dismiss();
			listener.onYes();
			break;
		default:
			break;
		}
	}

}
