/*
 * Lists the current patient's hospital stay records in a paged pull-to-refresh list and opens a
 * detail screen for a tapped row. The "type" extra picks the title and goes out with every
 * request. Refresh and onResume reset the page to 1 and call hospital_list, which replaces list.
 * Load-more raises the page and calls hospital_lists, which appends to list. Both post message 1,
 * and handleMessage then shows either the empty image or a new adapter over list. Each request
 * asks for 10 records.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordenia.adapter.Hospital_queryAdapter;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Hospital_queryBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.XListView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//住院查询
public class Hospital_queryActivity extends BaseActivity implements
		Handler.Callback, XListView.IXListViewListener {
	private Hospital_queryAdapter adapter;
	/**
	 * Page number sent as DQYS, starting at 1. Load-more raises it before the request and failures
	 * lower it, so a failed page 3 leaves it at 2.
	 */
	private int index = 1;
	private Handler handler;
	private XListView lv;
	private String TYPE;
	/**
	 * Rows on screen: replaced by a page-1 reply and grown by later pages.
	 */
	private ArrayList<Hospital_queryBean> list = new ArrayList<Hospital_queryBean>();
	/**
	 * Only the most recently appended page.
	 */
	private ArrayList<Hospital_queryBean> lists = new ArrayList<Hospital_queryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_query);
		TYPE = getIntent().getStringExtra("type");
		inittitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		hospital_list(TYPE, false, Global.getUserInstance().getPatientid(),
				String.valueOf(index), "10");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is shifted down by one before indexing list, so position 1 opens
				// list item 0.
				goTo(Hospital_queryDsActivity.class, new Intent().putExtra(
						"ZYCS", list.get(arg2 - 1).getZYCS()).putExtra("TYPE",
						TYPE));

			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// "2" and "1" pick the two titles; any other type leaves the title unset.
		if (TYPE.equals("2"))
			titlebar_title.setText("住院记录");
		else if (TYPE.equals("1"))
			titlebar_title.setText("住院查询");
		itv_2.setText("切换就诊人");
		itv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opened without a result; when this screen resumes, onResume reloads with
				// whatever patient Global then holds.
				goTo(Patient_visitsActivity.class);
			}
		});
	}

	private void hospital_list(String TYPE, boolean isf, String patientid,
			String DQYS, String JLTS) {
		Global.hospital_list(TYPE, isf, patientid, DQYS, JLTS, aq,
				new OnResultReturnListener() {

					@Override
					public void onError(MAppException e) {
						lv.stopRefresh();
						lv.stopLoadMore();
					}

					@Override
					public void onComplete(JSONObject response) {
						System.out.println("我的返回" + response);
						// The old rows are cleared and the adapter notified before parsing, so the
						// screen empties even if parsing fails.
						list.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
						lv.stopRefresh();
						lv.stopLoadMore();
						try {
							String str = response.getString("data");
							list = JsonUtils.Hospital_queryBean(str);
							// Always posted for page 1, so an empty reply shows the empty image.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFault(int resultcode) {
						lv.stopRefresh();
						lv.stopLoadMore();
					}
				});
	}

	private void hospital_lists(String TYPE, boolean isf, String patientid,
			String DQYS, String JLTS) {
		Global.hospital_list(TYPE, isf, patientid, DQYS, JLTS, aq,
				new OnResultReturnListener() {

					@Override
					public void onError(MAppException e) {
						// the page did not load, so the next load-more asks for it again
						index--;
						lv.stopRefresh();
						lv.stopLoadMore();
					}

					@Override
					public void onComplete(JSONObject response) {
						System.out.println("我的返回" + response);
						lists.clear();
						lv.stopRefresh();
						lv.stopLoadMore();
						try {
							String str = response.getString("data");
							lists = JsonUtils.Hospital_queryBean(str);
							// Appended rows are announced to the current adapter. The message is
							// posted only when list is non-empty, so an empty later page cannot
							// switch to the empty image.
							list.addAll(lists);
							if (adapter != null) adapter.notifyDataSetChanged();
							if (list.size() > 0) {
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFault(int resultcode) {
						index--;
						lv.stopRefresh();
						lv.stopLoadMore();
					}
				});
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			// A new adapter is built over list on every message, even when appending.
			if (list.size() == 0) {
				aq.find(R.id.image).visible();
				lv.setVisibility(View.GONE);
			} else {
				aq.find(R.id.image).gone();
				lv.setVisibility(View.VISIBLE);
				adapter = new Hospital_queryAdapter(list, this);
				lv.setAdapter(adapter);
			}
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		index = 1;
		hospital_list(TYPE, false, Global.getUserInstance().getPatientid(),
				String.valueOf(index), "10");
	}

	@Override
	public void onLoadMore() {
		// After the first load, the page number goes from 1 to 2, so page 2 is requested.
		index++;
		hospital_lists(TYPE, false, Global.getUserInstance().getPatientid(),
				String.valueOf(index), "10");
	}

	@Override
	protected void onResume() {
		// Shows the patient name from Global, then reloads page 1 for that patient.
		aq.find(R.id.txt1).text(
				"常用就诊人:" + Global.getUserInstance().getName());
		index = 1;
		hospital_list(TYPE, false, Global.getUserInstance().getPatientid(),
				String.valueOf(index), "10");
		super.onResume();
	}

}
