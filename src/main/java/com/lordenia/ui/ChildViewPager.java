/*
 * Extends ViewPager to turn short taps into a callback and to keep its parent from taking over
 * horizontal drags while it holds more than one page. Each touch stream also sets
 * Global.mRollViewPagerTouching to true on down and back to false on up or cancel, so other code
 * can see whether this pager is being touched. Listeners are set with setOnSingleTouchListener and
 * receive the pager itself.
 */
package com.lordenia.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordenia.lm.Global;

/**
 * 这个是进行二次滑动事件拦截的ViewPager
 */
public class ChildViewPager extends ViewPager {

    /**
     * Filled on ACTION_DOWN and read on ACTION_UP to measure how far the finger moved.
     */
    PointF downPoint = new PointF();

    OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Only returned as is on the tap path; every other path overwrites it with the result of
        // super.onTouchEvent.
        boolean handled = true;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = evt.getX();
                downPoint.y = evt.getY();

                //防止广告栏点击事件拦截后触发不了OnTouch
                if (getChildCount() > 1)//这里是大于1，如果少于等于1，滑动到最后一张item的时候，你再滑动就不能向下传递事件了  
                    getParent().requestDisallowInterceptTouchEvent(true); //这句话的意思告诉父View我的单击事件我自行处理
                break;
            case MotionEvent.ACTION_UP:
                //当两个Touch点距离过小的是为了避免滑动距离过小判断为Touch事件
                if (PointF.length(evt.getX() - downPoint.x, evt.getY() - downPoint.y) < 5) {
                    // On a tap the up event is not passed to super.onTouchEvent, and the method
                    // returns true.
                    onSingleTouch(ChildViewPager.this);
                    return handled;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //防止广告栏往左滑动到最后一面时出现bug，导致不能再向左边滑动
                if (getChildCount() > 1)//这里是大于1，如果少于等于1，滑动到最后一张item的时候，你再滑动就不能向下传递事件了  
                    getParent().requestDisallowInterceptTouchEvent(true);//这句话的意思告诉父View我的单击事件我自行处理
                break;
            default:
                break;
        }
        handled = super.onTouchEvent(evt);
        return handled;
    }
    
    /**
     * 记录轮播ViewPager是否正在被触摸
     */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Only DOWN, UP and CANCEL change the global flag. Every other action leaves it as it was.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Global.mRollViewPagerTouching = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Global.mRollViewPagerTouching = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

    /**
     * Public, so it can also be invoked directly; does nothing when no listener is set.
     */
    public void onSingleTouch(View v) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public static interface OnSingleTouchListener {
        public void onSingleTouch(View v);
    }
}
