package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rentatec.thm.R;

/**
 * Spinner shown while a request runs. A touch outside does not close it; the request's callback
 * does.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		ImageView iv = (ImageView) findViewById(R.id.iv_loading);
		iv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_dialog_anim));
	}
}
