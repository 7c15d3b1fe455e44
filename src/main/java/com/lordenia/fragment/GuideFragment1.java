/*
 * Shows a front and a back body figure that flip with a 3D rotation. Tapping a body part opens
 * GuideListActivity with that part's type and sex "2". Views are bound by the no-argument
 * initViews() from onViewCreated, because the base hook initViews(View) is left empty. A flip runs
 * in two halves: applyRotation turns rlMain from 0 to 90 degrees, then DisplayNextView posts
 * SwapViews, which swaps the frames, turns rlMain from -90 back to 0 and toggles flag.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.hospital.GuideListActivity;
import com.lordenia.ui.MImageView;
import com.lordenia.ui.Rotate3dAnimation;
import com.prilabex.BaseFragment;
import com.rentatec.thm.R;

public class GuideFragment1 extends BaseFragment {
	private FrameLayout frameLayout1;
	private FrameLayout frameLayout2;
	private RelativeLayout rlMain;
	/**
	 * 0 while frameLayout1 (the front figure) shows, -1 while frameLayout2 shows. It changes only
	 * at the end of SwapViews.run, so a tap before then sees the old value.
	 */
	private int flag = 0;
	@Override
	public void refreshUI(Intent intent) {
		
	}

	@Override
	protected void initViews(View containerView) {
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getView() returns the root only after onCreateView has returned, so the binding waits
		// until this point.
		initViews();
	}
	@Override
	protected int getContainerView() {
		return R.layout.guidefrag1;
	}

	@Override
	public String setParentTitle() {
		return null;
	}
	
	
	/**
	 * Starts the same flip as btn_rotate, for callers outside the fragment. A flag value other
	 * than 0 or -1 would start nothing.
	 */
	public void performRotation() {
		switch (flag) {
		case -1: {
			applyRotation(-1, 0, 90);
			break;
		}
		case 0: {
			applyRotation(0, 0, 90);
			break;
		}
		}
	}
	
	protected void initViews() {
		this.rlMain = (RelativeLayout)getView().findViewById(R.id.rl_main);
		this.frameLayout1 = (FrameLayout)getView().findViewById(R.id.fl_man);
		frameLayout2 = (FrameLayout)getView().findViewById(R.id.fl_man2);
		final ImageView iv = (ImageView)getView().findViewById(R.id.iv);
		MImageView miv = (MImageView)getView().findViewById(R.id.miv);
		// miv draws the front image inside frameLayout1, and miv2 draws the back image inside
		// frameLayout2.
		miv.setParentLayout(frameLayout1);
		miv.setImageResource(R.drawable.man_front22);
		MImageView miv2 = (MImageView)getView().findViewById(R.id.miv2);
		miv2.setParentLayout(frameLayout2);
		miv2.setImageResource(R.drawable.man_back22);
		aq.find(R.id.btn_rotate).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (flag) {
				case -1: {
					applyRotation(-1, 0, 90);
					break;
				}
				case 0: {
					applyRotation(0, 0, 90);
					break;
				}
				}
			}
		});
		miv.setListener(new MImageView.OnBodyClickedListener() {
			@Override
			public void onBodyClicked(String type) {
				// Both figures pass sex "2"; GuideFragment2 passes "1".
				goTo(GuideListActivity.class, new Intent().putExtra("type", type).putExtra("sex", "2"));
			}
		});
		miv2.setListener(new MImageView.OnBodyClickedListener() {
			@Override
			public void onBodyClicked(String type) {
				goTo(GuideListActivity.class, new Intent().putExtra("type", type).putExtra("sex", "2"));
			}
		});
	}

	private void applyRotation(int positionTemp, float start, float end) {
		// The pivot is rlMain's centre, read at call time: a 1080x1600 view pivots at (540, 800).
		final float centerX = rlMain.getWidth() / 2.0f;
		final float centerY = rlMain.getHeight() / 2.0f;
		//这里就是非常简单的通过动画做了一个翻转
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// fillAfter keeps rlMain at 90 degrees, edge-on, after the first half ends, until
		// SwapViews starts the second half.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// positionTemp is the flag value at tap time; it travels through the listener so SwapViews
		// knows which frame to show.
		rotation.setAnimationListener(new DisplayNextView(positionTemp));
		rlMain.startAnimation(rotation);
	}
	
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		//这个类其实就是一个listener，希望在动画结束之后开始执行另一个动画
		private DisplayNextView(int position) {
			mPosition = position;
		}
		
		public void onAnimationStart(Animation animation) {
		}
		
		public void onAnimationEnd(Animation animation) {
			// The swap is posted to rlMain's message queue, so it runs after this callback instead
			// of inside it.
			rlMain.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = rlMain.getWidth() / 2.0f;
			final float centerY = rlMain.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			// Position 0 reveals frameLayout2 and -1 reveals frameLayout1. Both halves start from
			// -90 so the new face turns in from edge-on.
			if (mPosition > -1) {
				frameLayout1.setVisibility(View.GONE);
				frameLayout2.setVisibility(View.VISIBLE);
				frameLayout2.requestFocus();
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			} else {
				frameLayout2.setVisibility(View.GONE);
				frameLayout1.setVisibility(View.VISIBLE);
				frameLayout1.requestFocus();
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rlMain.startAnimation(rotation);
			// Flipping flag here makes the next tap rotate back toward the other frame: 0 becomes
			// -1, and -1 becomes 0.
			flag = (flag == 0) ? -1 : 0;
		}
	}
}
