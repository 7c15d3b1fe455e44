/*
 * Lets the user pick a day and then a time slot from an expert's schedule, then opens the booking
 * details for that slot. inittitlebar reads the intent extras and requests the schedule. The
 * callback stores the days in list and posts message 1, whose handler shows one grid column per
 * day, selects the first day and lists its slots. Picking a day swaps the slot list and updates
 * Data. Picking a slot passes the ids, the slot range and Data on to ExpartListDetailsActivity.
 */
package com.rentatec.thm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.ExpartList1Adapter;
import com.lordenia.adapter.ExpartList2Adapter;
import com.lordenia.lm.Global;
import com.lordenia.model.ExpartListBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.StationaryGridview;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpartListActivity extends BaseActivity implements Handler.Callback{
	private ListView lv;
	private Handler handler;
	private ArrayList<ExpartListBean> list=new ArrayList<ExpartListBean>();
	private ExpartList2Adapter adapter2;
	private ExpartList1Adapter adapter1;
	private LinearLayout lin;
	private StationaryGridview gridview;
	private int width;
	private ArrayList<ExpartListBean.Spanlist> list1=new ArrayList<ExpartListBean.Spanlist>();
	private String Data;
	private String index;
	private String id,expertid,title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expart_list);
		inittitlebar();
		initivew();
	}
	@SuppressLint("NewApi")
	private void initivew() {
		lv=(ListView) findViewById(R.id.lv);
		handler=new Handler(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The screen width in pixels is handed to the day-grid adapter.
		width = wm.getDefaultDisplay().getWidth(); 
		lin=(LinearLayout) findViewById(R.id.lin);
		lin.getMeasuredHeight();
		gridview=(StationaryGridview) findViewById(R.id.gridview1);
		// Single-choice mode plus setSelectItem keeps one day highlighted at a time.
		gridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE); 	
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Data always holds the day value of the most recently selected day, which the
				// slot click forwards.
				Data=list.get(position).getDayvalue();
				adapter1.setSelectItem(position);
				adapter1.notifyDataSetChanged();
				list1=(ArrayList<ExpartListBean.Spanlist>) list.get(position).getSpanlist();
				adapter2=new ExpartList2Adapter(list1,ExpartListActivity.this);
				lv.setAdapter(adapter2);	
			}

		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A slot whose availability text equals this literal only shows a toast and does
				// not navigate.
				if(list1.get(position).getSlnumdesc().equals("约满"))
				{
					showToast("该号以约满请选择其他号");
				}
				else
				{
					// The outer class is named explicitly because the click parameter id shadows
					// the id field; index and id come from the intent, and time is the slot range.
					goTo(ExpartListDetailsActivity.class, new Intent().putExtra("id", ExpartListActivity.this.id).putExtra("index", index).
						putExtra("time", list1.get(position).getRange()).putExtra("DATA", Data));
				}
			}
		});
	}
	private void inittitlebar() {
		 id=getIntent().getStringExtra("id");
		 title=getIntent().getStringExtra("title");
		 expertid=getIntent().getStringExtra("expertid");
		 index=getIntent().getStringExtra("index");
		 register_experttime_list( id, expertid, index);
		ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
		TextView titlebar_title=(TextView)findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText(title);
		
	}
	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The grid gets one column per day: a three-day schedule gives three columns, with day
			// 0 preselected and its slots shown.
			gridview.setNumColumns(list.size());
			Data=list.get(0).getDayvalue();
			adapter1=new ExpartList1Adapter(list, this,gridview,width);
			gridview.setAdapter(adapter1);
			
			adapter1.setSelectItem(0);
			 list1=(ArrayList<ExpartListBean.Spanlist>) list.get(0).getSpanlist();
			adapter2=new ExpartList2Adapter(list1, this);
			lv.setAdapter(adapter2);
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * The id extra is sent as the section id, alongside the expert id and index.
	 */
	private void register_experttime_list(String sectionid,String expertid,String index)
	{
		Global.register_experttime_list(aq,sectionid, expertid, index, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
			}
			
			@Override
			public void onError(MAppException exception) {
			}
			
			@Override
			public void onComplete(JSONObject responseObject) {
				try {
					String str=responseObject.getString("data");
					// The parsed days replace list wholesale; the grid and both click handlers
					// read this field.
					list=JsonUtils.ExpartListBean(str);
					// the list is shown starting from its first day, so skip empty results
					if(list.size()>0)
					{
						handler.sendEmptyMessage(1);
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
