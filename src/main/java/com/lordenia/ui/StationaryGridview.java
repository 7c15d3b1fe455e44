package com.lordenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of all its rows, so it does not scroll by itself.
 */
public class StationaryGridview extends GridView {

	public StationaryGridview(Context context) {
		super(context);
	}

	public StationaryGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationaryGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
