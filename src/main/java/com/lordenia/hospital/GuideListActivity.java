/*
 * A two-pane symptom picker. The left list shows body parts for the given sex; the right list
 * shows the symptoms of the selected part. On start the body list is requested; message 1 builds
 * its adapter, and markList0 preselects the part whose bodygra equals the "type" extra and
 * requests its symptoms. Message 2 builds the symptom adapter. "继续" joins the checked symptom
 * names and opens GuideListActivity2 with the current bodypart. bodypart is the shared state that
 * ties the two lists to that final step.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.BodyAdapter;
import com.lordenia.adapter.SymptomAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Body;
import com.lordenia.model.Symptom;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导诊主页
 * 
 */
public class GuideListActivity extends BaseActivity implements Handler.Callback {

	private Handler handler;
	private BodyAdapter bodyAdapter;
	private ArrayList<Body> bodies;
	private SymptomAdapter symptomAdapter;
	/**
	 * Starts empty so that pressing "继续" before any symptom response arrives iterates nothing
	 * instead of failing.
	 */
	private ArrayList<Symptom> symptoms = new ArrayList<Symptom>();
	private ListView lv0;
	private ListView lv1;
	private String type;
	private String sex;
	/**
	 * Stays null until a part is chosen by markList0 or by a click, and goWithCheckedItemsId does
	 * nothing while it is null.
	 */
	private String bodypart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidelist);
		finishOn("com.adonis.shundownact.lm");
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		sex = intent.getStringExtra("sex");
		initViews();
		initTitlebar();
	}

	/**
	 * 请求部位一级列表数据
	 * 
	 * @param sex
	 */
	private void requestBodyList(String sex) {
		Global.getBodyList(aq, sex, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject result) {
				try {
					String data = result.getString("data");
					bodies = JsonUtils.parse2BodyList(data);
					// An empty or unparsable list is reported as message 0, which handleMessage
					// ignores, so lv0 stays without an adapter.
					if (bodies != null && bodies.size() != 0) {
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

	/**
	 * 请求部位二级列表数据
	 * 
	 * @param sex
	 * @param bodypart
	 */
	private void requestBodyList2(String sex, String bodypart) {
		Global.getBodyList2(aq, sex, bodypart, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject result) {
				// Empties the list the current symptom adapter was built on before the field is
				// pointed at the newly parsed list.
				symptoms.clear();
				try {
					String data = result.getString("data");
					symptoms = JsonUtils.parse2SymptomList(data);
					// Both branches send 2, so a part with no symptoms still rebuilds the right
					// list, leaving it empty.
					if (symptoms != null && symptoms.size() != 0) {
						handler.sendEmptyMessage(2);
					} else {
						// 没有数据
						handler.sendEmptyMessage(2);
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
		aq.find(R.id.titlebar_title).text("导诊列表");

		// 向左键
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 继续
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("继续");
		itv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goWithCheckedItemsId();
			}
		});
	}
	
	/**进入下一个页面*/
	private void goWithCheckedItemsId() {
		// The set drops duplicate symptom names but does not keep list order.
		HashSet<String> params = new HashSet<String>();
		for (Symptom symptom : symptoms) {
			if (symptom.isChecked()) {
				params.add(symptom.getSymptom());
			}
		}
		if (bodypart != null) {
			if (params.isEmpty()) {
				showToast("请选择症状继续");
			}else{
				// toString yields "[a, b]"; stripping the brackets leaves "a, b". For example,
				// checked "头痛" and "发热" give "头痛, 发热" or "发热, 头痛", depending on set order.
				String param = params.toString().replace("[", "").replace("]", "");
				// Reuses the incoming intent so its "sex" extra reaches GuideListActivity2, which
				// reads it along with the added "params" and "bodypart".
				goTo(GuideListActivity2.class , getIntent().putExtra("params", param).putExtra("bodypart", bodypart));
			}
		}
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			bodyAdapter = new BodyAdapter(GuideListActivity.this, bodies, lv0);
			lv0.setAdapter(bodyAdapter);
			markList0();
			break;
		case 2:
			symptomAdapter = new SymptomAdapter(GuideListActivity.this,
					symptoms, lv1);
			lv1.setAdapter(symptomAdapter);
			break;
		}
		return false;
	}

	/** 标记默认列表项 */
	private void markList0() {
		for (int i = 0; i < bodies.size(); i++) {
			// Selects the first body whose bodygra matches the "type" extra. If none matches,
			// nothing is selected, no symptoms load, and bodypart stays null.
			if (type.equals(bodies.get(i).getBodygra())) {
				lv0.setItemChecked(i, true);
				setListViewPos(i);
				bodypart = bodies.get(i).getBodypart();
				// Chains the second request, so the symptom list always loads after the body list.
				requestBodyList2(sex, bodies.get(i).getBodypart());
				break;
			}
		}
	}

	/** 设置默认列表项 */
	private void setListViewPos(int pos) {
		lv0.setSelection(pos);
	}

	private void initViews() {
		// The handler must exist before requestBodyList at the end of this method, because the
		// response posts to it.
		handler = new Handler(this);
		lv0 = (ListView) findViewById(R.id.lv0);
		lv0.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				Body body = bodies.get(postion);
				// bodypart is updated at once, before the new symptom list arrives.
				bodypart = body.getBodypart();
				requestBodyList2(sex, bodypart);
				lv0.setItemChecked(postion, true);
				bodyAdapter.notifyDataSetChanged();
			}
		});

		lv1 = (ListView) findViewById(R.id.lv1);
		// The click handler below only refreshes the adapter. The selection read later comes from
		// each Symptom's isChecked.
		lv1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				symptomAdapter.notifyDataSetChanged();
			}
		});

		requestBodyList(sex);
	}
}
