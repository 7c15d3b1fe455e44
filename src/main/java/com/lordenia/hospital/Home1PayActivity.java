/*
 * Builds an order confirmation for the home-service items passed in the starting intent, and
 * places the order. The item list from the "bean" extra fills the list view and is flattened into
 * a goods string. That string is sent with a Y/N points flag to the charges request, whose reply
 * fills the price and points labels; ticking the points box sends the request again. Tapping the
 * time row fetches the available dates, hours and minutes, then posts message 1 so handleMessage
 * can show a three-column picker that writes the chosen time into txttime. The order button
 * requires that time and sends the address number, goods, points flag, remark and time; a non-zero
 * amount opens PayActivity.
 */
package com.lordenia.hospital;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.ChargesInfobean;
import com.lordenia.model.HomeSmallbean;
import com.lordenia.model.Time1bean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.PickerView;
import com.lordenia.ui.StaticListView;
import com.lordenia.ui.SwitchButton;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Home1PayActivity extends BaseActivity implements Handler.Callback {
	private ArrayList<HomeSmallbean> list = new ArrayList<HomeSmallbean>();
	private MyAdapter adapter;
	private StaticListView lv;
	private SwitchButton sli_1;
	private EditText edt_1;
	/**
	 * Raw date, hour and minute entries from the service-time reply; data1 to data3 hold the
	 * matching display strings that feed the three pickers.
	 */
	private ArrayList<Time1bean.Data.Datearray> list1 = new ArrayList<Time1bean.Data.Datearray>();
	private ArrayList<Time1bean.Data.Hourarray> list2 = new ArrayList<Time1bean.Data.Hourarray>();
	private ArrayList<Time1bean.Data.Minutearray> list3 = new ArrayList<Time1bean.Data.Minutearray>();
	private List<String> data1 = new ArrayList<String>();
	private List<String> data2 = new ArrayList<String>();
	private List<String> data3 = new ArrayList<String>();
	/**
	 * Current picker selection. It is set to the first entry of each list when the times load and
	 * updated as each column is scrolled.
	 */
	private String date = null;
	private String hour = null;
	private String minu = null;
	private Handler handler;
	/**
	 * Each item is stored as "classid!count". These are joined with "@" into goods, the string
	 * sent to both the charges request and the order request.
	 */
	private List<String> goodslist = new ArrayList<String>();
	private String goods;
	/**
	 * Points flag sent with the order. The check box keeps it in step, so makeorder uses the same
	 * choice the shown totals were computed for.
	 */
	private String ifpoint = "N";
	private CheckBox check;
	private String price;
	private String addrno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home1_pay);
		viewinit();
		initTitlebar();
	}

	private void viewinit() {
		aq.find(R.id.txt_1).text(getIntent().getStringExtra("txt1"));
		aq.find(R.id.txt_2).text(getIntent().getStringExtra("txt2"));
		aq.find(R.id.txt_3).text(getIntent().getStringExtra("txt3"));
		addrno = getIntent().getStringExtra("addrno");
		handler = new Handler(this);
		check = (CheckBox) findViewById(R.id.check);
		list.clear();
		// Replaces the empty initial list with the items from the intent; the adapter and the
		// goods string both read this list.
		list = (ArrayList<HomeSmallbean>) getIntent().getSerializableExtra(
				"bean");
		for (int i = 0; i < list.size(); i++) {
			goodslist.add(list.get(i).getHomesmallclassid() + "!"
					+ list.get(i).getCount());
		}
		// Example: two items with class ids 12 and 15 and counts 2 and 1 give "12!2@15!1".
		goods = listToString(goodslist, "@");
		// The first totals request assumes points are off, matching the unchecked box and
		// ifpoint's initial "N".
		chargesinfo(goods, "N");
		price = getIntent().getStringExtra("price");

		sli_1 = (SwitchButton) findViewById(R.id.sli_1);
		edt_1 = (EditText) findViewById(R.id.edt_1);
		lv = (StaticListView) findViewById(R.id.lv);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		sli_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					edt_1.setVisibility(View.VISIBLE);
				} else {
					edt_1.setVisibility(View.GONE);
				}
			}
		});
		aq.find(R.id.rel_year).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				servicetime();
			}
		});
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ifpoint = "Y";
					chargesinfo(goods, "Y");
				} else {
					ifpoint = "N";
					chargesinfo(goods, "N");
				}
			}
		});
		aq.find(R.id.btn).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An order needs a service time, and txttime only gets text when the picker's OK
				// is pressed.
				if (aq.find(R.id.txttime).getText().toString().equals("")) {
					showToast("请选择服务时间");
				} else {
					makeorder();
				}
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单详情");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void servicetime() {
		Global.servicetime(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// The data lists are appended to below, so without clearing them each tap would
				// add another copy of every option.
				list1.clear();
				list2.clear();
				list3.clear();
				data1.clear();
				data2.clear();
				data3.clear();
				Gson gson = new Gson();
				Time1bean bean = gson.fromJson("" + response, Time1bean.class);
				list1 = (ArrayList<Time1bean.Data.Datearray>) bean.data.datearray;
				list2 = (ArrayList<Time1bean.Data.Hourarray>) bean.data.hourarray;
				list3 = (ArrayList<Time1bean.Data.Minutearray>) bean.data.minutearray;
				for (int i = 0; i < list1.size(); i++) {
					data1.add(list1.get(i).getServicedate());
				}
				for (int i = 0; i < list2.size(); i++) {
					data2.add(list2.get(i).getServicehour());
				}
				for (int i = 0; i < list3.size(); i++) {
					data3.add(list3.get(i).getServiceminute());
				}
				// The defaults match the first picker rows, so pressing OK without scrolling gives
				// the first date, hour and minute. Each array in the reply must have at least one
				// entry.
				date = list1.get(0).servicedate;
				hour = list2.get(0).servicehour;
				minu = list3.get(0).serviceminute;
				// The dialog is built in handleMessage, on the looper of the handler created in
				// viewinit, rather than inside this callback.
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Requests totals for the goods string with the given points flag. The reply's points limit,
	 * remaining points, total, reduction and amount due go into the labels; on fault or error
	 * nothing changes.
	 */
	private void chargesinfo(String goods, String ifpoint) {
		Global.chargesinfo(aq, goods, ifpoint, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				Gson gson = new Gson();
				ChargesInfobean bean = gson.fromJson("" + response,
						ChargesInfobean.class);
				aq.find(R.id.tv_1).text("当日最高可用云积分:" + bean.data.pointtop);
				aq.find(R.id.tv_2).text("剩余云积分:" + bean.data.cloudpoint);
				aq.find(R.id.tv_5).text("金额合计:" + bean.data.sumchargeamt);
				aq.find(R.id.tv_6).text(
						"减免金额:" + bean.data.curtamt + "(" + bean.data.curtpoint
								+ "云积分)");
				aq.find(R.id.tv_7).text("实付金额:" + bean.data.realamt);
				aq.find(R.id.txt_price).text(
						"￥" + bean.data.realamt);
				aq.find(R.id.txt_p).text(
						"￥" + bean.data.sumchargeamt);
			}
		});
	}

	/**
	 * Shows one row per item with its price and name; getView inflates a fresh row on every call.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view1 = LayoutInflater.from(Home1PayActivity.this).inflate(
					R.layout.item_home1, null);
			TextView content = (TextView) view1.findViewById(R.id.content);
			TextView name = (TextView) view1.findViewById(R.id.name);
			content.setText(list.get(position).getPrice());
			name.setText(list.get(position).getHomesmallclassname());
			return view1;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is posted only by servicetime, once the picker lists are filled.
		case 1:
			final Dialog dialog = new Dialog(Home1PayActivity.this,
					R.style.ActionSheet);
			LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pickview_time, null);
			layout.setMinimumWidth(10000);
			PickerView pic1 = (PickerView) layout.findViewById(R.id.pick1);
			PickerView pic2 = (PickerView) layout.findViewById(R.id.pick2);
			PickerView pic3 = (PickerView) layout.findViewById(R.id.pick3);

			TextView dis = (TextView) layout.findViewById(R.id.dis);
			TextView ok = (TextView) layout.findViewById(R.id.ok);

			pic1.setData(data1);
			pic2.setData(data2);
			pic3.setData(data3);

			pic1.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					date = text;
				}
			});

			pic2.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					hour = text;
				}
			});

			pic3.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					minu = text;
				}
			});

			dis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: date "D", hour "09" and minute "30" give "D 09:30", the string
					// later sent as the service time.
					aq.find(R.id.txttime).text(
							date + " " + hour + ":" + minu);
					dialog.dismiss();
				}
			});

			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			final int cMakeBottom = -1000;
			lp.y = cMakeBottom;
			// Anchors the sheet to the bottom of the screen.
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			// Touches outside the sheet are ignored, so only the cancel or OK text closes it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	// Joins the items with the separator and drops the trailing one
	public String listToString(List list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		// Exactly one character is cut, so this suits single-character separators such as "@". The
		// list must hold at least one item, because an empty builder makes the end index -1.
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	/**
	 * Sends the remark field's text as typed, whatever the switch state, together with the picked
	 * time string.
	 */
	private void makeorder() {
		Global.makeorder(aq, addrno, goods, ifpoint, aq.find(R.id.edt_1)
				.getText().toString(), aq.find(R.id.txttime).getText()
				.toString(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				Gson gson = new Gson();
				ChargesInfobean bean = gson.fromJson("" + response,ChargesInfobean.class);
				// A money value of "0" keeps the user on this screen with a toast; any other
				// amount opens PayActivity with the order number and the amount.
				if (bean.data.money.equals("0")) {
					showToast("跳转到哪在说吧");
				} else {
					Intent intent = new Intent();
					intent.putExtra("ifonline", "Y");
					intent.putExtra("type", "jiazheng");
					intent.putExtra("docno", bean.data.docno);
					intent.putExtra("money", bean.data.money);
					intent.putExtra("title", "家政服务");
					goTo(PayActivity.class, intent);
				}
			}
		});
	}
}
