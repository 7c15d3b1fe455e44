/*
 * A two-pane drawer built on horizontal scrolling. Child 0 must be a LinearLayout whose first two
 * children are ViewGroups. The first is sized to the screen width minus rightPadding, the second
 * to the full width. Scroll position 0 shows the whole menu, and menuWidth shows only the content.
 * isOpen is the state shared by openMenu, closeMenu, toggle and onLayout.
 */
package com.lordenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lordenia.lm.Global;
import com.rentatec.thm.R;

/**
 * 侧滑菜单：一个横向滚动的容器，里面是一个横向 LinearLayout，第一个子 View 是菜单，第二个是内容。
 * 菜单宽度 = 屏幕宽度 - rightPadding（菜单打开时内容露出的宽度）。
 */
public class SlidingMenu extends HorizontalScrollView {
	private int rightPadding;
	private int menuWidth;
	/**
	 * Widths are set on the first measure only; a later change of width does not resize the panes.
	 */
	private boolean measured;
	private boolean isOpen;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		// Falls back to 80 dp when the attribute is not given.
		rightPadding = ta.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
						getResources().getDisplayMetrics()));
		ta.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!measured) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
			ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
			// Example: a 1080 px wide view with rightPadding 240 gives menuWidth 840, so scrolling
			// runs from 0 to 840.
			menuWidth = width - rightPadding;
			menu.getLayoutParams().width = menuWidth;
			content.getLayoutParams().width = width;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-applies the current open or closed position on every change of bounds, so a relayout
		// does not leave the menu half shown.
		if (changed) {
			// 初始隐藏菜单，只显示内容
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 轮播图正被触摸时把滑动留给轮播图
		if (Global.mRollViewPagerTouching) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时滑过一半就打开，否则关闭
			if (getScrollX() < menuWidth / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			// Skipping super on release also skips the scroll view's fling, so the snap is the
			// only movement.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		// isOpen changes at once, while the smooth scroll is still running.
		isOpen = true;
	}

	public void closeMenu() {
		smoothScrollTo(menuWidth, 0);
		isOpen = false;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
