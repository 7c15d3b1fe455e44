/*
 * Presents a yes/no dialog from the alert_dialog layout, with a title and two text lines taken
 * from the constructor. The texts and listener are stored first and applied to the views in
 * onCreate, when the dialog is first shown. A tap on rel_1 or rel_2 closes the dialog and then
 * tells the listener onNO or onYes respectively.
 */
package com.lordenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatec.thm.R;

public class AlertDialog extends Dialog implements View.OnClickListener {

	private TextView txt_2, txt_3;
	private RelativeLayout rel_1, rel_2;
	private MDialogListener listener;
	private String title, txt2, txt3;

	public AlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AlertDialog(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	/**
	 * This constructor makes the dialog non-cancelable by the back key or by touching outside it.
	 * The user must therefore answer through rel_1 or rel_2. The other constructors leave title
	 * and texts null.
	 */
	public AlertDialog(Context context, String title, String txt2, String txt3,
			MDialogListener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener = listener;
		this.title = title;
		this.txt2 = txt2;
		this.txt3 = txt3;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
		rel_2 = (RelativeLayout) findViewById(R.id.rel_2);

		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);

		TextView titles = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);

		titles.setText(title);
		txt_2.setText(txt2);
		txt_3.setText(txt3);
	}

	@Override
	public void onClick(View v) {

		// Any other clicked view id falls to the default branch, which neither dismisses nor
		// notifies.
		switch (v.getId()) {
		case R.id.rel_1:
			dismiss();
			listener.onNO();
			break;
		case R.id.rel_2:
			dismiss();
			listener.onYes();
			break;

		default:
			break;
		}

	}

}
