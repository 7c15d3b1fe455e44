/*
 * Lists the possible diseases for a sex, body part and comma-joined symptom string passed in the
 * intent. onCreate reads those extras, and initViews requests the list from Global.getDisease. The
 * callback stores the parsed list and posts 0 when it is empty or unparsable, or 1 otherwise.
 * handleMessage toggles the empty-text view and rebuilds the adapter in both cases. Tapping a row
 * opens GuideDiseaseDetailActivity for that disease.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.GuideLIst2Adapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Disease;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医导-》可能疾病列表
 * 
 * 
 */
public class GuideListActivity2 extends BaseActivity implements Handler.Callback {

	private Handler handler;
	private ListView listView;
	private GuideLIst2Adapter adapter;
	private ArrayList<Disease> diseases;
	private String bodypart;
	private String sex;
	private String symptom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_dotline);
		finishOn("com.adonis.shundownact.lm");
		Intent intent = getIntent();
		bodypart = intent.getStringExtra("bodypart");
		sex = intent.getStringExtra("sex");
		// "params" holds the joined symptom names built by GuideListActivity, such as "头痛, 发热".
		symptom = intent.getStringExtra("params");
		initViews();
		initTitlebar();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Message 0 shows the empty notice; message 1 hides it.
			aq.find(R.id.tv_empty).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			break;
		}
		// Runs for every message, so a failed parse also rebinds the list with whatever diseases
		// currently holds.
		adapter = new GuideLIst2Adapter(GuideListActivity2.this, diseases);
		listView.setAdapter(adapter);
		return false;
	}

	/**
	 * 请求数据列表
	 * 
	 * @param sex
	 */
	private void requestBodyList(String sex) {
		// sex comes in as the argument, while bodypart and symptom are read from fields set in
		// onCreate.
		Global.getDisease(aq, sex,bodypart,symptom,new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject result) {
				try {
					String data = result.getString("data");
					diseases = JsonUtils.parse2DiseaseList(data);
					// An empty list goes through the same message as a parse failure, showing the
					// empty notice.
					if (diseases.size() == 0) {
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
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

	/** 初始化TitleBar */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("可能疾病");

		// 向左键
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		handler = new Handler(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				Disease disease = diseases.get(postion);
				// Uses a fresh intent, so the detail screen receives only the "disease" extra and
				// none of the search extras.
				goTo(GuideDiseaseDetailActivity.class ,new Intent().putExtra("disease", disease.getDisease()));
			}
		});

		requestBodyList(sex);
	}
}
