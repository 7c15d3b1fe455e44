package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatec.thm.R;

/**
 * Title-bar button: an icon and/or a word, centred unless the layout gives a gravity. Each part
 * shows only once it has content (from the src/text attributes or setImageResource/setText). The
 * word is white unless textColor is given, for the coloured title bar.
 */
public class ImageTextView extends LinearLayout {
	private ImageView iv;
	private TextView tv;

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "gravity") == null) {
			setGravity(Gravity.CENTER);
		}
		LayoutInflater.from(context).inflate(R.layout.view_imagetextview, this, true);
		iv = (ImageView) findViewById(R.id.imageView);
		tv = (TextView) findViewById(R.id.textView);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
		int src = a.getResourceId(R.styleable.ImageTextView_src, 0);
		if (src != 0) {
			setImageResource(src);
		}
		String text = a.getString(R.styleable.ImageTextView_text);
		if (text != null) {
			setText(text);
		}
		if (a.hasValue(R.styleable.ImageTextView_textSize)) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.ImageTextView_textSize, tv.getTextSize()));
		}
		if (a.hasValue(R.styleable.ImageTextView_textColor)) {
			tv.setTextColor(a.getColor(R.styleable.ImageTextView_textColor, tv.getCurrentTextColor()));
		}
		a.recycle();
	}

	public void setImageResource(int resId) {
		iv.setImageResource(resId);
		iv.setVisibility(View.VISIBLE);
	}

	public void setText(String text) {
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
	}
}
