package com.lordenia.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentatec.thm.R;

/**
 * A body figure (front or back) that reports which body area a tap falls on, and marks the tapped
 * spot in the FrameLayout it sits in. The area codes are the server's bodygra, by height on the
 * figure: head "1", neck "2", arms "5" (the outer quarters from shoulders to hips), then on the
 * front chest "3", belly "4", groin "7" (the sex's own part), and on the back (man_back22,
 * woman_back22) back, lower back and buttocks "6"; below that the legs "5" (limbs).
 */
public class MImageView extends ImageView {

	private FrameLayout parentLayout;
	private ImageView marker;
	private boolean backSide;
	private OnBodyClickedListener listener;

	public MImageView(Context context) {
		super(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentLayout(FrameLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	public void setListener(OnBodyClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		backSide = resId == R.drawable.man_back22 || resId == R.drawable.woman_back22;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			String type = bodyAt(event.getX(), event.getY());
			if (type != null) {
				markSpot(event.getX(), event.getY());
				if (listener != null) {
					listener.onBodyClicked(type);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The area code under a point of this view, or null off the figure.
	 */
	private String bodyAt(float x, float y) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		// From view coordinates to the picture's own, then to fractions of it.
		float[] pt = { x - getPaddingLeft(), y - getPaddingTop() };
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		inverse.mapPoints(pt);
		float fx = pt[0] / d.getIntrinsicWidth();
		float fy = pt[1] / d.getIntrinsicHeight();
		if (fx < 0 || fx > 1 || fy < 0 || fy > 1) {
			return null;
		}
		if (fy < 0.13f) {
			return "1";
		}
		if (fy < 0.18f) {
			return "2";
		}
		if (fy < 0.52f && (fx < 0.25f || fx > 0.75f)) {
			return "5";
		}
		if (fy < 0.35f) {
			return backSide ? "6" : "3";
		}
		if (fy < 0.47f) {
			return backSide ? "6" : "4";
		}
		if (fy < 0.55f) {
			return backSide ? "6" : "7";
		}
		return "5";
	}

	/**
	 * Puts a small circle over the tapped point, on the parent layout.
	 */
	private void markSpot(float x, float y) {
		if (parentLayout == null) {
			return;
		}
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		if (marker == null) {
			marker = new ImageView(getContext());
			marker.setImageResource(R.drawable.circlebg);
			marker.setScaleType(ScaleType.FIT_XY);
			parentLayout.addView(marker, new FrameLayout.LayoutParams(size, size));
		}
		// The point in the parent layout's coordinates, through any layouts between them.
		float left = x;
		float top = y;
		View v = this;
		while (v != parentLayout && v.getParent() instanceof View) {
			left += v.getLeft();
			top += v.getTop();
			v = (View) v.getParent();
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) marker.getLayoutParams();
		lp.leftMargin = (int) left - size / 2;
		lp.topMargin = (int) top - size / 2;
		marker.setLayoutParams(lp);
	}

	public interface OnBodyClickedListener {
		public void onBodyClicked(String type);
	}
}
