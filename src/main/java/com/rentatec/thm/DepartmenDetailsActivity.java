/*
 * Shows a department's bookable days in a one-row grid and, for the selected day, an expert list
 * and a grouped list of common slots. Each resume fetches the days through Global, and each reply
 * is parsed in its callback and posted to a Handler as message 1, 2 or 3. handleMessage then
 * builds the matching adapter. Message 1 selects the first day and requests both lists, and
 * tapping a day does the same for that day. The field Data holds the selected day and is shared
 * with the list callbacks, which drop replies for any other day; two tabs switch which list is
 * visible.
 */
package com.rentatec.thm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.DeparDetailsList1;
import com.lordenia.adapter.DeparDetailsList2;
import com.lordenia.adapter.DepartmenDetailsDataAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.DeartentBean;
import com.lordenia.model.Regist2Bean;
import com.lordenia.model.RegisterBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.StationaryGridview;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DepartmenDetailsActivity extends BaseActivity implements Callback {

	/**
	 * Days from the last date reply, replaced as a whole on each reply; its positions match the
	 * grid cells.
	 */
	private ArrayList<DeartentBean> datalist = new ArrayList<DeartentBean>();
	private StationaryGridview gridview;
	private DepartmenDetailsDataAdapter dataAdapter;
	private Handler handler;
	private String id;
	private String title;
	/**
	 * Day value of the selected grid cell; it is written before each pair of list requests so
	 * their callbacks can compare against it.
	 */
	private String Data;
	/**
	 * Screen width in pixels, handed to the day adapter.
	 */
	private int width;
	private LinearLayout lin;
	/**
	 * Expert entries behind lv; reassigned by the expert reply just before message 2, so click
	 * positions index the list the adapter was built from.
	 */
	private ArrayList<RegisterBean> list1 = new ArrayList<RegisterBean>();
	/**
	 * Common-slot groups behind exlv, each holding a span list of child slots; reassigned just
	 * before message 3.
	 */
	private ArrayList<Regist2Bean> list2 = new ArrayList<Regist2Bean>();
	private ExpandableListView exlv;
	private ListView lv;
	private DeparDetailsList1 list1Adapter;
	private DeparDetailsList2 list2Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departmen_details);
		inittitlebar();
		initivew();
	}

	private void initivew() {
		exlv = (ExpandableListView) findViewById(R.id.exlv);
		lv = (ListView) findViewById(R.id.lv);
		// The Handler is created on the main thread with this activity as its Callback, so
		// handleMessage runs on the UI thread.
		handler = new Handler(this);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		gridview = (StationaryGridview) findViewById(R.id.gridview1);
		gridview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lin = (LinearLayout) findViewById(R.id.lin);
		@SuppressWarnings("unused")
		int height = lin.getMeasuredHeight();
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Data must change before the requests below, or their replies would fail the day
				// check and be dropped. For example, tapping position 2 sets Data to that day; a
				// late reply for position 0 then compares unequal and is ignored.
				Data = datalist.get(position).getDayvalue();
				// setSelectItem records the highlighted cell and notifyDataSetChanged redraws the
				// grid with it.
				dataAdapter.setSelectItem(position);
				dataAdapter.notifyDataSetChanged();
				register_expert_list(DepartmenDetailsActivity.this.id, datalist
						.get(position).getDayvalue());
				register_common_list(DepartmenDetailsActivity.this.id, datalist
						.get(position).getDayvalue());
			}
		});

		// First tab: marks txt_1 with the active color, shows txt_2, greys txt_3, hides txt_4, and
		// shows lv in place of exlv.
		aq.find(R.id.rel_1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.find(R.id.txt_1).textColor(Color.parseColor("#664599"));
				aq.find(R.id.txt_2).visible();
				aq.find(R.id.txt_3).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt_4).gone();
				exlv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
		});
		// Second tab mirrors the first and shows the grouped common list instead.
		aq.find(R.id.rel_2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.find(R.id.txt_3).textColor(Color.parseColor("#664599"));
				aq.find(R.id.txt_4).visible();
				aq.find(R.id.txt_1).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt_2).gone();
				exlv.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);

			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the section id plus the tapped expert's id, index and name to the expert
				// screen.
				goTo(ExpartListActivity.class,
						new Intent()
								.putExtra("id", DepartmenDetailsActivity.this.id)
								.putExtra("expertid",
										list1.get(position).getExpertid())
								.putExtra("index", list1.get(position).getIndex())
								.putExtra("title",
										list1.get(position).getExpertname()));
			}
		});

		exlv.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView exView, View view, int groupPosition,
					int childPosition, long id) {

				// A slot in list2 whose description equals 约满 only shows a toast.
				if (list2.get(groupPosition).getSpanlist().get(childPosition).getSlnumdesc()
						.equals("约满")) {
					showToast("该号以约满请选择其他号");

				} else {

					// Sends the section id, the slot's index and range, and the selected day from
					// Data.
					goTo(ExpartListDetailsActivity.class,
							new Intent()
									.putExtra("id", DepartmenDetailsActivity.this.id)
									.putExtra("index",
											list2.get(groupPosition).getSpanlist().get(childPosition).getIndex())
									.putExtra("time",
											list2.get(groupPosition).getSpanlist().get(childPosition).getRange())
									.putExtra("DATA", Data));
				}
				// Returning false leaves the click unconsumed.
				return false;
			}
		});

	}

	private void inittitlebar() {
		// This id is the section id sent with every list request; onResume runs after onCreate, so
		// it is set before the first request.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText(title);
	}

	private void register_date_list() {
		// onFault and onError are empty, so a failed request leaves the grid as it was.
		Global.register_date_list(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int returncode) {

			}

			@Override
			public void onError(MAppException ex) {

			}

			@Override
			public void onComplete(JSONObject json) {

				try {
					// A missing "data" key is only logged, and no message is sent.
					String s = json.getString("data");
					datalist = JsonUtils.DeartentBean(s);
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			// Message 1 resets the selection to the first day, so each resume returns to it; Data
			// is set first for the same reason as in the grid click.
			Data = datalist.get(0).getDayvalue();
			// One column per day keeps all days on a single row.
			gridview.setNumColumns(datalist.size());
			dataAdapter = new DepartmenDetailsDataAdapter(datalist,
					DepartmenDetailsActivity.this, width, gridview);
			gridview.setAdapter(dataAdapter);
			dataAdapter.setSelectItem(0);
			register_expert_list(id, datalist.get(0).getDayvalue());
			register_common_list(id, datalist.get(0).getDayvalue());

			break;
		// 门诊专家列表
		case 2:
			list1Adapter = new DeparDetailsList1(list1,
					DepartmenDetailsActivity.this);
			lv.setAdapter(list1Adapter);
			break;
		// 普通门诊列表
		case 3:
			list2Adapter = new DeparDetailsList2(list2,
					DepartmenDetailsActivity.this);
			exlv.setAdapter(list2Adapter);
			break;
		default:
			break;
		}
		// Returning false lets the Handler also call its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	private void register_expert_list(String sectionid, String dayvalue) {
		Global.register_expert_list(aq, sectionid, dayvalue,
				new OnResultReturnListener() {

					@Override
					public void onFault(int returncode) {

					}

					@Override
					public void onError(MAppException ex) {

					}

					@Override
					public void onComplete(JSONObject json) {
						// A late reply for a day that is no longer selected is dropped.
						if (!dayvalue.equals(Data)) {
							return;
						}
						try {
							String jsData = json.getString("data");
							// list1 is replaced before message 2, so the new adapter and the lv
							// click listener see the same list.
							list1 = JsonUtils.RegisterBean(jsData);
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void register_common_list(String sectionid, String dayvalue) {
		Global.register_common_list(aq, sectionid, dayvalue,
				new OnResultReturnListener() {

					@Override
					public void onFault(int returncode) {

					}

					@Override
					public void onError(MAppException ex) {

					}

					@Override
					public void onComplete(JSONObject json) {
						// A late reply for a day that is no longer selected is dropped.
						if (!dayvalue.equals(Data)) {
							return;
						}
						try {
							String jsData = json.getString("data");
							// list2 is replaced before message 3, so child clicks index the groups
							// the new adapter shows.
							list2 = JsonUtils.Regist2Bean(jsData);
							handler.sendEmptyMessage(3);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onResume() {
		// Days are refetched on every resume, which also refreshes both lists for the first day
		// once the reply arrives.
		register_date_list();
		super.onResume();
	}

}
