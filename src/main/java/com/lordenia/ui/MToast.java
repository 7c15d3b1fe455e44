package com.lordenia.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for about ms milliseconds. It may be called from any thread: the toast is made
 * and shown on the main thread.
 */
public class MToast {

	public static void showToast(final Context context, final String msg, final int ms) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				boolean isLong = ms > 2000;
				final Toast toast = Toast.makeText(context, msg,
						isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.show();
				if (ms < (isLong ? 3500 : 2000)) {
					// Toast has only two lengths; a shorter time is kept by cancelling it early.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							toast.cancel();
						}
					}, ms);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
