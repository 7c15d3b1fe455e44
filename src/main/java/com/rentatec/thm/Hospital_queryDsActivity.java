/*
 * Shows one hospital stay, picked by the ZYCS intent extra, across four tabs: stay details,
 * diagnoses, lab and exam reports, and costs. Each loader method asks Global for data with a
 * callback. On completion it parses the "data" field into a field of this activity and sends the
 * handler a message code from 1 to 5; handleMessage then reads those fields and fills the matching
 * views. FLLX, set from the popup, chooses how the cost totals are grouped. dayIndex pages through
 * the daily cost list in list8.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.adapter.Hospital_queryDsAdapter1;
import com.lordenia.adapter.Hospital_queryDsAdapter2;
import com.lordenia.adapter.Hospital_queryDsAdapter3;
import com.lordenia.adapter.Hospital_queryDsAdapter4;
import com.lordenia.adapter.Hospital_queryDsAdapter5;
import com.lordenia.adapter.Hospital_queryDsAdapter6;
import com.lordenia.adapter.Hospital_queryDsAdapter7;
import com.lordenia.adapter.Hospital_queryDsAdapter8;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Costinfo_dayBean;
import com.lordenia.model.Hospital_baseinfoBean;
import com.lordenia.model.Hospital_hospinfoBean;
import com.lordenia.model.TotalBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.StaticListView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住院查询
 *
 */
