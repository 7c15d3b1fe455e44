package com.lordenia.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tab bar for a ViewPager: one title per page, in equal slots across the bar, with an
 * underline under the current tab that follows the pager as it is swiped. Tapping a title shows
 * its page. setBgLine adds a thin line across the whole bottom; setNavLine styles the underline.
 */
public class NavitationLayout extends RelativeLayout {

	private LinearLayout titleLayout;
	private View bgLine;
	private View navLine;
	private TextView[] titleViews = new TextView[0];
	private ViewPager viewPager;
	private int unselectedColor;
	private int selectedColor;
	private int unselectedSize;
	private int selectedSize;

	public NavitationLayout(Context context) {
		this(context, null);
	}

	public NavitationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one title per page and ties the bar to the pager.
	 *
	 * @param unselectedColor colour resource of the other titles
	 * @param selectedColor colour resource of the current title
	 * @param unselectedSize text size of the other titles, in sp
	 * @param selectedSize text size of the current title, in sp
	 * @param margin space on each side of a title, in dp
	 * @param currentPosition page shown first
	 * @param smoothScroll whether a tap on a title scrolls the pager smoothly
	 */
	public void setViewPager(Context context, String[] titles, ViewPager viewPager,
			int unselectedColor, int selectedColor, int unselectedSize, int selectedSize,
			int margin, int currentPosition, final boolean smoothScroll) {
		this.viewPager = viewPager;
		this.unselectedColor = context.getResources().getColor(unselectedColor);
		this.selectedColor = context.getResources().getColor(selectedColor);
		this.unselectedSize = unselectedSize;
		this.selectedSize = selectedSize;
		int marginPx = dp2px(context, margin);

		titleLayout.removeAllViews();
		titleViews = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tv = new TextView(context);
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			lp.setMargins(marginPx, 0, marginPx, 0);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavitationLayout.this.viewPager.setCurrentItem(index, smoothScroll);
				}
			});
			titleLayout.addView(tv, lp);
			titleViews[i] = tv;
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				moveNavLine(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		if (currentPosition >= 0 && currentPosition < titles.length) {
			viewPager.setCurrentItem(currentPosition, false);
		}
		highlight(viewPager.getCurrentItem());
	}

	/**
	 * A line of the given height (dp) and colour resource across the whole bottom of the bar.
	 */
	public void setBgLine(Context context, int height, int color) {
		if (bgLine == null) {
			bgLine = new View(context);
			addView(bgLine);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, height));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		bgLine.setLayoutParams(lp);
		bgLine.setBackgroundColor(context.getResources().getColor(color));
	}

	/**
	 * The underline of the current tab: height in dp, colour resource, and the tab it starts
	 * under.
	 */
	public void setNavLine(Context context, int height, int color, int currentPosition) {
		if (navLine == null) {
			navLine = new View(context);
			addView(navLine);
		}
		LayoutParams lp = new LayoutParams(tabWidth(), dp2px(context, height));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		navLine.setLayoutParams(lp);
		navLine.setBackgroundColor(context.getResources().getColor(color));
		moveNavLine(currentPosition, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The underline is one tab wide, which is known once the bar has its width.
		if (navLine != null) {
			final int position = viewPager == null ? 0 : viewPager.getCurrentItem();
			post(new Runnable() {
				@Override
				public void run() {
					navLine.getLayoutParams().width = tabWidth();
					navLine.requestLayout();
					moveNavLine(position, 0);
				}
			});
		}
	}

	private int tabWidth() {
		return titleViews.length == 0 ? 0 : getWidth() / titleViews.length;
	}

	private void moveNavLine(int position, float offset) {
		if (navLine != null) {
			navLine.setTranslationX((position + offset) * tabWidth());
		}
	}

	private void highlight(int position) {
		for (int i = 0; i < titleViews.length; i++) {
			boolean selected = i == position;
			titleViews[i].setTextColor(selected ? selectedColor : unselectedColor);
			titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedSize : unselectedSize);
		}
	}

	private static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
