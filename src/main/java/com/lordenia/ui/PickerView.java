package com.lordenia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of strings: the chosen one sits large in the middle with its neighbours smaller
 * and fainter above and below. Dragging up or down moves the choice one item per row height;
 * when the finger lifts the choice snaps to the middle and the listener hears its text.
 * New data starts at the first item.
 */
public class PickerView extends View {

	/** Items drawn on each side of the chosen one. */
	private static final int SIDE_ITEMS = 2;

	private List<String> dataList = new ArrayList<String>();
	private int currentSelected = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float maxTextSize;
	private float minTextSize;
	private float itemHeight;
	private float lastDownY;
	/** How far the wheel is dragged from rest, in pixels; positive is down. */
	private float moveLen = 0;
	private onSelectListener selectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		float density = context.getResources().getDisplayMetrics().density;
		maxTextSize = 20 * scaled;
		minTextSize = 14 * scaled;
		itemHeight = 40 * density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		selectListener = listener;
	}

	public void setData(List<String> datas) {
		dataList = datas == null ? new ArrayList<String>() : datas;
		currentSelected = 0;
		moveLen = 0;
		invalidate();
	}

	/**
	 * Shows the item at index without telling the listener.
	 */
	public void setSelected(int index) {
		if (index >= 0 && index < dataList.size()) {
			currentSelected = index;
			moveLen = 0;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (itemHeight * (SIDE_ITEMS * 2 + 1)) + getPaddingTop() + getPaddingBottom();
		int w = (int) (maxTextSize * 4) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dataList.isEmpty()) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f + moveLen;
		for (int i = -SIDE_ITEMS - 1; i <= SIDE_ITEMS + 1; i++) {
			int index = currentSelected + i;
			if (index < 0 || index >= dataList.size()) {
				continue;
			}
			float y = cy + i * itemHeight;
			// Size and opacity fall off with the distance from the middle.
			float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (itemHeight * (SIDE_ITEMS + 1)));
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
			paint.setColor(i == 0 && Math.abs(moveLen) < itemHeight / 2 ? Color.parseColor("#333333")
					: Color.parseColor("#999999"));
			paint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = y - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(dataList.get(index), cx, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			lastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastDownY;
			lastDownY = event.getY();
			// Dragging down brings earlier items to the middle, dragging up later ones.
			while (moveLen > itemHeight / 2 && currentSelected > 0) {
				currentSelected--;
				moveLen -= itemHeight;
			}
			while (moveLen < -itemHeight / 2 && currentSelected < dataList.size() - 1) {
				currentSelected++;
				moveLen += itemHeight;
			}
			// No dragging past either end.
			if (currentSelected == 0 && moveLen > 0) {
				moveLen = 0;
			}
			if (currentSelected == dataList.size() - 1 && moveLen < 0) {
				moveLen = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveLen = 0;
			invalidate();
			if (selectListener != null && !dataList.isEmpty()) {
				selectListener.onSelect(dataList.get(currentSelected));
			}
			break;
		default:
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
