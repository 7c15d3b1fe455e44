/*
 * Lists triage desks from the shinetriage_list request, filtered by the name typed in ed1 when ok
 * is tapped, and shows tv_empty when the reply has none. Each reply replaces the shared list field
 * and sends message 1 to a Handler on this activity; handleMessage then chooses between tv_empty
 * and the ListView and sets a fresh adapter over that list. Tapping a row sends shinetriage_follow
 * with the desk's ZSBH and, once that completes, opens the desk's queue screen. initview creates
 * the handler before its first request, because the reply callback uses it.
 */
package com.lordenia.hospital;

import android.content.Intent;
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
import com.lordenia.model.Shinetriagebean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;
import com.rentatec.thm.RownumberDsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排队叫号: the triage desks, searched by name (ed1, ok). A tap follows the desk and then opens
 * its queue.
 */
public class RownumberActivity extends BaseActivity implements Handler.Callback {

	private ListView lv;
	private Handler handler;
	/**
	 * Each list reply replaces this field rather than clearing it; the adapter and the row click
	 * read the field when they run, so they always see the newest list.
	 */
	private ArrayList<Shinetriagebean> list = new ArrayList<Shinetriagebean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rownumber);
		inittitlebar();
		initview();
	}

	private void initview() {
		// The handler is created on the thread that runs onCreate, so handleMessage and its view
		// changes run there whichever thread delivers the reply.
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The desk is followed first; the queue screen opens only after that request
				// completes.
				shinetriage_follow(list.get(position));
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shinetriage_list(aq.find(R.id.ed1).getText().toString());
			}
		});
		// Loads the list once when the screen opens, passing an empty name before anything has
		// been typed.
		shinetriage_list("");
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
		titlebar_title.setText("排队叫号");
	}

	private void shinetriage_list(String ZSMC) {
		Global.shinetriage_list(aq, ZSMC, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// The parsed list is swapped in and the views are updated through the handler, not
				// from this callback. If "data" is missing, getString throws, the old list stays
				// and no message is sent, so the screen does not change.
				try {
					String str = response.getString("data");
					list = JsonUtils.Shinetriagebean(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void shinetriage_follow(final Shinetriagebean bean) {
		Global.shinetriage_follow(aq, bean.getZSBH(), new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// Passes the desk's ZSBH as "id" and ZSMC as "title". A follow that ends in
				// onFault or onError reaches no navigation, so the user stays on this list.
				goTo(RownumberDsActivity.class, new Intent()
						.putExtra("id", bean.getZSBH())
						.putExtra("title", bean.getZSMC()));
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// With no desks the list is hidden and tv_empty is shown. Otherwise a new adapter is
			// set each time so the ListView redraws from the newly assigned list.
			if (list.size() == 0) {
				aq.find(R.id.tv_empty).visible();
				lv.setVisibility(View.GONE);
			} else {
				aq.find(R.id.tv_empty).gone();
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(new MyAdapter());
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler go on to its own handleMessage, which a plain Handler
		// leaves empty.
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
			// Rows are recycled: a new row inflates item_rownumber and keeps its ViewHolder as the
			// tag, while a reused row takes the holder back, so findViewById runs once per row
			// view.
			if (convertView == null) {
				convertView = LayoutInflater.from(RownumberActivity.this).inflate(
						R.layout.item_rownumber, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv1.setText(list.get(position).getZSMC());
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv1;
	}
}
