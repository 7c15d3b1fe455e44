/*
 * Shows a front and a back female figure that flip with a 3D rotation. A tapped body part opens
 * GuideListActivity with its type and sex "1". Binding waits for onViewCreated, since
 * initViews(View) is empty. applyRotation turns rlMain to 90 degrees, then its listener posts
 * SwapViews, which swaps fl_woman and fl_woman2, turns rlMain back from -90 to 0 and toggles flag.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lordenia.hospital.GuideListActivity;
import com.lordenia.ui.MImageView;
import com.lordenia.ui.Rotate3dAnimation;
import com.prilabex.BaseFragment;
import com.rentatec.thm.R;

public class GuideFragment2 extends BaseFragment {
	private FrameLayout frameLayout1;
	private FrameLayout frameLayout2;
	private RelativeLayout rlMain;
	/**
	 * 0 while frameLayout1 (front) is visible, -1 while frameLayout2 (back) is. SwapViews.run is
	 * the only place it changes.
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
		// The views are looked up through getView(), which is non-null only once onCreateView has
		// returned.
		initViews();
	}
	@Override
	protected int getContainerView() {
		return R.layout.guidefrag2;
	}

	@Override
	public String setParentTitle() {
		return null;
	}
	
	
	/**
	 * Runs the same flip as btn_rotate for outside callers. Only flag values 0 and -1 start an
	 * animation.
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
		frameLayout1 = (FrameLayout)getView().findViewById(R.id.fl_woman);
		frameLayout2 = (FrameLayout)getView().findViewById(R.id.fl_woman2);
		MImageView miv = (MImageView)getView().findViewById(R.id.miv);
		// miv carries the front image inside frameLayout1, and miv2 the back image inside
		// frameLayout2.
		miv.setParentLayout(frameLayout1);
		miv.setImageResource(R.drawable.woman_front22);
		MImageView miv2 = (MImageView)getView().findViewById(R.id.miv2);
		miv2.setParentLayout(frameLayout2);
		miv2.setImageResource(R.drawable.woman_back22);
		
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
				// Sex "1" is sent from both figures here, against "2" in GuideFragment1.
				goTo(GuideListActivity.class, new Intent().putExtra("type", type).putExtra("sex", "1"));
			}
		});
		miv2.setListener(new MImageView.OnBodyClickedListener() {
			@Override
			public void onBodyClicked(String type) {
				goTo(GuideListActivity.class, new Intent().putExtra("type", type).putExtra("sex", "1"));
			}
		});
	}

	private void applyRotation(int positionTemp, float start, float end) {
		// The pivot is the centre of rlMain's current size; for example, 720x1280 gives (360,
		// 640).
		final float centerX = rlMain.getWidth() / 2.0f;
		final float centerY = rlMain.getHeight() / 2.0f;
		//这里就是非常简单的通过动画做了一个翻转
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// fillAfter holds the 90-degree pose until SwapViews replaces the animation.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener carries the tap-time flag value forward to pick which frame to reveal.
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
			// Posting delays the visibility swap until after the animation callback has returned.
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
			// Position 0 hides the front and shows the back; -1 does the reverse.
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
			// The new flag matches the frame now visible, so the next tap flips back.
			flag = (flag == 0) ? -1 : 0;
		}
	}
}
