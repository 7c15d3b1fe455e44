/*
 * Shows one registration order, fetched for the "docno" intent extra, and offers the order's
 * server-listed actions as buttons. register_order asks Global for the order list. Its callback
 * parses the "data" field and posts message 1 when the list has entries, or 0 when it is empty or
 * fails to parse. handleMessage then fills the text views from the first entry on the main thread.
 * addBtns rebuilds the button row from that entry's candoarray, and each button sends its command
 * to the pay, delete or revoke method. Delete and revoke both set result code 2: delete then
 * closes the screen, while revoke reloads the order in place.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.adapter.RegisterAdapter;
import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.RegisterOrderBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.DensityUtil;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrderDsActivity extends BaseActivity implements Handler.Callback,RegisterAdapter.RegisterListener{
	/**
	 * Replaced as a whole by each successful parse; only element 0 is ever displayed.
	 */
	private ArrayList<RegisterOrderBean> registerlist=new ArrayList<RegisterOrderBean>();
	private LinearLayout ll_btncontainter;
	private LayoutInflater li;
	private LinearLayout.LayoutParams lp;
	/**
	 * Shared by every action button: content width, 30dp tall, 5dp margin on each side.
	 */
	private LinearLayout.LayoutParams lp2;
	/**
	 * Built with this activity as its Callback, so messages posted from the network callback run
	 * handleMessage on the main looper.
	 */
	private Handler handler;
	private DecimalFormat df;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_register_order_ds);
	    inittitlebar();
		initview();
	}
	
	private void initview(){
		handler=new Handler(this);
		df=new DecimalFormat("0.00");
		ll_btncontainter=(LinearLayout)findViewById(R.id.ll_btncontainter); 
		// dip2px converts density-independent units to pixels for the current screen.
		lp=new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));
		lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 30));

		lp.setMargins(0, 0, DensityUtil.dip2px(this, 5), 0);
		lp2.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		li=LayoutInflater.from(this);
		// If the extra is absent, null is passed on to the request unchanged.
		String docno=getIntent().getStringExtra("docno");
		register_order(true,docno);
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);

		itv_1.setImageResource(R.drawable.baike_fanhui);

		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("挂号信息");
	}
	
	private void register_order(boolean isNeedLoading,String docno){
		// aq is inherited from BaseActivity; isNeedLoading is passed straight through to
		// Global.register_order.
		Global.register_order(isNeedLoading,aq, docno,new OnResultReturnListener(){

			@Override
			public void onError(MAppException e) {

				
			}

			@Override
			public void onFault(int resultcode) {

				
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					registerlist=JsonUtils.RegisterOrderBean(str);
					
					// An empty list goes to message 0, which draws nothing, so handleMessage never
					// calls get(0) on an empty list.
					if(registerlist.size()==0){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					// A missing or malformed "data" field is treated like an empty result.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
				
			}
			
		});
	}
	@Override
	public boolean handleMessage(Message msg) {

		// Message 1 is only sent after the list is found non-empty, so each get(0) below has an
		// element to read.
		switch (msg.what) {
		case 0:
			break;
		case 1:
			aq.find(R.id.tv1).text(registerlist.get(0).getStatus());
			aq.find(R.id.tv2).text(registerlist.get(0).getHospital());
			aq.find(R.id.tv3).text(registerlist.get(0).getKSMC());
			// An empty doctor field is shown as placeholder text instead of a blank.
			if(registerlist.get(0).getYS().equals("")){
				aq.find(R.id.tv4).text("暂无");
			}else {
				aq.find(R.id.tv4).text(registerlist.get(0).getYS());
			}
			aq.find(R.id.tv5).text(registerlist.get(0).getHL());
			aq.find(R.id.tv6).text(registerlist.get(0).getCardamt()+"元");
			aq.find(R.id.tv7).text(registerlist.get(0).getPaymentname());
			aq.find(R.id.tv8).text(registerlist.get(0).getYYSJ());
			aq.find(R.id.tv9).text(registerlist.get(0).getCheckplace());

			aq.find(R.id.tv10).text(registerlist.get(0).getName());
			aq.find(R.id.tv11).text(registerlist.get(0).getIdentityid());
			aq.find(R.id.tv12).text(registerlist.get(0).getTelphone());
			aq.find(R.id.tv13).text(registerlist.get(0).getMzh());
			RegisterOrderBean obj=registerlist.get(0);
			addBtns(ll_btncontainter,obj, 0);
			break;

		default:
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return false;
	}
	
	
	private void addBtns(LinearLayout parent,final RegisterOrderBean order,final int position){
		// Clearing first keeps a reload, for example after a revoke, from adding a second set of
		// buttons.
		parent.removeAllViews();
		ArrayList<RegisterOrderBean.CanDoArray> candoarray=order.getCandoarray();
		// With a null action list, the row stays empty.
		if(candoarray!=null){
			for (int i = 0; i < candoarray.size(); i++) {
				final RegisterOrderBean.CanDoArray canDo=candoarray.get(i);
				// Inflated without a parent, so the layout params are set explicitly on the next
				// line.
				Button button=(Button)li.inflate(R.layout.btn_myorder, null);
				//按钮通用事件点击
				button.setLayoutParams(lp2);
				button.setText(canDo.getCandoname());
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Commands other than the three matched here do nothing when tapped.
						String command=canDo.getCando();
						if ("paycheck".equals(command)) {
							// position is always 0 here because handleMessage passes 0.
							onpaycheck(command,order.getDocno(),order.getCardamt(),order.getHospital(),position);
						}else if ("docnodelete".equals(command)) {
							ondocnodelete(command,order.getDocno(),position);
						}else if ("docnorevoke".equals(command)) {
							ondocnorevoke(command,order.getDocno(),position);
						}
					}
				});
				parent.addView(button);
			}
		}
		
	}

	@Override
	public void onpaycheck(String command, String orderno, float money,
			String title, int position) {
		Intent intent=new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", "Expar");
		intent.putExtra("docno",orderno);
		// The float amount becomes a string by concatenation, so 12.5f is sent as "12.5".
		intent.putExtra("money",money+"");
		intent.putExtra("title",title);
		goTo(PayActivity.class,intent);
	}
	
	@Override
	public void ondocnodelete(String command, final String orderno, int position) {
		// Only the confirming choice, onYes, sends the delete request; declining does nothing.
		AlertDialog dialog=new AlertDialog(this, "您是否删除该订单?", "否", "是", new MDialogListener() {
			@Override
			public void onYes() {
				Global.register_docnodelete(aq, orderno, new OnResultReturnListener() {
					public void onComplete(JSONObject response) {
						try {
							// If the response has no "msg", the exception is swallowed: no result
							// is set and the screen stays open.
							showToast(response.getString("msg"));
							// Code 2 is set before finish so that the launching activity receives
							// it.
							setResult(2);
							finish();
						} catch (Exception e) {
						}
					};
					public void onError(MAppException e) {}
					public void onFault(int resultcode) {}
				});
			}
			@Override
			public void onNO() {
			}
		});
		dialog.show();
	}

	@Override
	public void ondocnorevoke(String command, final String orderno, int position) {
		AlertDialog dialog=new AlertDialog(this, "您是否要退号?", "否", "是", new MDialogListener() {

			@Override
			public void onYes() {
				Global.register_docnorevoke(aq, orderno, new OnResultReturnListener(){
					@Override
					public void onError(MAppException e) {}
					@Override
					public void onFault(int resultcode) {}
					@Override
					public void onComplete(JSONObject response) {
						try {
							showToast(response.getString("msg"));
							setResult(2);
							// Unlike delete, the screen stays open and the order is fetched again
							// with false for isNeedLoading, using the order's own docno.
							register_order(false,orderno);
						} catch (Exception e) {
						}
					}
				});
			}

			@Override
			public void onNO() {
			}
		});
		dialog.show();
	}

}
