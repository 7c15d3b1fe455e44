/*
 * Shows the full record of one disease. onCreate reads the "disease" extra and asks
 * Global.getDiseaseDetail for it. The response callback parses its "data" string into a
 * DiseaseDetail, stores it in obj and posts message 1 on success or 0 on failure to a handler
 * bound to this activity. handleMessage reacts only to 1, so the seven labelled rows are filled in
 * only after obj is set; on failure they stay as the layout defines them.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.DiseaseDetail;
import com.lordenia.ui.DetailTextView;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导医-》疾病详情
 * 
 * 
 */
public class GuideDiseaseDetailActivity extends BaseActivity implements
		Handler.Callback {

	/**
	 * Carries the parse result from the network callback to handleMessage: message 1 means obj
	 * holds a parsed detail, 0 means parsing failed.
	 */
	private Handler handler;
	/**
	 * Written in the request callback before message 1 is sent. initViews reads it, so initViews
	 * must not run before that message arrives.
	 */
	private DiseaseDetail obj;
	private DetailTextView dtv1;
	private DetailTextView dtv2;
	private DetailTextView dtv3;
	private DetailTextView dtv4;
	private DetailTextView dtv5;
	private DetailTextView dtv6;
	private DetailTextView dtv7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_disease_detail);
		// Same action string that the "完成" button broadcasts and that both guide list screens also
		// pass to finishOn.
		finishOn("com.adonis.shundownact.lm");
		// Created before the request goes out, so the callback never finds handler null.
		handler = new Handler(this);
		// GuideListActivity2 fills this extra with Disease.getDisease() of the tapped row.
		request(getIntent().getStringExtra("disease"));
		initTitlebar();
	}

	private void initTitlebar() {
		((TextView) findViewById(R.id.titlebar_title)).setText("疾病详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("完成");
		itv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button does not finish the screen itself; it sends a broadcast with this
				// action, on which the guide's list and detail screens finish.
				sendBroadcast(new Intent("com.adonis.shundownact.lm"));
			}
		});
	}

	/**
	 * Runs only from message 1, which is posted only when obj is non-null. Each row gets a fixed
	 * Chinese label and one field of the detail.
	 */
	private void initViews() {
		dtv1 = (DetailTextView) findViewById(R.id.dtv1);
		dtv2 = (DetailTextView) findViewById(R.id.dtv2);
		dtv3 = (DetailTextView) findViewById(R.id.dtv3);
		dtv4 = (DetailTextView) findViewById(R.id.dtv4);
		dtv5 = (DetailTextView) findViewById(R.id.dtv5);
		dtv6 = (DetailTextView) findViewById(R.id.dtv6);
		dtv7 = (DetailTextView) findViewById(R.id.dtv7);

		dtv1.setText("科室", obj.getDivname());
		dtv2.setText("疾病名称", obj.getDiseasename());
		dtv3.setText("疾病描述", obj.getDiseasedesc());
		dtv4.setText("疾病病因", obj.getDiseaseeti());
		dtv5.setText("疾病症状", obj.getDiseasesym());
		dtv6.setText("疾病诊断", obj.getDiseasemed());
		dtv7.setText("疾病治疗", obj.getDiseasetre());
	}

	private void request(String disease) {
		Global.getDiseaseDetail(aq, disease, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject result) {
				try {
					// A missing "data" key makes getString throw JSONException, which lands in the
					// catch and is reported as message 0.
					String data = result.getString("data");
					obj = JsonUtils.parse2Obj(data, DiseaseDetail.class);
					if (obj != null) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}

			}

			@Override
			public void onError(MAppException arg0) {

			}

			@Override
			public void onFault(int arg0) {

			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 has no case, so a failed load leaves the screen unfilled without any notice.
		switch (msg.what) {
		case 1:
			initViews();
			break;
		}
		return false;
	}

}
