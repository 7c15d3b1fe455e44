package com.lordenia.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down from millisInFuture on the main thread. onTick comes at start and then every
 * countDownInterval with the time left and the share of the total already gone (0-100); onFinish
 * comes once the time is up.
 */
public abstract class AdvancedCountdownTimer {

	private static final int MSG_RUN = 1;

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/**
	 * Starts (or restarts) the count from the full time.
	 */
	public final void start() {
		handler.removeMessages(MSG_RUN);
		if (millisInFuture <= 0) {
			onFinish();
			return;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(MSG_RUN));
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				onFinish();
			} else {
				int percent = (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
				onTick(millisLeft, percent);
				// The last wait is cut short so onFinish comes on time.
				sendMessageDelayed(obtainMessage(MSG_RUN), Math.min(countDownInterval, millisLeft));
			}
		}
	};
}
