/*
 * Inflates the two-line layout into itself, then reads the title styling from XML. Each attribute
 * is applied only when present, so otherwise the layout's own text, colour and size remain. The
 * content is set only through setText, which also replaces the title.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatec.thm.R;

/**
 * A titled block: a title line above its content text (layout view_detailtextview). attrs
 * titlestr, titlecolor and titlesize style the title.
 */
public class DetailTextView extends LinearLayout {

	private TextView tvTitle;
	private TextView tvContent;

	public DetailTextView(Context context) {
		this(context, null);
	}

	public DetailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// With attachToRoot the layout's views become children of this view, which is what lets
		// findViewById below find them.
		LayoutInflater.from(context).inflate(R.layout.view_detailtextview, this, true);
		tvTitle = (TextView) findViewById(R.id.t1);
		tvContent = (TextView) findViewById(R.id.t2);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailTextView);
		String title = ta.getString(R.styleable.DetailTextView_titlestr);
		if (title != null) {
			tvTitle.setText(title);
		}
		if (ta.hasValue(R.styleable.DetailTextView_titlecolor)) {
			tvTitle.setTextColor(ta.getColor(R.styleable.DetailTextView_titlecolor, 0));
		}
		if (ta.hasValue(R.styleable.DetailTextView_titlesize)) {
			// getDimension already returns pixels, so the size is set as PX and is not scaled a
			// second time.
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ta.getDimension(R.styleable.DetailTextView_titlesize, 0));
		}
		ta.recycle();
	}

	public void setText(String title, String content) {
		tvTitle.setText(title);
		tvContent.setText(content);
	}
}
