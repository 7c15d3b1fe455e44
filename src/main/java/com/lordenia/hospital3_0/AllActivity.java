/*
 * Shows the hospital's full feature grid. Each tile in activity_all opens another screen, and
 * tiles for personal services first send a logged-out user to LoginActivity. onCreate sets up the
 * title bar and click handlers, then starts the shop-list request. Its callback refills shoplist,
 * which three shop tiles read by fixed index (0, 1 and 2) when clicked, so those tiles do nothing
 * until enough shops have loaded. A hotline popup fetches phone numbers and passes them through
 * the handler to handleMessage, which fills the popup's list on the thread that created the
 * handler.
 */
package com.lordenia.hospital3_0;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.adapter.PhoneAdapter;
import com.lordenia.hospital.DepartmentActivity;
import com.lordenia.hospital.GuideActivity;
import com.lordenia.hospital.HealthyActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.PeripheryShopActivity;
import com.lordenia.hospital.RenovationActivity;
import com.lordenia.hospital.RownumberActivity;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.HotlineBean;
import com.lordenia.model.ShopListBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.AssistantActivity;
import com.rentatec.thm.Billpaymentctivity;
import com.rentatec.thm.DiagnosisActivity;
import com.rentatec.thm.DiscountShopActivity;
import com.rentatec.thm.Hospital_queryActivity;
import com.rentatec.thm.Hot_springsActivity;
import com.rentatec.thm.PhoneActivity;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**全部功能*/
public class AllActivity extends BaseActivity implements Callback{
	/**
	 * Kept as a field so the close image's listener dismisses the same window that showPopUp
	 * created.
	 */
	private PopupWindow popupWindow;
	/**
	 * List inside the popup. showPopUp assigns it before starting the hotline request, so it is
	 * set by the time handleMessage gives it an adapter.
	 */
	private ListView lv;
	/**
	 * Created in initview on the main thread. Network callbacks post message 1 through it instead
	 * of touching views themselves.
	 */
	private Handler handler;
	/**
	 * Each successful hotline response replaces this whole list, and handleMessage reads it when
	 * message 1 arrives.
	 */
	private ArrayList<HotlineBean> hotlist=new ArrayList<HotlineBean>();
	/**
	 * Filled in place by shoplist() and never reassigned, so the click listeners always see the
	 * current contents. It stays empty until the first successful response.
	 */
	private ArrayList<ShopListBean> shoplist=new ArrayList<ShopListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);
		inittitlebar();
		initview();
		// The request starts after the listeners are registered. Shop tiles clicked before the
		// response arrives find too few entries and return without effect.
		shoplist();
	}
	
	private void initview(){
		// A Handler built without a looper binds to the current thread's looper, which is the main
		// thread here because this runs from onCreate. Messages are routed to this activity's
		// handleMessage.
		handler=new Handler(this);
		aq.find(R.id.rel_2_10).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//健康档案
				goTo(HealthyActivity.class);
			}
		});
		
		aq.find(R.id.rel_2_3).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//院内导航
				goTo(NavigationActivity.class);
			}
		});
		
		aq.find(R.id.rel_youhui).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//医院优惠
				// A null user instance means nobody is logged in, so the user is sent to login
				// instead. The same gate guards every personal-service tile below.
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					Intent i=new Intent();
					// This opens once at least three shops were loaded, and it uses the third.
					// Fewer leave the click without effect.
					if(shoplist.size()>=3){
						i.putExtra("shop", shoplist.get(2).getShop());
						i.putExtra("shopname", shoplist.get(2).getShopname());
						goTo(DiscountShopActivity.class, i);
					}
				}
			}
		});
		
		aq.find(R.id.rel_3_3).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//温泉疗养
				// Hot springs, health checkup and group deals share Hot_springsActivity and differ
				// only in the "title" extra.
				goTo(Hot_springsActivity.class,new Intent().putExtra("title", "温泉疗养"));
			}
		});
		aq.find(R.id.rel_3_8).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//在线问诊
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					goTo(DiagnosisActivity.class);
				}
			}
		});
		aq.find(R.id.rel_3_20).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//健康手册
				// WebActivity picks its content from the "page" extra key and shows the "title"
				// extra.
				goTo(WebActivity.class, new Intent().putExtra("title", "健康手册").putExtra("page", "JKSC"));
			}
		});
		aq.find(R.id.rel_3_2).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//周边商户
				goTo(PeripheryShopActivity.class);
			}
		});
		aq.find(R.id.rel_2_2).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//院内导诊
				goTo(GuideActivity.class);
			}
		});
		aq.find(R.id.rel_2_6).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//装修建材
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					// shop list not loaded yet
					if(shoplist.isEmpty()){
						return;
					}
					Intent i=new Intent();
					// Both branches read index 0. With three shops loaded, this decoration tile
					// gets shop 0, the protection tile shop 1 and the discount tile shop 2.
					if(shoplist.size()==1){
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shopname", shoplist.get(0).getShopname());
					}else{
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shopname", shoplist.get(0).getShopname());
					}
					// Opened for a result with request code 985, the same code the protection tile
					// uses.
					goToForResult(RenovationActivity.class, i,985);
				}
			}
		});
		aq.find(R.id.rel_2_7).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//防护消毒
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					// shop list not loaded yet
					if(shoplist.size()<2){
						return;
					}
					Intent i=new Intent();
					i.putExtra("shop", shoplist.get(1).getShop());
					i.putExtra("shopname", shoplist.get(1).getShopname());
					goToForResult(RenovationActivity.class, i,985);
				}
			}
		});
		aq.find(R.id.rel_2_9).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//健康体检
				goTo(Hot_springsActivity.class,new Intent().putExtra("title", "健康体检"));
			}
		});
		aq.find(R.id.rel_3_4).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//优惠团购
				goTo(Hot_springsActivity.class,new Intent().putExtra("title", "优惠团购"));
			}
		});
		aq.find(R.id.rel_3_7).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//热线电话
				goTo(PhoneActivity.class);
			}
		});
		aq.find(R.id.rel_1_4).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//预约专家
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					// The string extra "type" set to "1" is what Hospital_queryActivity receives
					// from this expert-booking tile.
					goTo(Hospital_queryActivity.class,new Intent().putExtra("type", "1"));
				}
			}
		});
		aq.find(R.id.rel_1_1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//预约科室
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					goTo(DepartmentActivity.class);
				}
			}
		});
		aq.find(R.id.rel_1_3).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//住院缴费
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					goTo(Billpaymentctivity.class);
				}
			}
		});
		aq.find(R.id.rel_1_5).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//查看报告
				if (Global.getUserInstance()==null) {
					goTo(LoginActivity.class);
				}else{
					// ReportActivity reads the logged-in user when building its exam-report link,
					// so this check must come before it opens.
					goTo(ReportActivity.class);
				}
			}
		});
		aq.find(R.id.rel_2_4).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//就诊指南

			}
		});
		aq.find(R.id.rel_2_5).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//科室介绍
				goTo(WebActivity.class, new Intent().putExtra("page", "keshi").putExtra("title", "科室介绍"));
			}
		});
		
		aq.find(R.id.rel_3_1).clicked(new OnClickListener() {//智能设备
			
			@Override
			public void onClick(View arg0) {
				// WebViewActivity takes a complete "url" extra, unlike WebActivity's "page" key.
				goTo(WebViewActivity.class,new Intent().putExtra("url", "http://mobile4400.example/?username=13800000000").putExtra("title", "智能设备"));
			}
		});
		
		aq.find(R.id.rel_3_6).clicked(new OnClickListener() {//自助终端
			
			@Override
			public void onClick(View arg0) {
				goTo(AssistantActivity.class);
			}
		});
		
		aq.find(R.id.rel_paidui).clicked(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Global.getUserInstance()==null){
					goTo(LoginActivity.class);
				}else{
					goTo(RownumberActivity.class);
				}
			}
		});
	}
	
	/**初始化标题栏*/
	private void inittitlebar(){
		// The back icon finishes this activity, and the title is fixed text.
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titlebar_title.setText("全部功能");
	}
	
	/**
	 * Inflates pop_phone at full size and shows it below v. It then starts the hotline request,
	 * whose result later fills lv.
	 */
	private void showPopUp(View v){
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_phone, null);
		// 设置popwindow的宽和高
	    popupWindow = new PopupWindow(layout,
	             LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

	     //设置焦点
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(true);  
	    // With outside-touchable set, a background drawable lets taps outside the window dismiss
	    // it.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
	    //控件初始化
	    lv=(ListView) layout.findViewById(R.id.lv);
	    int []location=new int[2];
	    v.getLocationOnScreen(location);
	    
	    // Shown before the request completes, so the list stays empty until handleMessage sets its
	    // adapter.
	    popupWindow.showAsDropDown(v);
	    hotline();
	    
	     //控件初始化
	    ImageView image=(ImageView) layout.findViewById(R.id.image);
	    
	             
	    
	    image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}
	
	private void hotline(){
		// The arguments are passed as they stand. Because onFault and onError do nothing, a failed
		// request leaves the popup list empty.
		Global.hotline(false, aq, "A", "", "", new OnResultReturnListener() {
			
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
					hotlist=JsonUtils.parse2HotlineBeanList(str);
					// Only posts message 1; lv is updated in handleMessage.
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
			// Builds a fresh adapter over the current hotlist each time message 1 arrives.
			PhoneAdapter phoneadapter=new PhoneAdapter(this, hotlist);
			lv.setAdapter(phoneadapter);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, which does nothing
		// for a plain Handler.
		return false;
	}
	
	private void shoplist(){
		Global.shoplist(aq,new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的装修建材"+response);
				// Cleared first, so a response whose data fails to parse leaves an empty list
				// instead of stale shops, and repeated responses do not duplicate entries.
				shoplist.clear();
				try {
					String str=response.getString("data");
					ArrayList<ShopListBean> templist=JsonUtils.parse2pShopList(str);
					// Copied into the existing list instead of replacing the field, so listeners
					// keep reading the same object.
					shoplist.addAll(templist);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
