/*
 * Shows the detail of one bill named by the "DJH" and "BRID" intent extras, and lets the user
 * start payment for it. On creation it asks Global for the bill detail, parses the reply's "data"
 * string into a BillPayDsBean and posts message 1, so that handleMessage fills the header fields,
 * the item rows and the footer total. The bean and its item list are fields written by that reply
 * and then read by handleMessage, the adapter and the clinic-number dialog. The ok button asks
 * Global for an order for the same BRID and DJH, and opens PayActivity when the returned money is
 * not "0". Both fault callbacks are empty, so a failed request leaves the screen unfilled.
 */
package com.rentatec.thm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.BillPayDsBean;
import com.lordenia.model.MakeOrderBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.StaticListView;
import com.lordenia.ui.TiaoDialog;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPayDsActivity extends BaseActivity implements Handler.Callback {
	private StaticListView lv;
	private BillPayDsBean bean;
	private String DJH;
	private String BRID;
	private Handler handler;
	private ArrayList<BillPayDsBean.Mxarray> list;
	private TextView txt_foodbill;
	private String type = "";
	private TextView titlebar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_pay_ds);
		inittitlebar();
		initview();
	}

	private void initview() {
		// The handler must exist before the detail request goes out, because the reply posts to
		// it. Handler(this) uses the looper of the thread running initview, so handleMessage runs
		// on that thread.
		handler = new Handler(this);
		type = getIntent().getStringExtra("type");
		lv = (StaticListView) findViewById(R.id.lv);
		// The footer holds the total line. The header is inflated from item_billpay_ds, the same
		// layout the adapter uses for each row. The adapter itself is only attached later, in
		// handleMessage.
		View view = LayoutInflater.from(this).inflate(R.layout.foodview_bill,
				null);
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.item_billpay_ds, null);
		lv.addFooterView(view);
		lv.addHeaderView(view1);
		txt_foodbill = (TextView) view.findViewById(R.id.txt_foodbill);
		DJH = getIntent().getStringExtra("DJH");
		BRID = getIntent().getStringExtra("BRID");
		// This is sent only after DJH and BRID are read from the intent, because both go into the
		// request.
		register_pay_detail();

		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				// This relies on bean having been filled by the detail reply. Until then bean is
				// null and there is no clinic number to show.
				if (bean == null) {
					return;
				}
				TiaoDialog dialog = new TiaoDialog(BillPayDsActivity.this,
						bean.getMzh(), width);
				dialog.show();
			}
		});

		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				register_pay_makeorder();
			}
		});

	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);

		itv_1.setImageResource(R.drawable.baike_fanhui);

		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// This is only the first title. handleMessage replaces it according to ZFZT once the
		// detail arrives.
		titlebar_title.setText("缴费支付");

	}

	/**
	 * 查询缴费详情
	 */
	private void register_pay_detail() {
		Global.register_pay_detail(aq, BRID, DJH, new OnResultReturnListener() {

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
					// bean and list are assigned before the message is posted, so handleMessage
					// and the adapter never read them unset.
					bean = JsonUtils.parse2Obj(str, BillPayDsBean.class);
					list = bean.getMxarray();
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					// If the reply has no "data" string, no message is sent and the views keep
					// their layout defaults.
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			aq.find(R.id.tv1).text(bean.getDJH());
			// tv2 and tv3 both show the same amount, JE.
			aq.find(R.id.tv2).text(bean.getJE());
			aq.find(R.id.tv3).text(bean.getJE());
			aq.find(R.id.tv4).text("就诊人 : " + bean.getName());
			aq.find(R.id.tv5).text("性别 : " + bean.getSex());
			aq.find(R.id.tv6).text("年龄 : " + bean.getAge());
			aq.find(R.id.tv7).text("门诊号 : " + bean.getMzh());
			aq.find(R.id.tv8).text("就诊日期 : " + bean.getYYSJ());
			aq.find(R.id.tv9).text("开单科室 : " + bean.getKSMC());
			aq.find(R.id.tv10).text("开单医生 : " + bean.getYS());
			// Example: ZFZT "0" shows the ok button with the "缴费支付" title. Any other value, such
			// as "1", hides the button and shows "缴费详情". This means payment can only start from
			// the first state.
			if(bean.getZFZT().equals("0")){
				aq.find(R.id.ok).visible();
				titlebar_title.setText("缴费支付");
			}else {
				aq.find(R.id.ok).gone();
				titlebar_title.setText("缴费详情");
			}
			txt_foodbill.setText("缴费合计 : " + bean.getJE());

			// image_ling is shown only when IFGET is exactly "Y". A null value or any other value
			// hides it.
			if (bean.getIFGET() != null) {
				if (bean.getIFGET().equals("Y")) {
					aq.find(R.id.image_ling).visible();
				} else {
					aq.find(R.id.image_ling).gone();
				}
			} else {
				aq.find(R.id.image_ling).gone();
			}

			// A new adapter is built for each message 1 and reads the current list field.
			Adapter adapter = new Adapter();
			lv.setAdapter(adapter);

		default:
			break;
		}
		return false;
	}

	/**
	 * Builds each row from the list field, one row per Mxarray. getCount reads list directly, so
	 * the adapter is only created after the detail reply has set list. getItem returns null and
	 * getItemId returns 0, so rows carry no item or id.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so the five findViewById
			// lookups happen only once per inflated row.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(BillPayDsActivity.this).inflate(
						R.layout.item_billpay_ds, null);
				holder.tv1 = (TextView) arg1.findViewById(R.id.tvs1);
				holder.tv2 = (TextView) arg1.findViewById(R.id.tvs2);
				holder.tv3 = (TextView) arg1.findViewById(R.id.tvs3);
				holder.tv4 = (TextView) arg1.findViewById(R.id.tvs4);
				holder.tv5 = (TextView) arg1.findViewById(R.id.tvs5);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();

			}

			// The five columns are MC, DW, SL, DJ and SHJE of the item at this position.
			holder.tv1.setText(list.get(arg0).getMC());
			holder.tv2.setText(list.get(arg0).getDW());
			holder.tv3.setText(list.get(arg0).getSL());
			holder.tv4.setText(list.get(arg0).getDJ());
			holder.tv5.setText(list.get(arg0).getSHJE());

			return arg1;

		}

	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	}

	/**
	 * Asks for an order for this single bill. Only onComplete acts on the reply.
	 */
	private void register_pay_makeorder() {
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
					MakeOrderBean bean = JsonUtils.parse2Obj(str,
							MakeOrderBean.class);
					// Example: a money of "0" leaves the user on this screen. Any other value
					// opens PayActivity with type "Bill" and the order's docno and money.
					if (!bean.getMoney().equals("0")) {
						goTo(PayActivity.class,
								new Intent().putExtra("type", "Bill")
										.putExtra("docno", bean.getDocno())
										.putExtra("money", bean.getMoney()));
						// Finishing here means that going back from PayActivity skips this detail
						// screen.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
}
