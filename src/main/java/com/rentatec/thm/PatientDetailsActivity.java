/*
 * Shows one patient's details, fetched by the id in the launching Intent, and lets the user submit
 * a phone number and two card numbers. Each onResume calls patientget, whose callback replaces
 * list and posts message 1 to the handler. handleMessage then fills the views from the first entry
 * and, by authenstate, either leaves the fields editable or greys them out and makes the confirm
 * button unclickable. The txt11 and txt9 tap handlers read the same list, so what they do depends
 * on a fetch having completed. patientmod sends the current field texts with id and closes the
 * screen on success.
 */
package com.rentatec.thm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.PatientBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.TiaoDialog;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetailsActivity extends BaseActivity implements Handler.Callback{

	/**
	 * Patient id from the Intent extra "id"; it is sent with both the fetch and the edit, and
	 * forwarded to the authentication screen.
	 */
	private String id;
	/**
	 * Replaced as a whole by each successful fetch; only element 0 is ever read.
	 */
	private ArrayList<PatientBean>list=new ArrayList<PatientBean>();
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_details);
		inittitlebar();
		initview();
	}
	private void initview(){
		// Built on the thread running onCreate, so handleMessage, and with it every view update
		// after a fetch, runs on that same thread.
		handler=new Handler(this);
		id=getIntent().getStringExtra("id");
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				patientmod();
			}
		});
		
		aq.find(R.id.txt8).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows txt8's current text in a TiaoDialog sized to the full screen width.
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				TiaoDialog dialog=new TiaoDialog(PatientDetailsActivity.this, aq.find(R.id.txt8).getText().toString(), width);
				dialog.show();
			}
		});
		aq.find(R.id.txt11).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty PAT_ID, or none fetched yet, shows a toast instead of the dialog. The check
				// reads the first fetched entry.
				if (list.isEmpty() || list.get(0).getPAT_ID().equals("")) {
					showToast("暂时没有唯一码");
				}else {
					WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					TiaoDialog dialog=new TiaoDialog(PatientDetailsActivity.this, aq.find(R.id.txt11).getText().toString(), width);
					dialog.show();
					
				}
			}
		});
		aq.find(R.id.txt9).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only state "0" (not authenticated) opens authentication; in any other state, or
				// before the details are fetched, the tap does nothing.
				if (!list.isEmpty() && list.get(0).getAuthenstate().equals("0")) {
					// The same patient id is handed on, so authentication applies to the patient
					// shown here.
					goTo(AuthenticationActivity.class, new Intent().putExtra("id", id));
				}
			}
		});
		
	}
	/**
	 * 标题栏
	 */
	private void inittitlebar() {
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		
		
		
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titlebar_title.setText("就诊人详情");
	}
	/**
	 * 就诊人列表查询
	 */
	private void patientget(){
		// Fault and error results are ignored, so the screen keeps whatever it last showed. On
		// success the "data" field is parsed into a new list and message 1 is posted. A
		// JSONException leaves the old list in place and posts nothing.
		Global.patientget(aq, id, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					list=JsonUtils.parse2PatientBeanList(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Every field is filled from the first entry only, whatever the list's length.
			aq.find(R.id.txt1).text(list.get(0).getName());
			aq.find(R.id.txt2).text(list.get(0).getIdentityid());
			aq.find(R.id.txt3).text(list.get(0).getSex());
			aq.find(R.id.txt4).text(list.get(0).getAge());
			aq.find(R.id.txt5).text(list.get(0).getTelphone());
			aq.find(R.id.txt11).text(list.get(0).getPAT_ID());
			//医保卡和就诊卡认证状态	0：未认证（黑色）；1：认证中（灰色、不可编辑、确定按钮不可点）；2：已认证（灰色、不可编辑、确定按钮不可点）
			if (list.get(0).getAuthenstate().equals("0")) {
				// State "0": labels turn black, the fields are checked and the card numbers are
				// filled in, while the confirm button keeps its layout state.
				aq.find(R.id.txt6).textColor(Color.parseColor("#000000"));
				aq.find(R.id.txt7).textColor(Color.parseColor("#000000"));
				aq.find(R.id.txt_5_1).textColor(Color.parseColor("#000000"));
				aq.find(R.id.ed1).checked(true);
				aq.find(R.id.ed2).checked(true);
				aq.find(R.id.txt5).checked(true);
				aq.find(R.id.ed1).text(list.get(0).getYbcardnum());
				aq.find(R.id.ed2).text(list.get(0).getJzcardnum());
				
				aq.find(R.id.txt9).text("未认证");
			}else if (list.get(0).getAuthenstate().equals("1")) {
				// State "1": labels and fields turn grey, the fields are disabled and the confirm
				// button is greyed and unclickable.
				aq.find(R.id.txt6).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt7).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed1).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed2).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt5).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt_5_1).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed1).enabled(false);
				aq.find(R.id.ed2).enabled(false);
				aq.find(R.id.txt5).enabled(false);
				aq.find(R.id.ed1).text(list.get(0).getYbcardnum());
				aq.find(R.id.ed2).text(list.get(0).getJzcardnum());
				aq.find(R.id.txt9).text("认证中");
				aq.find(R.id.ok).backgroundColor(Color.parseColor("#cccccc"));
				aq.find(R.id.ok).clickable(false);
			}else if (list.get(0).getAuthenstate().equals("2")) {
				// State "2" applies the same greyed, locked styling as state "1" and differs only
				// in the status text. Any other value leaves the layout's styling and txt9 as they
				// were.
				aq.find(R.id.txt6).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt7).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed1).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed2).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt_5_1).textColor(Color.parseColor("#999999"));
				aq.find(R.id.txt5).textColor(Color.parseColor("#999999"));
				aq.find(R.id.ed1).enabled(false);
				aq.find(R.id.ed2).enabled(false);
				aq.find(R.id.txt5).enabled(false);
				aq.find(R.id.ed1).text(list.get(0).getYbcardnum());
				aq.find(R.id.ed2).text(list.get(0).getJzcardnum());
				aq.find(R.id.txt9).text("已认证");
				aq.find(R.id.ok).backgroundColor(Color.parseColor("#cccccc"));
				aq.find(R.id.ok).clickable(false);
			}
			// txt8 is filled in every state, after the state-specific styling.
			aq.find(R.id.txt8).text(list.get(0).getMzh());
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which here is the
		// default one.
		return false;
	}
	/**
	 * 就诊人修改
	 */
	private void patientmod(){
		// Arguments in order: txt5's text, the patient id, then the ed1 and ed2 card numbers.
		// Faults and errors are ignored. Only success shows the toast and closes the screen.
		Global.patientmod(aq, aq.find(R.id.txt5).getText().toString(), id, aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				showToast("修改成功");
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		// Fetches on every resume, so the status shown is current after returning from a screen
		// such as authentication.
		patientget();
		super.onResume();
	}
}
