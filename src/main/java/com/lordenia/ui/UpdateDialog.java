/*
 * Two-choice dialog that cannot be cancelled by back or outside tap. It fills four text views from
 * the constructor strings and routes taps on rel_1 to onNO and taps on rel_2 to onYes, closing
 * itself first in both cases.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.utils.MDialogListener;
import com.rentatec.thm.R;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
	
	private RelativeLayout rel_1,rel_2;
	private MDialogListener listener;
	/**
	 * title, txt2, txt3 and contexts fill txt_1, txt_2, txt_3 and txt_content respectively; a null
	 * leaves that view blank.
	 */
	private String title,txt2,txt3,contexts;
	private TextView txt_2;
	private TextView txt_3;
	
	public UpdateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	 /**
	  * Sets no strings, so all four text views come up empty.
	  */
	 public UpdateDialog(Context context,
			int theme,MDialogListener listener) {
		super(context, theme);
		this.listener=listener;
	}

	 public UpdateDialog(Context context,String title,String txt2,String txt3,String contexts,
	 		MDialogListener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener=listener;
		this.title=title;
		this.txt2=txt2;
		this.txt3=txt3;
		this.contexts=contexts;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.update_dialog);
		rel_1=(RelativeLayout)findViewById(R.id.rel_1);
		rel_2=(RelativeLayout)findViewById(R.id.rel_2);
		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);
		
		((TextView)findViewById(R.id.txt_1)).setText(title);
		((TextView)findViewById(R.id.txt_2)).setText(txt2);
		((TextView)findViewById(R.id.txt_3)).setText(txt3);
		((TextView)findViewById(R.id.txt_content)).setText(contexts);
	}

	@Override
	public void onClick(View v) {
		// Clicks from views other than the two layouts fall through without action.
		switch (v.getId()) {
		case R.id.rel_1:
			this.dismiss();
			listener.onNO();
			break;
		case R.id.rel_2:
			this.dismiss();
			listener.onYes();
			break;
		}
	}

}