public class Hospital_queryDsActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Created in initview on the activity's own thread and bound to this class's handleMessage;
	 * the callbacks only post codes here (1 base info, 2 diagnoses, 3 reports, 4 cost totals, 5
	 * daily costs).
	 */
	private Handler handler;

	/**
	 * Read in inittitlebar to pick the title: "2" gives 住院记录, "1" gives 住院查询, and any other value
	 * leaves the layout's title as it is.
	 */
	private String TYPE;

	/**
	 * Written by the base-info callback just before message 1, and read only by case 1 of
	 * handleMessage.
	 */
	private Hospital_baseinfoBean bean;
	/**
	 * list1 to list4 are replaced as a whole, not merged, each time the diagnosis request
	 * completes; case 2 binds them to lv1 to lv4.
	 */
	private ArrayList<Hospital_hospinfoBean.RYZDArray> list1 = new ArrayList<Hospital_hospinfoBean.RYZDArray>();
	private ArrayList<Hospital_hospinfoBean.CYZDArray> list2 = new ArrayList<Hospital_hospinfoBean.CYZDArray>();
	private ArrayList<Hospital_hospinfoBean.BFZArray> list3 = new ArrayList<Hospital_hospinfoBean.BFZArray>();
	private ArrayList<Hospital_hospinfoBean.SSXXArray> list4 = new ArrayList<Hospital_hospinfoBean.SSXXArray>();
	/**
	 * Indexed by the clicked row position in lv5 and lv6, so each list must be the one bound to
	 * that list view by case 3.
	 */
	private ArrayList<Hospital_hospinfoBean.JYArray> list5 = new ArrayList<Hospital_hospinfoBean.JYArray>();
	private ArrayList<Hospital_hospinfoBean.JCArray> list6 = new ArrayList<Hospital_hospinfoBean.JCArray>();
	/**
	 * Cost-total rows for lv7, replaced on every total request, whichever FLLX grouping was asked
	 * for.
	 */
	private ArrayList<TotalBean> list7 = new ArrayList<TotalBean>();
	/**
	 * One entry per day of costs; dayIndex points into it and each entry carries its own detail
	 * rows and day total.
	 */
	private ArrayList<Costinfo_dayBean> list8 = new ArrayList<Costinfo_dayBean>();

	/**
	 * Stay identifier from the intent, sent with the base-info, diagnosis, cost-total and
	 * daily-cost requests; the report-list request does not send it.
	 */
	private String ZYCS;

	private StaticListView lv1;
	private Hospital_queryDsAdapter1 adapter1;
	private StaticListView lv2;
	private Hospital_queryDsAdapter2 adapter2;
	private StaticListView lv3;
	private Hospital_queryDsAdapter3 adapter3;
	private StaticListView lv4;
	private Hospital_queryDsAdapter4 adapter4;
	private StaticListView lv5;
	private Hospital_queryDsAdapter5 adapter5;
	private StaticListView lv6;
	private Hospital_queryDsAdapter6 adapter6;
	private StaticListView lv7;
	private Hospital_queryDsAdapter7 adapter7;
	private StaticListView lv8;
	private Hospital_queryDsAdapter8 adapter8;
	private ImageTextView itv_2;
	private LinearLayout lin_pop;
	private TextView txt1_select;
	/**
	 * "1" groups totals by fee item, "2" by date; only the popup changes it, and
	 * hospital_costinfo_total sends it.
	 */
	private String FLLX = "1";  //按费目
	/**
	 * Index of the day shown in the daily cost list, 0-based into list8. Reset to 0 whenever a new
	 * daily result is shown. For example, dayIndex 1 with 5 days shows "2/5天".
	 */
	private int dayIndex = 0;
	private TextView txt_zongfeiyong;
	/**
	 * Detail rows of the day currently shown in lv8.
	 */
	private List<Costinfo_dayBean.MXArray> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_query_ds);
		// Both extras must be read before inittitlebar and initview, which use TYPE and ZYCS.
		TYPE=getIntent().getStringExtra("TYPE");
		ZYCS=getIntent().getStringExtra("ZYCS");
		// inittitlebar assigns lin_pop, which every tab listener set up in initview shows or
		// hides.
		inittitlebar();
		initview();
	}

	private void initview() {
		lv1=(StaticListView) findViewById(R.id.lv_1);
		lv2=(StaticListView) findViewById(R.id.lv_2);
		lv3=(StaticListView) findViewById(R.id.lv_3);
		lv4=(StaticListView) findViewById(R.id.lv_4);
		lv5=(StaticListView) findViewById(R.id.lv_5);
		lv6=(StaticListView) findViewById(R.id.lv_6);
		lv7=(StaticListView) findViewById(R.id.lv_7);
		lv8=(StaticListView) findViewById(R.id.lv_8);
		// Must exist before the two requests below, because their callbacks post to it.
		handler=new Handler(this);

		//费用总额的头布局
		View view = LayoutInflater.from(Hospital_queryDsActivity.this).inflate(R.layout.item_hospital_4, null);
		// Header label of the totals list; the popup switches it between 费目 and 时间 to match FLLX.
		txt1_select = (TextView) view.findViewById(R.id.txt1);
		// Headers and the footer are attached here, before handleMessage first sets an adapter on
		// lv7 or lv8.
		lv7.addHeaderView(view);
		
		View view1 = LayoutInflater.from(Hospital_queryDsActivity.this).inflate(R.layout.item_hospital_5, null);
		lv8.addHeaderView(view1);
		View view2 = LayoutInflater.from(Hospital_queryDsActivity.this).inflate(R.layout.item_hos_foods, null);
		// Footer line that the paging buttons and case 5 fill with the current day's total.
		txt_zongfeiyong = (TextView) view2.findViewById(R.id.txt_zongfeiyong);
		lv8.addFooterView(view2);

		

		//基本信息
		hospital_baseinfo();
		hospital_hospinfo();

		
		// The stay tab only switches highlight, background and panel visibility and does not
		// reload; the other tabs also hide the popup trigger and the paging bar.
		aq.find(R.id.title_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//住院情况
				aq.find(R.id.title_1).textColor(Color.parseColor("#ffffff"));
				aq.find(R.id.title_2).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_3).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_4).textColor(Color.parseColor("#664599"));
				aq.find(R.id.lin1).background(R.drawable.zhuyuan_1);

				aq.find(R.id.lin_1).visible();
				aq.find(R.id.lin_2).gone();
				aq.find(R.id.lin_3).gone();
				aq.find(R.id.lin_4).gone();
				
				//pop隐藏
				lin_pop.setVisibility(View.GONE);
				aq.find(R.id.rel_bottom).gone();
			}
		});
		
		//诊断
		aq.find(R.id.title_2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The diagnosis tab asks for the data again on every tap, on top of the load in
				// initview.
				hospital_hospinfo();
				aq.find(R.id.title_1).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_2).textColor(Color.parseColor("#ffffff"));
				aq.find(R.id.title_3).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_4).textColor(Color.parseColor("#664599"));
				aq.find(R.id.lin1).background(R.drawable.zhuyuan_2);

				aq.find(R.id.lin_2).visible();
				aq.find(R.id.lin_1).gone();
				aq.find(R.id.lin_3).gone();
				aq.find(R.id.lin_4).gone();
				
				//pop隐藏
				lin_pop.setVisibility(View.GONE);
				aq.find(R.id.rel_bottom).gone();
			}
		});
		
		//检验检查
		aq.find(R.id.title_3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aq.find(R.id.title_1).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_2).textColor(Color.parseColor("#664599"));
				aq.find(R.id.title_3).textColor(Color.parseColor("#ffffff"));
				aq.find(R.id.title_4).textColor(Color.parseColor("#664599"));
				aq.find(R.id.lin1).background(R.drawable.zhuyuan_3);

				aq.find(R.id.lin_2).gone();
				aq.find(R.id.lin_1).gone();
				aq.find(R.id.lin_4).gone();
				aq.find(R.id.lin_3).visible();
				//获取检验检查列表
				hospital_checkinfo_list(true);
				
				//pop隐藏
				lin_pop.setVisibility(View.GONE);
				aq.find(R.id.rel_bottom).gone();
			}
		});
		
		//费用清单
		aq.find(R.id.title_4).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					aq.find(R.id.title_1).textColor(Color.parseColor("#664599"));
					aq.find(R.id.title_2).textColor(Color.parseColor("#664599"));
					aq.find(R.id.title_3).textColor(Color.parseColor("#664599"));
					aq.find(R.id.title_4).textColor(Color.parseColor("#ffffff"));
					aq.find(R.id.lin1).background(R.drawable.zhuyuan_4);

					aq.find(R.id.lin_2).gone();
					aq.find(R.id.lin_1).gone();
					aq.find(R.id.lin_4).visible();
					aq.find(R.id.lin_3).gone();
					aq.find(R.id.lin_8).gone();
					// Opening the cost tab always starts in totals mode with the first selector
					// marked, whatever mode was shown before.
					hospital_costinfo_total();
					aq.find(R.id.image_select_1).image(R.drawable.xuanzong );
					aq.find(R.id.image_select_2).image(R.drawable.no_xuanzhong );
					lv7.setVisibility(View.VISIBLE);
					
					aq.find(R.id.rel_bottom).gone();
					// The grouping trigger is visible only in totals mode; the daily mode hides
					// it.
					lin_pop.setVisibility(View.VISIBLE);
			}
		});
		
		//切换
		//费用总额和按时间
		aq.find(R.id.lin_zong).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aq.find(R.id.image_select_1).image(R.drawable.xuanzong );
				aq.find(R.id.image_select_2).image(R.drawable.no_xuanzhong );
				lv7.setVisibility(View.VISIBLE);
				aq.find(R.id.lin_8).gone();
				hospital_costinfo_total();
				aq.find(R.id.rel_bottom).gone();
				lin_pop.setVisibility(View.VISIBLE);
			}
		});
		// Daily mode: shows the lin_8 panel and the paging bar, hides lv7, and asks for the daily
		// list, which resets dayIndex to 0 when it arrives.
		aq.find(R.id.lin_rili).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aq.find(R.id.image_select_2).image(R.drawable.xuanzong );
				aq.find(R.id.image_select_1).image(R.drawable.no_xuanzhong );
				aq.find(R.id.lin_8).visible();
				lv7.setVisibility(View.GONE);
				aq.find(R.id.rel_bottom).visible();
				hospital_costinfo_day();
				lin_pop.setVisibility(View.GONE);
			}
		});
		
		//下一页，上一页
		aq.find(R.id.txt_next).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps forward, then clamps. With 3 days and dayIndex already 2, dayIndex becomes 3,
				// which is more than 2, so it falls back to 2 and nothing is redrawn.
				dayIndex++;
				if(dayIndex>list8.size()-1){
					dayIndex=list8.size()-1;
				}else {
					aq.find(R.id.txt_num).text((dayIndex+1)+"/"+list8.size()+"天");
					aq.find(R.id.txt_data).text(list8.get(dayIndex).getLBMC());
					txt_zongfeiyong.setText(list8.get(dayIndex).getZFY()+"元");
					list = list8.get(dayIndex).getMXArray();
					// A new adapter is built for each page instead of changing the rows of the old
					// one.
					adapter8 = new Hospital_queryDsAdapter8(Hospital_queryDsActivity.this, list);
					lv8.setAdapter(adapter8);
				}
			}
		});
		
		aq.find(R.id.txt_first).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the next button: with dayIndex 0 it becomes -1, is set back to 0, and
				// nothing is redrawn.
				dayIndex--;
				if(dayIndex<0){
					dayIndex=0;
				}else {
					aq.find(R.id.txt_num).text((dayIndex+1)+"/"+list8.size()+"天");
					aq.find(R.id.txt_data).text(list8.get(dayIndex).getLBMC());
					txt_zongfeiyong.setText(list8.get(dayIndex).getZFY()+"元");
					list = list8.get(dayIndex).getMXArray();
					adapter8 = new Hospital_queryDsAdapter8(Hospital_queryDsActivity.this, list);
					lv8.setAdapter(adapter8);
				}
			}
		});
		
		//跳转
		//1.检验
		lv5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only rows with BGZT "1" respond. CANDO "N" shows a toast; any other value opens
				// a web page built from the stored base URL, the row's YZID and LX, and the user's
				// guid and memid.
				if(list5.get(position).getBGZT().equals("1")){
					if(list5.get(position).getCANDO().equals("N")){
						showToast("暂不支持查看此类报告");
					}else{
						String url=(SharedPreferencesUtils.readURL(Hospital_queryDsActivity.this))+"webpage/wx/home/check_all1.jsp?YZID="+list5.get(position).getYZID()+"&LX="+list5.get(position).getLX()+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid();
						goTo(WebViewActivity.class, new Intent().putExtra("title", "检验信息").putExtra("url", url));
					}
				}
			}
		});

		//2.检查
		lv6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Same rule as the lab list, but the exam page is keyed only by BLID.
				if(list6.get(position).getBGZT().equals("1")){
					if(list6.get(position).getCANDO().equals("N")){
						showToast("暂不支持查看此类报告");
					}else{
						String url=(SharedPreferencesUtils.readURL(Hospital_queryDsActivity.this))+"webpage/wx/home/inspect1.jsp?BLID="+list6.get(position).getBLID()+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid();
						goTo(WebViewActivity.class, new Intent().putExtra("title", "检查信息").putExtra("url", url));
					}
				}
			}
		});
	}

	private void inittitlebar() {
		lin_pop = (LinearLayout) findViewById(R.id.lin_pop);
		ImageView itv_1=(ImageView) findViewById(R.id.itv_1);
		TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(TYPE.equals("2")){
			titlebar_title.setText("住院记录");	
		}else if(TYPE.equals("1")){
			titlebar_title.setText("住院查询");
		}

		lin_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh popup on each tap, anchored below lin_pop.
				showPopupWindow(lin_pop);
			}
		});

		
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the shown patient name follows whatever Global holds at that
		// time.
		aq.find(R.id.txt1).text("常用就诊人:"+Global.getUserInstance().getName());
		super.onResume();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The parsed data reaches this point only by message code; codes outside 1 to 5 do
		// nothing.
		switch (msg.what) {
			case 1:
				aq.find(R.id.txt_lin1_1).text("姓名 : "+bean.getXM());
				aq.find(R.id.txt_lin1_2).text("住院号码 : "+bean.getZYH());
				aq.find(R.id.txt_lin1_3).text("住院科室 : "+bean.getZYKS());
				aq.find(R.id.txt_lin1_4).text("床号 : "+bean.getCH());
				aq.find(R.id.txt_lin1_5).text("主治医师 : "+bean.getZZYS());
				aq.find(R.id.txt_lin1_6).text("责任护士 : "+bean.getZRHS());
				aq.find(R.id.txt_lin1_7).text("入院时间 : "+bean.getRYSJ());
				aq.find(R.id.txt_lin1_8).text("出院时间 : "+bean.getCYSJ());
				aq.find(R.id.txt_lin1_9).text("住院天数 : "+bean.getZYTS());
				// Deposit and unsettled amounts are shown as returned, with no label added.
				aq.find(R.id.txt_lin1_10).text(bean.getYJYE());
				aq.find(R.id.txt_lin1_11).text(bean.getWJJE());

				// SYJE is parsed as a float, and Float.valueOf throws on null or non-numeric text.
				// For example, "-12.5" shows "-12.5  欠费" in red, while "0" is not below zero and
				// shows grey.
				if (Float.valueOf(bean.getSYJE()) < 0){
					aq.find(R.id.txt_lin1_12).text(bean.getSYJE()+"  欠费");
					aq.find(R.id.txt_lin1_12).textColor(Color.parseColor("#ff0000"));
				}else {
					aq.find(R.id.txt_lin1_12).text(bean.getSYJE());
					aq.find(R.id.txt_lin1_12).textColor(Color.parseColor("#747474"));

				}
				aq.find(R.id.txt_lin1_13).text(bean.getYBBX());

				break;
			case 2:
				// An empty list hides its list view and shows its placeholder; an adapter is still
				// set on it below.
				if(list1.size()==0){
					aq.find(R.id.temp_1).visible();
					lv1.setVisibility(View.GONE);
				}
				if(list2.size()==0){
					aq.find(R.id.temp_2).visible();
					lv2.setVisibility(View.GONE);
				}
				if(list3.size()==0){
					aq.find(R.id.temp_3).visible();
					lv3.setVisibility(View.GONE);
				}
				if(list4.size()==0){
					aq.find(R.id.temp_4).visible();
					lv4.setVisibility(View.GONE);
				}
				adapter1 = new Hospital_queryDsAdapter1(list1, Hospital_queryDsActivity.this);
				adapter2 = new Hospital_queryDsAdapter2(list2, Hospital_queryDsActivity.this);
				adapter3 = new Hospital_queryDsAdapter3(list3, Hospital_queryDsActivity.this);
				adapter4 = new Hospital_queryDsAdapter4(list4, Hospital_queryDsActivity.this);
				lv1.setAdapter(adapter1);
				lv2.setAdapter(adapter2);
				lv3.setAdapter(adapter3);
				lv4.setAdapter(adapter4);
				break;
			case 3:
				adapter5 = new Hospital_queryDsAdapter5(list5, Hospital_queryDsActivity.this);
				lv5.setAdapter(adapter5);
				adapter6 = new Hospital_queryDsAdapter6(list6, Hospital_queryDsActivity.this);
				lv6.setAdapter(adapter6);
				// Counts come from the list sizes, so an empty result shows 共0张.
				aq.find(R.id.num1).text("共"+list5.size()+"张");
				aq.find(R.id.num2).text("共"+list6.size()+"张");
				break;
			case 4:

				adapter7 = new Hospital_queryDsAdapter7(list7,Hospital_queryDsActivity.this);
				lv7.setAdapter(adapter7);

				break;
			case 5:
				// Message 5 is sent only when list8 has at least one day, so index 0 exists here.
				// With 4 days the labels read 共4天 and 1/4天.
				dayIndex = 0;
				aq.find(R.id.txt_data).text(list8.get(0).getLBMC());//时间
				aq.find(R.id.txt_data_num).text("共"+list8.size()+"天");
				aq.find(R.id.txt_num).text((dayIndex+1)+"/"+list8.size()+"天");
				list = list8.get(dayIndex).getMXArray();
				txt_zongfeiyong.setText(list8.get(0).getZFY()+"元");
				adapter8 = new Hospital_queryDsAdapter8(Hospital_queryDsActivity.this, list);
				lv8.setAdapter(adapter8);
				break;
			default:
				break;
		}
		// Returning false lets the Handler go on to its own handleMessage after this one.
		return false;
	}


	/**
	 *   基本信息
	 */
	private void hospital_baseinfo(){
		// onFault and onError are empty, so a failed request leaves the stay views as they were.
		Global.hospital_baseinfo(true, Global.getUserInstance().getPatientid(), ZYCS, aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				try {
					// A missing "data" key throws JSONException, which is printed, and no message
					// is sent.
					String data = response.getString("data");
					bean=JsonUtils.parse2Obj(data, Hospital_baseinfoBean.class);
					//基本信息
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 住院情况
	 */
	private void hospital_hospinfo(){
		Global.hospital_hospinfo(true, Global.getUserInstance().getPatientid(), ZYCS, aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}
			@Override
			public void onError(MAppException e) {

			}
			@Override
			public void onComplete(JSONObject response) {
				// Prints the whole response to standard output.
				System.out.println("我的医疗"+response);
				try {
					String data = response.getString("data");
					Hospital_hospinfoBean bean=JsonUtils.parse2Obj(data, Hospital_hospinfoBean.class);
					// The getters' results are cast to ArrayList; a list of another type would
					// throw ClassCastException here.
					list1=(ArrayList<Hospital_hospinfoBean.RYZDArray>) bean.getRYZDArray();
					list2=(ArrayList<Hospital_hospinfoBean.CYZDArray>) bean.getCYZDArray();
					list3=(ArrayList<Hospital_hospinfoBean.BFZArray>) bean.getBFZArray();
					list4=(ArrayList<Hospital_hospinfoBean.SSXXArray>) bean.getSSXXArray();
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 *检验检查列表
	 */
	private void hospital_checkinfo_list(boolean isf){
		// isf is passed straight to Global; the only caller, the report tab, passes true.
		Global.hospital_checkinfo_list(isf, Global.getUserInstance().getPatientid(),aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}
			@Override
			public void onError(MAppException e) {

			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的医疗"+response);
				try {
					String data = response.getString("data");
					Hospital_hospinfoBean bean=JsonUtils.parse2Obj(data, Hospital_hospinfoBean.class);
					list5=(ArrayList<Hospital_hospinfoBean.JYArray>) bean.getJYArray();
					list6=(ArrayList<Hospital_hospinfoBean.JCArray>) bean.getJCArray();
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	//自定义PopupWindow
	private void showPopupWindow(View parent) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_hos, null);
		// The popup is focusable, and it has the background drawable set below; with both, a tap
		// outside it closes it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		TextView txt1 = (TextView) contentView.findViewById(R.id.txt1);
		TextView txt2 = (TextView) contentView.findViewById(R.id.txt2);

		txt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//按费目
				FLLX = "1";
				aq.find(R.id.txt_select).text("按费目");
				popupWindow.dismiss();
				txt1_select.setText("费目");
				hospital_costinfo_total();

			}
		});
		txt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//按日期
				FLLX = "2";
				aq.find(R.id.txt_select).text("按日期");
				txt1_select.setText("时间");
				popupWindow.dismiss();
				hospital_costinfo_total();

			}
		});

		// 触摸可弹出
		popupWindow.setTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.app));

		// 显示popupWindow
		popupWindow.showAsDropDown(parent, -20, 0);

	}

	/**
	 * 费用总额
	 */
	private void hospital_costinfo_total(){
		// Sends the current FLLX, so the result follows the last grouping picked in the popup.
		Global.hospital_costinfo_total(true, Global.getUserInstance().getPatientid(), FLLX,ZYCS, aq, new OnResultReturnListener() {


			@Override
			public void onFault(int resultcode) {

			}
			@Override
			public void onError(MAppException e) {

			}
			@Override
			public void onComplete(JSONObject response) {
				try {
					String data = response.getString("data");
					// list7 is replaced before message 4 makes case 4 build a new adapter from it.
					list7=JsonUtils.TotalBean(data);
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 费用日历
	 */
	private void hospital_costinfo_day(){
		Global.hospital_costinfo_day(true, Global.getUserInstance().getPatientid(), ZYCS, aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}
			@Override
			public void onError(MAppException e) {

			}
			@Override
			public void onComplete(JSONObject response) {
				try {
					String data = response.getString("data");
					list8=JsonUtils.Costinfo_dayBean(data);
					// An empty day list sends no message, so lv8 and its labels keep whatever they
					// last showed.
					if(list8.size()!=0){
						handler.sendEmptyMessage(5);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
