/*
 * Shows a dialog from the dialog_edits layout with a title, two text lines and an edit field, and
 * forwards the user's choice to an MDialogListener. rel_1 dismisses and calls onNO, while rel_2
 * calls onYes without dismissing. The edit field is held in a static field so Wd can return its
 * current text without a reference to the dialog. That field points at the edit field of whichever
 * instance ran onCreate most recently.
 */
package com.lordenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatec.thm.R;

public class YangshengDialiog extends Dialog implements View.OnClickListener {

	private TextView txt_2, txt_3;
	private RelativeLayout rel_1, rel_2;
	private MDialogListener listener;
	private String title, txt2, txt3;
	private TextView titles;
	private static EditText ed1;

	public static YangshengDialiog instance;

	public static YangshengDialiog getInstance() {
		return instance;
	}

	public YangshengDialiog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public YangshengDialiog(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	/**
	 * Only this constructor sets the texts, and it blocks back-key and outside-touch cancelling,
	 * so the user has to answer through rel_1 or rel_2.
	 */
	public YangshengDialiog(Context context, String title, String txt2, String txt3, MDialogListener listener) {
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
		setContentView(R.layout.dialog_edits);

		rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
		rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
		titles = (TextView) findViewById(R.id.title);
		// Overwrites the shared static reference, so once a later dialog is created, Wd reads that
		// dialog's field instead of an earlier one's.
		ed1 = (EditText) findViewById(R.id.ed1);
		titles.setText(title);
		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);

		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_2.setText(txt2);

		txt_3.setText(txt3);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rel_1:
			dismiss();
			listener.onNO();
			break;
		case R.id.rel_2:
			// the dialog stays open; the listener decides when to close it
			listener.onYes();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns the typed text of the last created dialog. It may only be called after some
	 * instance's onCreate has run, because until then ed1 is null.
	 */
	public static String Wd() {
		return ed1.getText().toString();
	}

}
