/*
 * Keeps attached only the children for adapter positions leftViewIndex + 1 through rightViewIndex
 * - 1, and all movement happens in onLayout. A drag only changes nextX, a fling only starts the
 * Scroller, and each then requests a layout. onLayout clamps nextX to 0..maxX, takes dx as the
 * change from currentX, drops children that would leave the view, and adds adapter items at both
 * ends. It then shifts every child by dx and stores nextX as currentX. While a fling runs, each
 * pass posts the next one.
 */
package com.lordenia.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways. Only the items in view are
 * attached; those scrolled out are handed back to the adapter as convertView. A tap on an item
 * goes to the OnItemClickListener with its adapter position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Adapter position just left of the first attached child. */
	private int leftViewIndex = -1;
	/** Adapter position the next child on the right will show. */
	private int rightViewIndex = 0;
	/** Scroll position of the content, in pixels from its start. */
	private int currentX;
	/**
	 * This is the scroll position the next layout pass moves to. The gesture handlers write it,
	 * and onLayout clamps it and applies it.
	 */
	private int nextX;
	/**
	 * The largest scroll position. It is unlimited until the last adapter item has been added and
	 * the content's end is known.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first attached child, relative to this view. */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gesture;
	/**
	 * Views dropped at either edge wait here to be handed to getView as convertView; reset empties
	 * it.
	 */
	private Queue<View> removedViews = new LinkedList<View>();
	private boolean dataChanged = false;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// This only sets a flag. The rebuild happens in the next onLayout, which can keep the
			// current scroll position.
			dataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data drops every child and goes back to scroll position 0.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, onGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter always starts at scroll position 0 with no children.
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Items are not selected, only tapped.
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Items are not selected, only tapped.
	}

	private synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removedViews.clear();
		removeAllViewsInLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a wrap_content height the bar is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			// The first item is fetched only to be measured; it is neither attached nor kept.
			View first = adapter.getView(0, null, this);
			if (first.getLayoutParams() == null) {
				first.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			first.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilt from the start, then put back at the same scroll position.
			int oldCurrentX = currentX;
			reset();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		// While a fling runs, its position overrides nextX. computeScrollOffset returns false once
		// the fling has ended.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}

		// dx is how far the content moves right. Scrolling from currentX 100 to nextX 160 gives dx
		// -60, so every child moves 60 pixels left.
		int dx = currentX - nextX;
		// Children are tested and added at their old places shifted by dx, and only positionItems
		// moves them. Dropping first frees views that the filling step can then reuse at the other
		// end.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;

		// Each pass takes one step of the fling. Posting another requestLayout keeps it going
		// until the Scroller finishes or an edge stops it.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A fixed width or height is used exactly, wrap_content gets up to the view's size, and a
		// match_parent height fills the inner height.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT
						? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Items are added on the right while the right edge, after the coming shift, is still
		// inside the view.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// currentX + rightEdge is the content's full width. Example: at currentX 0, items
			// ending at 900 in a 720-wide view give maxX 180. Content narrower than the view gives
			// 0.
			if (rightViewIndex == adapter.getCount() - 1) {
				// The last item is in: the content ends here.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Items are added on the left while a gap would open before the first child. leftViewIndex
		// reaches -1 once item 0 is in.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// displayOffset moves left by each added width, so positionItems places the new first
			// child just before the old one.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would end at or left of 0 after the shift is out of view. Its
		// width goes to displayOffset because the next child now starts the row.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child whose left edge would be at or past the width is out of view. rightViewIndex
		// steps back so that item is fetched again when it scrolls in.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// displayOffset is the first child's left edge, and the children are laid end to end
			// from there at the top padding.
			displayOffset += dx;
			int left = displayOffset;
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children still get the touch; the gestures scroll the row and find taps.
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even when a child has already handled it.
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener onGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling where it is.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				// A sideways drag belongs to this row, not to a scrolling parent.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which scrolls further along,
				// so it is added to nextX.
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// The velocity is negated so that a leftward fling (negative velocityX) raises the
				// scroll position. The fling's end is bounded by 0 and maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect viewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(viewRect);
				if (viewRect.contains((int) e.getX(), (int) e.getY())) {
					// The child index plus the position before the first child gives the adapter
					// position: with leftViewIndex 4, child 2 is item 7.
					int position = leftViewIndex + 1 + i;
					performItemClick(child, position, adapter.getItemId(position));
					break;
				}
			}
			return true;
		}
	};
}
