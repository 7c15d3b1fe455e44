package com.lordenia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a line of text drawn in its middle, set together with the
 * progress.
 */
public class TextProgressBar extends ProgressBar {

	private String text = "";
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();

	public TextProgressBar(Context context) {
		this(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		// Horizontal by default, whatever style the layout gives.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setProgress(int progress, String text) {
		this.text = text == null ? "" : text;
		setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		float x = (getWidth() - bounds.width()) / 2f - bounds.left;
		float y = (getHeight() - bounds.height()) / 2f - bounds.top;
		canvas.drawText(text, x, y, textPaint);
	}
}
