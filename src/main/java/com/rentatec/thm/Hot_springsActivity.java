/*
 * Shows the activity entries of one category chosen by the "title" extra and opens a detail screen
 * for a tapped entry. inittitlebar maps the title to a category id and calls searchactivity, which
 * parses the reply into adlist and posts message 1. handleMessage then shows the list or the empty
 * view. initview must run first because the callbacks use the handler and list view it creates.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.Fragment1Adapter;
import com.lordenia.hospital.ActivityDetailsActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Hot_springsActivity extends BaseActivity implements
		Handler.Callback {
	private ListView lv;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_springs);
		// initview must come first: inittitlebar starts the request whose reply uses handler and
		// lv.
		initview();
		inittitlebar();
	}

	private void initview() {
		lv = (ListView) findViewById(R.id.lv);
		handler = new Handler(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				// The position indexes adlist directly; the detail screen gets the title, the id
				// and type "activity".
				i.putExtra("title", adlist.get(arg2).getTitle());
				i.putExtra("id", adlist.get(arg2).getId());
				i.putExtra("type", "activity");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
	}

	private void searchactivity(String id) {
		Global.searchactivity(aq, id, new OnResultReturnListener() {

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("轮播图" + response);
				// Cleared before parsing, so a parse failure leaves it empty with no message
				// posted.
				adlist.clear();
				try {
					adlist = JsonUtils.parseAdList(response.getString("data"));
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFault(int resultcode) {

			}
		});
	}

	private void inittitlebar() {
		// 标题栏，最左侧的图标
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		// 标题栏的标题
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		String id = getIntent().getStringExtra("title");
		// The three known titles map to ids "3", "2" and "4"; any other title sends no request and
		// only sets the title text.
		if (id.equals("温泉疗养")) {
			searchactivity("3");
		} else if (id.equals("健康体检")) {
			searchactivity("2");
		} else if (id.equals("优惠团购")) {
			searchactivity("4");
		}
		titlebar_title.setText(id);
	}

	/**
	 * Entries shared by the reply callback, handleMessage and the row click.
	 */
	private ArrayList<Ad> adlist = new ArrayList<Ad>();

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			// An empty reply hides the list and shows the zanwu view instead.
			if (adlist.size() > 0) {
				aq.find(R.id.zanwu).gone();
				lv.setVisibility(View.VISIBLE);
				Fragment1Adapter myadapter = new Fragment1Adapter(aq, adlist);
				lv.setAdapter(myadapter);
			} else {
				aq.find(R.id.zanwu).visible();
				lv.setVisibility(View.GONE);
			}

			break;
		}
		return false;
	}

}
