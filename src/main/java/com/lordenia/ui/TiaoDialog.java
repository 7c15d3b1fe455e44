/*
 * Dialog that shows a string as text and, below it, as a barcode bitmap built by
 * QRCodeUtil.creatBarcode from that same string.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.utils.QRCodeUtil;
import com.rentatec.thm.R;

public class TiaoDialog extends Dialog {

	private String title;
	private TextView txt;
	private ImageView image;
	private Context context;
	private int width;

	public TiaoDialog(Context context, int theme) {
		super(context, theme);
	}

	public TiaoDialog(Context context, boolean cancelable,
					  OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Closes on back or outside tap, and keeps the context because creatBarcode needs it in
	 * onCreate.
	 */
	public TiaoDialog(Context context, String title, int width) {
		super(context, R.style.Translucent_NoTitle);
		this.title = title;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		this.width = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tiao_dialog);
		txt = (TextView) findViewById(R.id.txt);
		txt.setText(title);

		image = (ImageView) findViewById(R.id.image);

		// The barcode is built on the UI thread each time onCreate runs, from the same title text,
		// requested at 1800 by 1000.
		Bitmap bitmap = QRCodeUtil.creatBarcode(context, title, 1800, 1000, false);

		image.setImageBitmap(bitmap);
	}

}
