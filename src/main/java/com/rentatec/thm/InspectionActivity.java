/*
 * Shows the current patient's report list, fetched by Global.my_checklist with two filter strings,
 * TYPE and BGLX, that the tv1/tv2 and txt_1/txt_2 buttons set before each reload. The request
 * callback replaces list and posts message 0 or 1 to handler. handleMessage then, on the main
 * thread, either shows the empty image or binds a new InspectionAdapter. Tapping a row whose BGZT
 * is "1" and CANDO is not "N" builds a page URL from the stored base URL, the row's ids and the
 * user's guid and memid, and opens it in WebViewActivity.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.InspectionAdapter;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.MychecklistBean;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检验检查
 */
public class InspectionActivity extends BaseActivity implements Callback {
	
	private Handler handler;
	private ListView lv;
	private TextView tv1,tv2;
	/**
	 * TYPE ("1" or "2") picks which report kind is requested and which page a row opens, and BGLX
	 * ("1" or "2") is a second filter sent with it; both start at "1" and each keeps its value
	 * when the other changes.
	 */
	private String TYPE="1",BGLX="1";
	/**
	 * Replaced, not refilled, by each successful load; an adapter keeps the list object it was
	 * built with, so handleMessage builds a new adapter after each load.
	 */
	private ArrayList<MychecklistBean> list = new ArrayList<MychecklistBean>();
	private InspectionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection);
		
		// Built on the main thread before initview starts the first request, whose callback posts
		// to it.
		handler = new Handler(this);
		initview();
	}
	
	private void initview(){
		// lv is only touched in handleMessage, which runs from the message queue after onCreate
		// returns, by which time lv is assigned.
		my_checklist();
		lv = (ListView) findViewById(R.id.lv);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		
		aq.find(R.id.image).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		aq.find(R.id.tv1).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setBackgroundResource(R.drawable.order_white_left);
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				tv1.setTextColor(Color.rgb(255, 255, 255));
				tv2.setBackgroundResource(R.drawable.order_bule_right);
				tv2.setTextColor(Color.rgb(102, 69, 153));
				aq.find(R.id.lin).visible();
				aq.find(R.id.lin1).gone();
				// my_checklist reads TYPE and BGLX when called, so the field is set first; BGLX is
				// left as it was.
				TYPE = "1";
				my_checklist();
			}
		});
		
		aq.find(R.id.tv2).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				
				tv2.setBackgroundResource(R.drawable.order_white_right);
				tv2.setTextColor(Color.rgb(255, 255, 255));
				tv1.setBackgroundResource(R.drawable.order_bule_left);
				tv1.setTextColor(Color.rgb(102, 69, 153));
				aq.find(R.id.lin1).visible();
				aq.find(R.id.lin).gone();

				
				TYPE = "2" ;
				
				my_checklist();
				
			}
		});
		
		
		aq.find(R.id.txt_1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aq.find(R.id. txt_1).textColor(Color.parseColor("#664599"));
				aq.find(R.id. txt_2).textColor(Color.parseColor("#cccccc"));
				
				aq.find(R.id. txt_11).backgroundColor(Color.parseColor("#664599"));
				aq.find(R.id. txt_22).backgroundColor(Color.parseColor("#cccccc"));
				BGLX = "1" ;
				my_checklist(); 
			}
		});
		
		aq.find(R.id.txt_2).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aq.find(R.id. txt_2).textColor(Color.parseColor("#664599"));
				aq.find(R.id. txt_1).textColor(Color.parseColor("#cccccc"));
				
				aq.find(R.id. txt_22).backgroundColor(Color.parseColor("#664599"));
				aq.find(R.id. txt_11).backgroundColor(Color.parseColor("#cccccc"));
				BGLX = "2" ;
				my_checklist(); 
			}
		});
		
		
		aq.find(R.id.txt_qiehuan).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(Patient_visitsActivity.class);
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes list directly. Rows whose BGZT is not "1" ignore the tap, and CANDO
				// "N" gives a toast instead of a page. For TYPE "1" the URL is the stored base +
				// "webpage/wx/home/check_all1.jsp?YZID=<YZID>&LX=<LX>&guid=<guid>&memid=<memid>".
				if(TYPE.equals("1")){
				if (list.get(arg2).getBGZT().equals("1")) {
				
					if (list.get(arg2).getCANDO().equals("N")){
						
						showToast("暂不支持查看此类报告");
					}
					else{
					String str =SharedPreferencesUtils.readURL(InspectionActivity.this)
								+ "webpage/wx/home/check_all1.jsp?" +
								"YZID=" + list.get(arg2).getYZID() +
								"&LX=" + list.get(arg2).getLX() +
								"&guid=" + Global.getUserInstance().getGuid() +
								"&memid=" + Global.getUserInstance().getMemid();

					goTo(WebViewActivity.class, new Intent()
							.putExtra("title", "检验信息")
							.putExtra("url", str));

					}
				} 
			}else if(TYPE.equals("2")){
				// TYPE "2" makes the same checks but opens inspect1.jsp with the row's BLID in
				// place of YZID and LX.
				if (list.get(arg2).getBGZT().equals("1")) {
					
					if (list.get(arg2).getCANDO().equals("N")){
						
						showToast("暂不支持查看此类报告");
					}
					else{
					String str = SharedPreferencesUtils.readURL(InspectionActivity.this)
							+"webpage/wx/home/inspect1.jsp?" 
						    +"BLID="+list.get(arg2).getBLID()
						    +"&guid=" + Global.getUserInstance().getGuid() 
						    +"&memid=" + Global.getUserInstance().getMemid();


					goTo(WebViewActivity.class, new Intent()
							.putExtra("title", "检查信息")
							.putExtra("url", str));

					}
				}
				
			}
			}
		});	
		
	}
	
	private void my_checklist(){
		// The patient id is read from the global user at each call, so a changed user takes effect
		// on the next load; onFault and onError do nothing, leaving the shown rows in place.
		Global.my_checklist(true, Global.getUserInstance().getPatientid(), TYPE, BGLX,aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException obj) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// Emptying the old list and notifying its adapter clears the visible rows at once.
				// Example: data that parses to 0 beans posts 0 and shows image_mei, while 3 beans
				// post 1 and bind a new adapter over those 3.
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				String str;
				try {
					str = json.getString("data");
					list = JsonUtils.MychecklistBean(str);
					if(list.size()==0){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					// If the data field is missing or malformed, no message is sent, so the list
					// stays emptied.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 hides lv and shows image_mei, and message 1 does the reverse and binds a fresh
		// adapter on the current list; returning false lets the Handler's own handleMessage run
		// too.
		switch (msg.what) {
		case 0:
			aq.find(R.id.image_mei).visible();
			lv.setVisibility(View.GONE);
			break;
		case 1:
			aq.find(R.id.image_mei).gone();
			lv.setVisibility(View.VISIBLE);
			adapter = new InspectionAdapter(list, InspectionActivity.this);
			lv.setAdapter(adapter);
			
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to the front, so the name and list follow the
		// global user each time, including after Patient_visitsActivity or a report page closes.
		aq.find(R.id.txt_jiuzhenren).text("常用就诊人:" + Global.getUserInstance().getName());
		my_checklist();
		super.onResume();
	}
}
