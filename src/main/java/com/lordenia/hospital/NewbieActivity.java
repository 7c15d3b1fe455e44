/*
 * Shows a four-page intro pager with a row of four dot indicators, all built inside a Runnable
 * posted to a Handler so it runs after onCreate returns. Page images are looked up by name, and
 * only the last page takes taps. That tap reads the "type" extra saved in onCreate: "spl" opens
 * MainActivity on a cleared task, "hello" just closes this screen. A page-change listener moves
 * the focused dot using ad_currentItem as the last selected index.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.activity.MainActivity;
import com.lordenia.adapter.NewbieAdapter;
import com.lordenia.ui.ChildViewPager;
import com.prilabex.BaseActivity;
import com.prilabex.DensityUtil;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class NewbieActivity extends BaseActivity {

	private Handler handler;
	/**
	 * The last page's tap calls equals on this directly, so the extra has to be set for that tap
	 * to work.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbie);
		type = getIntent().getStringExtra("type");
		handler = new Handler();
		showAds();
	}

	/**
	 * Index of the dot now shown as focused; the listener clears this one before focusing the new
	 * page's dot.
	 */
	private int ad_currentItem = 0;
	private ChildViewPager viewpager_ad;

	private void showAds() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				viewpager_ad = (ChildViewPager) findViewById(R.id.viewPager);
				ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
				final ImageView[] tips = new ImageView[4];
				for (int y = 0; y < tips.length; y++) {
					ImageView imageView = new ImageView(NewbieActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							DensityUtil.dip2px(NewbieActivity.this, 6),
							DensityUtil.dip2px(NewbieActivity.this, 6));
					// dip2px turns the 6dp dot size and 5dp margins into pixels for the current
					// screen density.
					lp.setMargins(DensityUtil.dip2px(NewbieActivity.this, 5),
							DensityUtil.dip2px(NewbieActivity.this, 5),
							DensityUtil.dip2px(NewbieActivity.this, 5),
							DensityUtil.dip2px(NewbieActivity.this, 5));
					imageView.setLayoutParams(lp);
					tips[y] = imageView;
					// Only the first dot starts focused, matching the pager's opening page 0.
					if (y == 0) {
						tips[y].setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[y].setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}
				ad_currentItem = 0;
				ArrayList<ImageView> templist = new ArrayList<ImageView>();
				for (int i = 0; i < 4; i++) {
					ImageView ad = new ImageView(NewbieActivity.this);
					ad.setScaleType(ImageView.ScaleType.FIT_XY);
					// Drawables are found by name, yin_1 to yin_4, hence i + 1 for a zero-based
					// loop.
					ad.setImageResource(getResources().getIdentifier(
							"yin_" + (i + 1), "drawable", getPackageName()));
					if (i == 3) {
						ad.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Any other type value, such as an empty string, makes the tap do
								// nothing.
								if (type.equals("spl")) {
									goTo(MainActivity.class, new Intent()
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK));
								} else if (type.equals("hello")) {
									finish();
								}
							}
						});
					}
					templist.add(ad);
				}
				viewpager_ad.setAdapter(new NewbieAdapter(
						NewbieActivity.this, templist));
				viewpager_ad
						.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int arg0) {
								tips[ad_currentItem]
										.setImageResource(R.drawable.page_indicator_unfocused);
								// Going from page 1 to page 2 clears dot 1, focuses dot 2 and
								// stores 2; the modulo keeps the index within 0 to 3.
								tips[arg0 % tips.length]
										.setImageResource(R.drawable.page_indicator_focused);
								ad_currentItem = arg0;
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});
			}
		};
		// The Handler was made on the main thread in onCreate, so the setup runs there once
		// onCreate has returned.
		handler.post(r);
	}
}
