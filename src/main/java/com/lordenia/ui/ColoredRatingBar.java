/*
 * Keeps one rating, always a multiple of 0.5 from 0 to 5, and draws it as grey stars with a gold
 * copy clipped over the filled part. The rating comes from the XML attribute, from setRating or
 * from touch. setRating and touch go through updateRating, which rounds, stores, redraws and tells
 * the listener only when the value changes, with fromUser true for touch.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentatec.thm.R;

/**
 * A row of five stars filled up to the rating, in half-star steps. Touching or dragging along the
 * row sets the rating unless the bar is an indicator (attr indicator), which only shows it.
 * attr rating gives the starting value.
 */
public class ColoredRatingBar extends View {

	private static final int NUM_STARS = 5;
	private static final int COLOR_FILLED = Color.parseColor("#FFB400");
	private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

	private float rating;
	private boolean indicator;
	private int starSize;
	private int starSpacing;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path starPath = new Path();
	private OnRatingBarChangeListener onRatingBarChangeListener;

	public ColoredRatingBar(Context context) {
		this(context, null);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Star size and gap are 30dp and 6dp, rounded to whole pixels.
		float density = context.getResources().getDisplayMetrics().density;
		starSize = (int) (30 * density + 0.5f);
		starSpacing = (int) (6 * density + 0.5f);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColoredRatingBar);
		indicator = ta.getBoolean(R.styleable.ColoredRatingBar_indicator, false);
		rating = clamp(ta.getFloat(R.styleable.ColoredRatingBar_rating, 0f));
		ta.recycle();
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.onRatingBarChangeListener = listener;
	}

	public void setRating(float rating) {
		updateRating(rating, false);
	}

	private float clamp(float value) {
		// Rounded to the nearest half star, within 0..5.
		float r = Math.round(value * 2) / 2f;
		return Math.max(0f, Math.min(NUM_STARS, r));
	}

	private void updateRating(float value, boolean fromUser) {
		float r = clamp(value);
		// A drag sends many events that round to the same value. This check keeps those repeats
		// from redrawing or reaching the listener.
		if (r != rating) {
			rating = r;
			invalidate();
			if (onRatingBarChangeListener != null) {
				onRatingBarChangeListener.onRatingChanged(this, rating, fromUser);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits five stars and four gaps, and the height is one star, both plus padding.
		int w = NUM_STARS * starSize + (NUM_STARS - 1) * starSpacing + getPaddingLeft() + getPaddingRight();
		int h = starSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = getPaddingTop();
		for (int i = 0; i < NUM_STARS; i++) {
			float left = getPaddingLeft() + i * (starSize + starSpacing);
			buildStar(left, top);
			paint.setColor(COLOR_EMPTY);
			canvas.drawPath(starPath, paint);
			// fill is the share of star i to colour in. With rating 2.5, stars 0 and 1 get 1, star
			// 2 gets 0.5 and the rest get 0, so only the left half of star 2 is clipped in gold.
			float fill = Math.max(0f, Math.min(1f, rating - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(left, top, left + starSize * fill, top + starSize);
				paint.setColor(COLOR_FILLED);
				canvas.drawPath(starPath, paint);
				canvas.restore();
			}
		}
	}

	/** A five-pointed star inside the square at (left, top). */
	private void buildStar(float left, float top) {
		starPath.reset();
		float cx = left + starSize / 2f;
		float cy = top + starSize / 2f;
		float outer = starSize / 2f;
		// The ten points alternate between outer tips and inner corners, 36 degrees apart,
		// starting straight up at -90 degrees. The inner radius is 0.4 of the outer.
		float inner = outer * 0.4f;
		for (int k = 0; k < 10; k++) {
			double angle = Math.PI / 5 * k - Math.PI / 2;
			float radius = k % 2 == 0 ? outer : inner;
			float x = cx + (float) (radius * Math.cos(angle));
			float y = cy + (float) (radius * Math.sin(angle));
			if (k == 0) {
				starPath.moveTo(x, y);
			} else {
				starPath.lineTo(x, y);
			}
		}
		starPath.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here also means the bar gets none of the rest of the gesture.
		if (indicator || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float x = event.getX() - getPaddingLeft();
			// Touching a star's left half gives a half star, its right half a whole one.
			float r = (float) Math.ceil(x * 2 / (starSize + starSpacing)) / 2f;
			// Example with star plus gap = 36 pixels: x = 10 gives ceil(0.56) = 1, so 0.5, and x =
			// 20 gives ceil(1.11) = 2, so 1.0. Touches left of the row or past it clamp to 0 or 5.
			updateRating(r, true);
			return true;
		default:
			// Other actions are still consumed, so the gesture stays with this view.
			return true;
		}
	}

	public interface OnRatingBarChangeListener {
		public void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser);
	}
}
