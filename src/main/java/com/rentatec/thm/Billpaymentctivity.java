/*
 * Lists the bills of the user's default patient and lets several be paid in one order. On creation
 * it fetches the patients, takes the first one whose ifdefault is "Y", shows that patient's name
 * and loads the bills with the flag "Y". Two tabs reload the list with "Y" or "N", and onResume
 * reloads whichever tab index records. Each bill reply replaces paylist and posts message 0 when
 * the list is empty or message 1 when it is not; handleMessage then swaps the empty image and the
 * list, and builds a new BillPayAdapter. A row tap opens BillPayDsActivity for that bill. The ok
 * button joins the DJH values of the selected rows with commas and requests one order. Patientid,
 * index, paylist and adapter are shared by the reply callbacks, the click handlers and onResume.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.BillPayAdapter;
import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.MakeOrderBean;
import com.lordenia.model.PatientBean;
import com.lordenia.model.PayListBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Billpaymentctivity extends BaseActivity implements Handler.Callback{
	private ListView lv;
	private Handler handler;
	private TextView tv11;
	private TextView tv22;
	private String Patientid;
	private String index;
	private ArrayList<PatientBean> lists = new ArrayList<PatientBean>();
	// 账单列表
	private ArrayList<PayListBean> paylist = new ArrayList<PayListBean>();
	/**
	 * Until the first message 1 arrives, the adapter wraps the empty starting list.
	 */
	private BillPayAdapter adapter = new BillPayAdapter(this, paylist);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billpaymentctivity);
		inittitlebar();
		initview();
		

	}

	private void initview() {
		handler = new Handler(this);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv22 = (TextView) findViewById(R.id.tv22);
		lv = (ListView) findViewById(R.id.lv);
		// The patient reply starts the first bill load, so no bill request is sent before a
		// default patient is known.
		patientget();

		aq.find(R.id.rel1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// index records the open tab so onResume can reload the same one. It stays null
				// until a tab is tapped or the default patient's list is loaded.
				index = "1";
				register_pay_list(Patientid, "Y");
				// The chosen tab gets "#664599" for its text and indicator. The other tab goes
				// back to black text and a "#f4f4f4" indicator.
				aq.find(R.id.tv1).textColor(Color.parseColor("#664599"));
				aq.find(R.id.tv2).textColor(Color.parseColor("#000000"));
				tv11.setBackgroundColor(Color.parseColor("#664599"));
				tv22.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		});
		aq.find(R.id.rel2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
				index = "2";
				register_pay_list(Patientid, "N");
				aq.find(R.id.tv2).textColor(Color.parseColor("#664599"));
				aq.find(R.id.tv1).textColor(Color.parseColor("#000000"));
				tv22.setBackgroundColor(Color.parseColor("#664599"));
				tv11.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The tapped position indexes paylist directly, because no header is added to this
				// ListView. The bill's BRID and DJH go to the detail screen together with type
				// "you".
				goTo(BillPayDsActivity.class, new Intent().putExtra("BRID", paylist.get(arg2).getBRID()).putExtra("DJH", paylist.get(arg2).getDJH()).putExtra("type", "you"));
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_2.setText("全选");

		itv_1.setImageResource(R.drawable.baike_fanhui);

		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titlebar_title.setText("缴费支付");
		
		 itv_2.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View arg0) {
				// adapter holds the last non-empty list that arrived through message 1.
				adapter.setAll();
				adapter.notifyDataSetChanged();
			}
		});
		
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty paylist gets the "没有交费项目" toast and no request.
				if(paylist.size()!=0){
				ArrayList<String> list = new ArrayList<String>();
				list.clear();
	            // getIsSelected maps a row position to its checked state, and each key is used as
	            // an index into paylist. Example: the entries 0=true and 2=true collect the DJH of
	            // rows 0 and 2. These are joined with "," in the map's iteration order.
	            for(Iterator<Map.Entry<Integer, Boolean>> it = Billpaymentctivity.this.adapter.getIsSelected().entrySet().iterator(); it.hasNext();){
	                Map.Entry<Integer, Boolean> entry = it.next();
	                System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
	                if(entry.getValue()){
	                	list.add(paylist.get(entry.getKey()).getDJH());
	                }
	            }
	            if(list.size()==0){
	            	showToast("请选择缴费项目");
	            }else{
	            	String DJH = Global.listToString(list, ",");
	            	System.out.println("打印"+DJH);
	            	// BRID is taken from row 0 of paylist, not from the selected rows.
	            	register_pay_makeorder(paylist.get(0).getBRID(), DJH);
	            }
				}else{
					showToast("没有交费项目");
				}
			}
		});
	}

	
	/**
	 * 帐单查询接口
	 * @param patientid
	 * @param iftoday
	 */
	private void register_pay_list(String patientid, String iftoday) {
		Global.register_pay_list(aq, patientid, iftoday, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException e) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// The shown list is emptied and its adapter told; the field is then replaced by a
				// new list below, for which message 1 builds a new adapter.
				paylist.clear();
				adapter.notifyDataSetChanged();
				try {
					String str = response.getString("data");
					paylist = JsonUtils.PayListBean(str);
			
					// Example: a parsed list of three bills posts message 1. An empty list posts
					// message 0, which shows the empty image.
					if(paylist.size()>0){
						handler.sendEmptyMessage(1);	
					}else{
						handler.sendEmptyMessage(0);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * 查询就诊人
	 */
	private void patientget() {
		Global.patientget(aq, "", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException e) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					lists = JsonUtils.parse2PatientBeanList(str);
					// Only the first patient with ifdefault "Y" is used. If none matches,
					// Patientid and index stay null, no bills load, and onResume requests nothing.
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getIfdefault().equals("Y")) {
							aq.find(R.id.txt1).text(lists.get(i).getName());
							Patientid = lists.get(i).getPatientid();
							index = "1";
							register_pay_list(Patientid, "Y");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 0:
			// 没有数据时显示空页面
			 aq.find(R.id.image).visible();
			 aq.find(R.id.lv).gone();
			break;
		case 1:
			aq.find(R.id.lv).visible();
			 aq.find(R.id.image).gone();
			 // The new adapter replaces the field that the ok and select-all handlers read, so
			 // checks made in the old adapter are no longer consulted.
			 adapter = new BillPayAdapter(this,paylist);
			lv.setAdapter(adapter);
			break;
		default:
			break;
		}
		return false;

	}
	@Override
	protected void onResume() {
		// On return to this screen, the tab that was open is reloaded. The first load comes from
		// patientget with "Y".
		if (index!=null && index.equals("1")) {
			
			register_pay_list(Patientid, "Y");
			aq.find(R.id.tv1).textColor(Color.parseColor("#664599"));
			aq.find(R.id.tv2).textColor(Color.parseColor("#000000"));
			tv11.setBackgroundColor(Color.parseColor("#664599"));
			tv22.setBackgroundColor(Color.parseColor("#f4f4f4"));
		} else if (index!=null && index.equals("2")) {
			
			register_pay_list(Patientid, "N");
			aq.find(R.id.tv2).textColor(Color.parseColor("#664599"));
			aq.find(R.id.tv1).textColor(Color.parseColor("#000000"));
			tv22.setBackgroundColor(Color.parseColor("#664599"));
			tv11.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}

		super.onResume();
	}
	/**
	 * 生成订单接口
	 */
	
	private void register_pay_makeorder(String BRID,String DJH) {
		// Unlike the detail screen, this one is not finished after opening PayActivity. Coming
		// back triggers onResume, which reloads the open tab.
		Global.register_pay_makeorder(aq, BRID, DJH, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException e) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				
				try {
					String str = response.getString("data");
					MakeOrderBean bean = JsonUtils.parse2Obj(str, MakeOrderBean.class);
					// A money of "0" opens nothing. Any other value opens PayActivity with type
					// "Bill", the docno and the money.
					if(!bean.getMoney().equals("0")){
						goTo(PayActivity.class, new Intent().putExtra("type", "Bill").putExtra("docno",bean.getDocno()).putExtra("money", bean.getMoney()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

}
