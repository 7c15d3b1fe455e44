package com.lordenia.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The "into the cart" flight: a picture flies from a point in the window to a target view.
 */
public class AnimUtils {

	private static final long DURATION = 800;

	/**
	 * Puts v on a layer over the whole window at startLocation (window coordinates, as from
	 * getLocationInWindow), then moves it to target's place, straight across and falling faster
	 * on the way down. listener hears the flight's start and end; the layer is removed after the
	 * end has been reported. v's context must be the Activity whose window it flies over.
	 */
	public static void setAnim(final ImageView v, View target, int[] startLocation,
			final AnimationListener listener) {
		Activity activity = (Activity) v.getContext();
		final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout animLayout = new FrameLayout(activity);
		rootView.addView(animLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		animLayout.addView(v, lp);

		int[] endLocation = new int[2];
		target.getLocationInWindow(endLocation);
		int endX = endLocation[0] - startLocation[0];
		int endY = endLocation[1] - startLocation[1];

		TranslateAnimation moveX = new TranslateAnimation(0, endX, 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, endY);
		moveY.setInterpolator(new AccelerateInterpolator());

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(moveY);
		set.addAnimation(moveX);
		set.setDuration(DURATION);
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
				// Removed on the next pass, not while the end is still being delivered.
				rootView.post(new Runnable() {
					@Override
					public void run() {
						rootView.removeView(animLayout);
					}
				});
			}
		});
		v.startAnimation(set);
	}
}
