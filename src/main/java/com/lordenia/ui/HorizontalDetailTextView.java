/*
 * Builds both TextViews in code rather than from a layout: the title in 14sp grey, the content in
 * 14sp dark grey. The XML attributes then override those defaults. The title wraps its text and
 * the content takes the remaining width through weight 1, so long content wraps under itself
 * rather than under the title. contentColor holds the colour that the two-argument setText uses.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatec.thm.R;

/**
 * One "label: value" line: the title on the left and the content right after it. attrs
 * htitlestr, htitlecolor, htitlesize and hcontentcolor style it; setText with a colour sets the
 * content's colour for that line.
 */
public class HorizontalDetailTextView extends LinearLayout {

	private TextView tvTitle;
	private TextView tvContent;
	private int contentColor = Color.parseColor("#333333");

	public HorizontalDetailTextView(Context context) {
		this(context, null);
	}

	public HorizontalDetailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.parseColor("#666666"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvContent = new TextView(context);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// This is a 6dp gap between title and content, truncated to whole pixels.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		tvContent.setPadding(pad, 0, 0, 0);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDetailTextView);
		String title = ta.getString(R.styleable.HorizontalDetailTextView_htitlestr);
		if (title != null) {
			tvTitle.setText(title);
		}
		if (ta.hasValue(R.styleable.HorizontalDetailTextView_htitlecolor)) {
			tvTitle.setTextColor(ta.getColor(R.styleable.HorizontalDetailTextView_htitlecolor, 0));
		}
		if (ta.hasValue(R.styleable.HorizontalDetailTextView_htitlesize)) {
			float size = ta.getDimension(R.styleable.HorizontalDetailTextView_htitlesize, 0);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// htitlesize sets both texts, so the label and its value stay the same size.
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		// Without hcontentcolor the default dark grey stays, and it is also what setText without a
		// colour uses later.
		contentColor = ta.getColor(R.styleable.HorizontalDetailTextView_hcontentcolor, contentColor);
		ta.recycle();
		tvContent.setTextColor(contentColor);

		addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 makes the content fill whatever width the title leaves.
		addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
	}

	public void setText(String title, String content) {
		setText(title, content, contentColor);
	}

	public void setText(String title, String content, int color) {
		tvTitle.setText(title);
		tvContent.setText(content);
		// A colour passed here replaces the shown colour but not contentColor, so the next
		// two-argument call goes back to the default.
		tvContent.setTextColor(color);
	}
}
