/*
 * Lists the user's patients and lets the user add, delete, view or set a default patient. When
 * started with a "type" extra, it also returns a chosen verified patient to the caller. onResume
 * reloads both the patient list (patientget) and the used/remaining count (patientnuminfo), so
 * coming back from the add or detail screens refreshes what is shown. patientget replaces list and
 * posts message 1, on which handleMessage builds a new adapter. The delete and set-default actions
 * run patientget again after the server succeeds. The caller gets result code 1 with a patient, or
 * code 2 from the title-bar back button or the back key.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.PatientAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Idbean;
import com.lordenia.model.PatientBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.AddPatient_visitsActivityActivity;
import com.rentatec.thm.PatientDetailsActivity;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊人管理
 */
public class Patient_visitsActivity extends BaseActivity implements Handler.Callback, PatientAdapter.ItemListener {
	private ListView lv;

	/**
	 * Replaced as a whole by each patientget response. Positions passed to OnDele, OnDetails and
	 * OnClick index into it, so they refer to the list as it was when the adapter was last
	 * rebuilt.
	 */
	private ArrayList<PatientBean> list = new ArrayList<PatientBean>();
	private PatientAdapter adapter;
	private Handler handler;
	private Idbean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_visits);
		inittitlebar();
		initview();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		// 点击添加
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goTo(AddPatient_visitsActivityActivity.class);
			}
		});

		// 选择就诊人
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Selection works only when the activity was launched with a "type" extra;
				// otherwise row taps do nothing. Only authenstate "2" is accepted and returned
				// with result code 1; any other state shows a toast and the screen stays open.
				if (getIntent().getStringExtra("type") != null) {
					if (list.get(arg2).getAuthenstate().equals("2")) {
						Intent i = new Intent();
						i.putExtra("patient", list.get(arg2));
						setResult(1, i);
						finish();
					} else {
						showToast("该就诊人还没有认证或认证中");
					}
				}
			}
		});

	}

	/**
	 * 初始化标题栏
	 */
	private void inittitlebar() {

		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result code 2 carries no patient extra, which keeps it apart from the code 1
				// selection result.
				setResult(2);
				finish();
			}
		});

		titlebar_title.setText("常用就诊人");
	}

	/**
	 * 获取就诊人
	 */
	private void patientget() {
		Global.patientget(aq, "", new OnResultReturnListener() {

			@Override
			public void onFault(int arg0) {
			}

			@Override
			public void onError(MAppException arg0) {
			}

			@Override
			public void onComplete(JSONObject arg0) {
				try {
					String str = arg0.getString("data");
					list = JsonUtils.parse2PatientBeanList(str);
					// The adapter is not built here. The message is handled by the Handler created
					// in initview, so the ListView is updated through that Handler's thread.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 处理消息回调
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			adapter = new PatientAdapter(list, this, Patient_visitsActivity.this);
			lv.setAdapter(adapter);
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 获取可添加就诊人的个数
	 */
	private void patientnuminfo() {
		Global.patientnuminfo(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int arg0) {

			}

			@Override
			public void onError(MAppException arg0) {

			}

			@Override
			public void onComplete(JSONObject arg0) {
				try {
					String str = arg0.getString("data");
					bean = JsonUtils.parse2Obj(str, Idbean.class);
					Patient_visitsActivity.this.aq.find(R.id.xt).text(
							"已添加" + bean.getUsednum() + "位就诊人,还可以添加" + bean.getUnusednum() + "位就诊人");
					// unusednum is compared as the string "0". For example, used 5 and unused 0
					// greys out the add button and makes it unclickable. Any other value restores
					// the button_1 background and clickability.
					if (bean.getUnusednum().equals("0")) {
						aq.find(R.id.ok).backgroundColor(Color.parseColor("#cccccc"));
						aq.find(R.id.ok).clickable(false);
					} else {
						aq.find(R.id.ok).background(R.drawable.button_1);
						aq.find(R.id.ok).clickable(true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除就诊人
	 */
	@Override
	public void OnDele(int postion) {
		// After the server confirms the delete, both the list and the count are reloaded, because
		// removing a patient frees an add slot.
		Global.patientdel(aq, list.get(postion).getPatientid(), new OnResultReturnListener() {

			@Override
			public void onFault(int arg0) {

			}

			@Override
			public void onError(MAppException arg0) {

			}

			@Override
			public void onComplete(JSONObject arg0) {
				showToast("删除成功");
				patientget();
				patientnuminfo();
			}
		});
	}

	/**
	 * 查看详情
	 */
	@Override
	public void OnDetails(int postion) {
		goTo(PatientDetailsActivity.class, new Intent().putExtra("id", list.get(postion).getPatientid()));

	}

	/**
	 * 挂号默认就诊人
	 */
	@Override
	public void OnClick(final int postion) {
		Global.patientdefault(aq, list.get(postion).getPatientid(), new OnResultReturnListener() {

			@Override
			public void onFault(int arg0) {

			}

			@Override
			public void onError(MAppException arg0) {

			}

			@Override
			public void onComplete(JSONObject arg0) {
				// On success, the chosen patient's fields are copied into the global user object,
				// which is then written to the cached user info under its memid, so other screens
				// see the new default. postion is final so this callback can read it.
				Global.getUserInstance().setAuthenstate(list.get(postion).getAuthenstate());
				Global.getUserInstance().setJzcardnum(list.get(postion).getJzcardnum());
				Global.getUserInstance().setName(list.get(postion).getName());
				Global.getUserInstance().setPatientid(list.get(postion).getPatientid());
				Global.getUserInstance().setMzh(list.get(postion).getMzh());
				Global.writeCachedUserInfo(Global.getUserInstance().getMemid(), Global.getUserInstance());

				showToast("设置成功");
				patientget();
			}
		});

	}

	@Override
	protected void onResume() {
		patientget();
		patientnuminfo();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; it sets result code 2, like the title-bar back button,
		// before finishing.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		Intent i = new Intent();
		setResult(2, i);
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
