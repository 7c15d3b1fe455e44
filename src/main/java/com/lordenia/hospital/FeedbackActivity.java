/*
 * Sends the text in ed1 to Global.suggestion as type "1" and closes the page on success. Input
 * that is blank or only whitespace is refused with a toast.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		inittitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The emptiness test trims the text, but suggestion sends it untrimmed, so leading
				// and trailing spaces reach the server.
				if (aq.find(R.id.ed1).getText().toString().trim().equals("")) {
					showToast("请填写您的意见");
				} else {
					suggestion();
				}
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("意见反馈");
	}

	private void suggestion() {
		// type "1"：意见建议
		Global.suggestion(aq, "1", aq.find(R.id.ed1).getText().toString(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject json) {
				showToast("提交成功,感谢您的反馈");
				// The page closes only on success. Faults and errors keep it open with the text
				// intact.
				finish();
			}
		});
	}
}
