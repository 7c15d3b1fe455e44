/*
 * Draws 27 letters in equal horizontal bands down the view's height and maps a finger's y position
 * to one of those bands. The chosen band index, choose, is shared between the two methods. The
 * touch handler sets it, then invalidates the view. onDraw reads it to paint that letter blue and
 * bold and the others grey. The tinted background is a second cue that a touch is in progress.
 * Lifting or cancelling the touch clears the tint, the highlight and the large letter display.
 */
package com.lordenia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index down the side of a list: A to Z, then # for everything else. Touching or
 * sliding over it reports each new letter to the listener and shows it large in the TextView given
 * by setTextView; that view hides again when the finger lifts.
 */
public class MyLetterSortView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * -1 means no letter is highlighted. It also makes the first band touched always count as a
	 * change.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public MyLetterSortView(Context context) {
		this(context, null);
	}

	public MyLetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the letters follow the user's font-size setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 540 px tall view gives each letter a 20 px band.
		float singleHeight = (float) getHeight() / LETTERS.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			boolean chosen = i == choose;
			paint.setColor(chosen ? Color.parseColor("#0097EA") : Color.parseColor("#666666"));
			paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			// ascent is negative. Subtracting the average of ascent and descent puts the glyph's
			// middle on the band's centre line.
			float y = singleHeight * i + singleHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: y = 250 on a 540 px view gives 250 / 540 × 27 = 12.5, truncated to 12, which is
		// "M". A finger that slides past the bottom yields 27 or more and is ignored by the range
		// check below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting to -1 lets the next touch report a letter even if it is the same as the
			// last one.
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Only a change of band notifies the listener, so sliding within one letter reports it
			// once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// super is never called, so this view consumes the whole gesture itself and onTouchEvent
		// and click listeners are never reached.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
