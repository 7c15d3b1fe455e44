/*
 * Shows one shop as three swipeable pages. The shop name and id come from the launching intent;
 * the name becomes the title and the id is passed to each of the three fragments in the ViewPager.
 * Three text tabs each jump to their page when clicked. A cursor view one third of the screen wide
 * slides under the tabs while pages scroll, and the selected tab's text is recolored. onCreate
 * must call initTitlebar before InitViewPager, because shopid is read there and the fragments need
 * it.
 */
package com.lordenia.hospital;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.adapter.ShopFragmentAdapter;
import com.lordenia.fragment.ShopFragment1;
import com.lordenia.fragment.ShopFragment2;
import com.lordenia.fragment.ShopFragment3;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseFragmentActivity;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class ShopDetailsActivity extends BaseFragmentActivity {

	private TextView view1, view2, view3;// 页卡标题
	private TextView barText;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Fragment数组界面
	/**
	 * Page index last reported by onPageSelected, starting at 0; onPageScrolled uses it as the
	 * base position for the cursor.
	 */
	private int currIndex;// 当前页卡编号

	private String shopname, shopid;

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);

		// initview must run before the pager exists, because onPageSelected recolors view1 to
		// view3.
		initTitlebar();
		initview();
		InitTextBar();
		InitViewPager();

	}

	private void initview() {
		view1 = (TextView) findViewById(R.id.tv1);
		view2 = (TextView) findViewById(R.id.tv2);
		view3 = (TextView) findViewById(R.id.tv3);
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));

	}

	/**
	 * Each instance keeps the page index it was built with, so the three tabs share one class but
	 * open different pages.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	}

	public void InitTextBar() {
		barText = (TextView) super.findViewById(R.id.cursor);

		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// Each of the three tabs gets an equal share of the screen, e.g. 1080 px wide gives a 360
		// px cursor.
		int tabLineLength = displayMetrics.widthPixels / 3;
		// The cast assumes the cursor's parent is a LinearLayout; any other parent throws
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();

		Fragment shopFragment1 = ShopFragment1.newInstance(shopid);
		Fragment shopFragment2 = ShopFragment2.newInstance(shopid);
		Fragment shopFragment3 = ShopFragment3.newInstance(shopid);

		fragmentList.add(shopFragment1);
		fragmentList.add(shopFragment2);
		fragmentList.add(shopFragment3);

		mPager.setAdapter(new ShopFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void initTitlebar() {
		shopname = getIntent().getStringExtra("shopname");
		shopid = getIntent().getStringExtra("shop");
		aq.find(R.id.titlebar_title).text(shopname);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int position, float offset, int offsetPixels) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
					.getLayoutParams();

			// position is the page on the left side of the scroll and offset runs from 0 to 1.
			// Dragging forward (currIndex == position): margin = currIndex*w + w*offset, e.g.
			// w=360, currIndex 1, offset 0.5 gives 540. Dragging back (currIndex > position):
			// margin = currIndex*w - (1-offset)*w, e.g. currIndex 1, offset 0.25 gives 360 - 270 =
			// 90. Any other case leaves the margin unchanged.
			if (currIndex == position) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText
						.getWidth() * offset);
			} else if (currIndex > position) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - offset)
						* barText.getWidth());
			}

			barText.setLayoutParams(ll);
		}

		public void onPageSelected(int position) {
			currIndex = position;

			// i is the 1-based page number. Only pages 1 to 3 change colors; any other value
			// leaves the tabs as they were.
			int i = currIndex + 1;
			if (i == 1) {
				view1.setTextColor(Color.parseColor("#664599"));
				view2.setTextColor(Color.parseColor("#000000"));
				view3.setTextColor(Color.parseColor("#000000"));
			} else if (i == 2) {

				view1.setTextColor(Color.parseColor("#000000"));
				view2.setTextColor(Color.parseColor("#664599"));
				view3.setTextColor(Color.parseColor("#000000"));

			} else if (i == 3) {
				view1.setTextColor(Color.parseColor("#000000"));
				view2.setTextColor(Color.parseColor("#000000"));
				view3.setTextColor(Color.parseColor("#664599"));
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			System.out.println("我的位信息" + arg0);
		}
	}

}
