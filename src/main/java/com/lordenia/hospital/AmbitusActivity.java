/*
 * Lists the shops around the user and dials a shop when its row is tapped. onCreate builds the
 * title bar, then initview binds the handler and the list view and requests Global.aroundshop. The
 * response's "data" is parsed into list, and message 1 switches between tv_empty and a MyAdapter
 * over list. The click listener and the adapter both index list by position, so a tap dials the
 * shop shown in that row.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.Ambitusbean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边小店: the shops around, from aroundshop. A tap on a row dials the shop.
 */
public class AmbitusActivity extends BaseActivity implements Handler.Callback {

	private ListView lv;
	private Handler handler;
	/**
	 * Empty until the first response, which replaces it whole.
	 */
	private ArrayList<Ambitusbean> list = new ArrayList<Ambitusbean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambitus);
		inittitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		// The listener is set before any data arrives. Rows exist only once the adapter is set
		// over list, so a tapped position always has an entry in list.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dashes are removed before dialing; for example "010-1234" becomes "0101234".
				SystemUtils.dialNumber(AmbitusActivity.this, list.get(position)
						.getTelphone().replace("-", ""));
			}
		});
		aroundshop();
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("周边小店");
	}

	private void aroundshop() {
		Global.aroundshop(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// A response without "data" throws JSONException, which is printed and leaves
					// the page untouched.
					String str = response.getString("data");
					list = JsonUtils.parse2AmbitusList(str);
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
			// No shops means the list is hidden and tv_empty is shown instead.
			if (list.size() == 0) {
				aq.find(R.id.tv_empty).visible();
				lv.setVisibility(View.GONE);
			} else {
				aq.find(R.id.tv_empty).gone();
				lv.setVisibility(View.VISIBLE);
				// The adapter is built after list is replaced, so getCount and getView see the new
				// shops.
				lv.setAdapter(new MyAdapter());
			}
			break;
		default:
			break;
		}
		return false;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its holder filled only when no recycled row is offered.
			// Otherwise the holder stored in the row's tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(AmbitusActivity.this).inflate(
						R.layout.item_ambitus, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Ambitusbean bean = list.get(position);
			holder.name.setText(bean.getShopname());
			holder.address.setText(bean.getAddress());
			holder.phone.setText(bean.getTelphone());
			// The distance is shown exactly as the bean gives it, with no formatting or unit added
			// here.
			holder.distance.setText(bean.getDistance());
			return convertView;
		}
	}

	/**
	 * Caches the four text views of an item_ambitus row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView address;
		TextView phone;
		TextView distance;
	}
}
