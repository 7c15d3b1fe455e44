/*
 * ViewPager whose swiping is controlled by the scrollable layout attribute. When the attribute is
 * false, both touch hooks report every event as unhandled, so user swipes never move between
 * pages.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentatec.thm.R;

/**
 * 自定义ViewPager：通过属性控制是否可滑动
 */
public class MViewPager extends ViewPager {
	private boolean isScrollable;

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MViewPager);
		// Reads the scrollable attribute; paging stays off unless the layout turns it
		// on.
		isScrollable = ta.getBoolean(R.styleable.MViewPager_scrollable, false);
		ta.recycle();
	}

	/**
	 * When the view is built from code, the flag keeps its default of false, so this instance
	 * never pages by touch.
	 */
	public MViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isScrollable ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isScrollable ? super.onInterceptTouchEvent(event) : false;
	}

}
