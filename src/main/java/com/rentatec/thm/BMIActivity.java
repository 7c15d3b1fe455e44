/*
 * BMI self-test screen. Once height and weight are both non-empty, it sends them as typed to the
 * server through Global.bmitest and shows the returned description. No BMI arithmetic happens
 * here.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.DataBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BMIActivity extends BaseActivity {
	/**
	 * Holds only the latest response, and only its BMI description is read.
	 */
	private DataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		inittitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bmitest();
			}
		});
	}

	private void bmitest() {
		// Checks only for empty text; the strings are sent unparsed, so no numeric range is
		// checked here.
		if (aq.find(R.id.ed1).getText().toString().equals("")) {
			showToast("请输入您的身高");
		} else if (aq.find(R.id.ed2).getText().toString().equals("")) {
			showToast("请输入您的体重");
		} else {
			// Each tap starts a new request, so the last response to complete sets txt1.
			Global.bmitest(aq, aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), new OnResultReturnListener() {

				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException me) {

				}

				@Override
				public void onComplete(JSONObject json) {
					try {
						String datacontent = json.getString("data");
						bean = JsonUtils.parse2Obj(datacontent, DataBean.class);
						aq.find(R.id.txt1).text(bean.getBmidscr());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titlebar_title.setText("BMI自测");
	}
}
