/*
 * Runs a booking screen where the user picks one sub-item per service category, sees the running
 * total, and sends the picks and the chosen patient on to payment. At startup it requests the
 * category list, which handler message 1 binds to the ListView, and it fills in the default
 * patient. Tapping a row fetches that category's sub-items, and message 2 then shows them in a
 * bottom picker dialog. Confirming a pick replaces any earlier pick from the same category,
 * recomputes the total and writes the name into the tapped row. The patient fields come from the
 * default-patient fetch or from the patient chooser's result, and both are forwarded with the
 * order.
 */
package com.rentatec.thm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.HomeList2Adapter;
import com.lordenia.hospital.Home1PayActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.HomeServerBigbean;
import com.lordenia.model.HomeSmallbean;
import com.lordenia.model.PatientBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.PickerView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisActivity extends BaseActivity implements Handler.Callback {
private Handler handler;
private ListView lv;
private String homeid;
private HomeServerBigbean bean;
/**
 * Categories from the last big-list response, in ListView row order, so a row position indexes
 * straight into this list.
 */
private ArrayList<HomeServerBigbean.Data.Bigarray> list = new ArrayList<HomeServerBigbean.Data.Bigarray>();
/**
 * Sub-items of the category tapped most recently, each tagged with that category's id as its
 * parent.
 */
private ArrayList<HomeSmallbean> smalllist = new ArrayList<HomeSmallbean>();
/**
 * Names of the entries in smalllist, in the same order, used as the picker's data.
 */
private List<String> listbean = new ArrayList<String>();
/**
 * The order so far, which holds at most one entry per parent category because confirming removes
 * any earlier entry with the same parent.
 */
private ArrayList<HomeSmallbean> smalllistbean = new ArrayList<HomeSmallbean>();
/**
 * Name chosen in the picker, matched against smalllist by name, so the first sub-item with that
 * name is the one taken.
 */
private String pickedName;
/**
 * Label of the last tapped category row, which the picker's confirm overwrites with the chosen
 * name.
 */
private TextView tv2;
/**
 * Sum of the prices in smalllistbean, recomputed on each confirm, and the OK button will not
 * proceed while it is zero or less.
 */
private float price = (float) 0.00;
private String homename;
private PatientBean beans;
private String txt1,txt2,txt3,addrno;
private ArrayList<PatientBean> lists = new ArrayList<PatientBean>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnosis);
		initview();
		initTitlebar();
		patientget();
	}
	private void initview() {
		homename = getIntent().getStringExtra("homename");
		homeid = getIntent().getStringExtra("homeid");
		lv = (ListView) findViewById(R.id.lv);
		homebiglist(homeid);
		handler = new Handler(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view1, int arg2,
					long arg3) {
				// Keeps the tapped row's label before the asynchronous fetch, so the picker's
				// confirm can update this same row later.
				tv2 = (TextView) view1.findViewById(R.id.tv2);
				homesmalllist(list.get(arg2).getHomebigclassid());
			}

		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                if(price<=0){
                	showToast("请您选择商品");
                }else{
                	Intent in = new Intent();
                	// The picks, the total as text and the patient fields go to payment, and the
                	// patient fields are still null if neither the default fetch nor the chooser
                	// set them.
                	in.putExtra("bean", smalllistbean);
                	in.putExtra("price", price+"");
                	in.putExtra("txt1", txt1);
                	in.putExtra("txt2", txt2);
                	in.putExtra("txt3", txt3);
                	in.putExtra("addrno", addrno);
                	goTo(Home1PayActivity.class, in);
                }
				
			}
		});
        aq.find(R.id.rel_1111).clicked(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View view) {
                // Request code 1 is sent, but onActivityResult only checks that the result code is
                // 1.
                goToForResult(Patient_visitsActivity.class, new Intent().putExtra("type", "order"),1);
				
			}
		});
        aq.find(R.id.textView2).clicked(new View.OnClickListener() {
		
		
		@Override
		public void onClick(View view) {
            goTo(WebActivity.class,new Intent().putExtra("title", "服务范围及标准").putExtra("page", "healthagr"));
			
		}
	});
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("就医陪诊");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);		
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.baike_fanhui);	
		itv_2.setImageResource(R.drawable.gantanhao_1);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goTo(WebActivity.class,new Intent().putExtra("title", "服务范围及标准").putExtra("page", "healthagr"));
			}
		});
	}
	protected void onResume() {
		super.onResume();
		
	}
	private void homebiglist(String homeserviceid){
		Global.homebiglist(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject jobject) {
			   System.out.println("我的分类信息"+jobject);
			   list.clear();
			   Gson gson = new Gson();
			   // The whole response is parsed with Gson and bean.data is read directly, so a
			   // response without a data object fails here.
			   bean = gson.fromJson(jobject+"", HomeServerBigbean.class);
			   String name =bean.data.getHomeservicedesc();
			   aq.find(R.id.txt).text(name);
			   // The parsed array replaces the list that was just cleared, and message 1 rebuilds
			   // the adapter from it.
			   list = (ArrayList<HomeServerBigbean.Data.Bigarray>) bean.data.getBigarray();
			   handler.sendEmptyMessage(1);
				
			}
		});
	}
	private void homesmalllist(String homebigclassid){
		Global.homesmalllist(aq, homebigclassid, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject jobject) {
				 // Clearing first makes the picker show only this category's names.
				 listbean.clear();
				try {
					String json = jobject.getString("data");
					smalllist = JsonUtils.parse2homesmallList(json);
					for (int i = 0; i < smalllist.size(); i++) {
						listbean.add(smalllist.get(i).getHomesmallclassname());
						// Each sub-item is tagged with its category so that a confirm can find and
						// replace an earlier pick from that category.
						smalllist.get(i).setParentid(homebigclassid);
					}
					// The default selection is the first entry, so OK without scrolling picks it.
					// An empty data array leaves nothing to pick, and no picker is shown.
					if (listbean.isEmpty()) {
						return;
					}
					pickedName = listbean.get(0);
				
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			HomeList2Adapter adapter = new HomeList2Adapter(this,list);
			lv.setAdapter(adapter);
			break;
		case 2:			
			// 创建ActionSheetDialog
			final Dialog dialog = new Dialog(this, R.style.ActionSheet);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pickview_home2, null);
			layout.setMinimumWidth(10000);
			PickerView pic1=(PickerView)layout.findViewById(R.id.pick1);
			TextView dis = (TextView) layout.findViewById(R.id.dis);
			TextView ok = (TextView) layout.findViewById(R.id.ok);
			pic1.setData(listbean);
			
			pic1.setOnSelectListener(new PickerView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					pickedName = text;
				}
			});
			dis.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
			        // Finds the first sub-item whose name equals pickedName, and the inner loop
			        // drops the first existing pick with that parent, for example picking A at 10
			        // and then B at 15 in the same category leaves only B, for a total of 15
			        // rather than 25.
			        for (int i = 0; i < smalllist.size();i++) {
						if (pickedName.equals(smalllist.get(i).getHomesmallclassname())) {
							for (int j = 0; j < smalllistbean.size(); j++) {
								if (smalllistbean.get(j).getParentid().equals(smalllist.get(i).getParentid())) {
									smalllistbean.remove(j);
									break;
								}
								
							}
							// A fresh copy with count 1 is added, not the smalllist entry itself.
							HomeSmallbean bean = new HomeSmallbean();
							bean.setParentid(smalllist.get(i).getParentid());
							bean.setHomesmallclassname(smalllist.get(i).getHomesmallclassname());
							bean.setPrice(smalllist.get(i).getPrice());
							bean.setHomesmallclassid(smalllist.get(i).getHomesmallclassid());
							bean.setCount(1);
							smalllistbean.add(bean);
							break;
						}
					}
			        // The total is rebuilt from zero over all picks, so picks priced 10 and 15.5
			        // give 25.5, shown as ￥25.5.
			        price = (float) 0.00;
			        for(int j =0;j<smalllistbean.size();j++){
			        	System.out.println("我加入的数据"+smalllistbean.get(j).getPrice());
			        	price = price+Float.valueOf( smalllistbean.get(j).getPrice());
			        }
			        aq.find(R.id.price).text("￥"+price);
					tv2.setText(pickedName);
					dialog.dismiss();
				}
			});
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0; // 新位置X坐标
			lp.y = -1000; // 新位置Y坐标

			// Anchors the dialog at the bottom of the screen, and since touching outside does not
			// dismiss it, only the dis and ok views close it.
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
			dialog.setContentView(layout);
			dialog.show();
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled, whatever the request code, and data is expected to carry
		// a PatientBean under "patient".
		if (resultCode ==1) {			
			beans = (PatientBean)data.getSerializableExtra("patient");
			aq.find(R.id.txt_1).text("就诊人信息");
			aq.find(R.id.txt_2).text(beans.getName());
			aq.find(R.id.txt_3).text(beans.getTelphone());
			txt1 = "就诊人信息";
        	txt2 = beans.getName();
        	txt3 = beans.getTelphone();
        	addrno = beans.getPatientid();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void patientget(){
		Global.patientget(aq, "", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject jobject) {
				try {
					String json = jobject.getString("data");
					lists = JsonUtils.parse2PatientBeanList(json);
					for (int i = 0; i < lists.size(); i++) {
						// Every patient flagged "Y" overwrites the fields, so if several are
						// flagged, the last one in the list wins.
						if(lists.get(i).getIfdefault().equals("Y")){
							aq.find(R.id.txt_1).text("就诊人信息");
							aq.find(R.id.txt_2).text(lists.get(i).getName());
							txt1 = "就诊人信息";
				        	txt2 = lists.get(i).getName();
				        	txt3 = lists.get(i).getTelphone();
							aq.find(R.id.txt_3).text(lists.get(i).getTelphone());
							addrno = lists.get(i).getPatientid();
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
	}
}
