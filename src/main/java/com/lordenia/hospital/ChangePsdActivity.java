/*
 * Resets a forgotten password with an SMS code. txt1 checks the phone in ed1 and calls
 * Global.checkmobile with "forgetpassword". On success it disables txt1 and starts a background
 * CountdownRunnable, which shows the seconds left on txt1 through mHandler and re-enables txt1 at
 * zero. ok checks ed1 to ed4 in order and sends the new password, its confirmation, the phone and
 * the code to Global.forgetpassword, then closes the page on success.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONObject;

/**
 * 忘记密码：手机号收验证码后设置新密码
 */
public class ChangePsdActivity extends BaseActivity {

	//倒计时用Handler
	private Handler mHandler = new Handler();
	/**
	 * Seconds left before another code may be requested. CountdownRunnable counts it down and
	 * resets it to 60 when done.
	 */
	private int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psd);

		inittitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.txt1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (aq.find(R.id.ed1).getText().toString().equals("")) {
					showToast("请输入手机号");
				} else if (aq.find(R.id.ed1).getText().toString().length() != 11) {
					showToast("请输入正确手机号");
				} else {
					checkmobile();
				}
			}
		});

		aq.find(R.id.ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty phone has length 0 and is caught here too, so ok needs no separate
				// empty check for ed1.
				if (aq.find(R.id.ed1).getText().toString().length() != 11) {
					showToast("请填写正确手机号");
				} else if (aq.find(R.id.ed2).getText().toString().equals("")) {
					showToast("请填写验证码");
				} else if (aq.find(R.id.ed3).getText().toString().equals("")) {
					showToast("请填写新密码");
				} else if (aq.find(R.id.ed4).getText().toString().equals("")) {
					showToast("请填写确认密码");
				} else if (!aq.find(R.id.ed3).getText().toString().equals(aq.find(R.id.ed4).getText().toString())) {
					showToast("新密码与确认密码不一致");
				} else {
					forgetpassword();
				}
			}
		});
	}

	private void checkmobile() {
		// The phone is sent exactly as typed, together with the purpose string "forgetpassword".
		Global.checkmobile(aq, aq.find(R.id.ed1).getText().toString(), "forgetpassword", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException obj) {

			}

			@Override
			public void onComplete(JSONObject json) {
				showToast("验证码已经发送到您的手机上,请注意查收");
				// 倒计时结束前不能再次获取
				aq.find(R.id.txt1).enabled(false);
				new Thread(new CountdownRunnable()).start();
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("忘记密码");
	}

	private void forgetpassword() {
		// The argument order is new password (ed3), confirmation (ed4), phone (ed1) and code
		// (ed2).
		Global.forgetpassword(aq, aq.find(R.id.ed3).getText().toString(), aq.find(R.id.ed4).getText().toString(), aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException obj) {

			}

			@Override
			public void onComplete(JSONObject json) {
				// 回到登录页用新密码登录
				showToast("密码重置成功");
				finish();
			}
		});
	}

	class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// Starting from 60, the loop runs 60 times about one second apart. Each pass lowers
			// countdown before posting, and the posted task reads countdown only when it runs on
			// the handler's thread.
			while (countdown > 0) {
				countdown--;
				// txt1 is changed only inside tasks posted to mHandler, which was made with the
				// activity and so runs them on the thread that created it, not on this worker
				// thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						aq.find(R.id.txt1).text(countdown + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					aq.find(R.id.txt1).text("重新获取");
					aq.find(R.id.txt1).enabled(true);
				}
			});
			// The reset comes after the last post, so the next code request counts down from 60
			// again.
			countdown = 60;
		}
	}
}
