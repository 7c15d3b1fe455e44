/*
 * Lets the user pick a shop category and returns the choice to the caller. On start it requests
 * the category list from the server through Global.shopclasslist and parses the JSON with Gson. It
 * then hands the data to the UI thread with Handler message 1, where the adapter is attached. A
 * header row returns "all categories" to the caller as result code 1.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.ShoptypeListAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.ShopTypebean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopTypeActivity extends BaseActivity implements Handler.Callback {
	private Handler handler;
	private ShoptypeListAdapter adapter;
	private ListView lv;
	private ArrayList<ShopTypebean.Data> onelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_type);
		// Created on the UI thread before the request starts, so the network callback always has a
		// handler to signal.
		handler = new Handler(this);
		initTitlebar();
		ViewInit();

		shopclasslist();
	}

	@SuppressLint("ResourceAsColor")
	private void ViewInit() {
		lv = (ListView) findViewById(R.id.lv);
		View view = LayoutInflater.from(this).inflate(
				R.layout.shoptype_headview, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		// The header is added before any adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter.
		lv.addHeaderView(view);
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("shopname", "全部分类");
				intent.putExtra("shoptype", "");
				intent.putExtra("type", "one");
				// The caller reads shopname, shoptype and type from result code 1. An empty
				// shoptype together with type "one" marks the "all" choice.
				setResult(1, intent);
				finish();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("全部分类");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void shopclasslist() {
		Global.shopclasslist(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					int resultcode = response.getInt("resultcode");
					// The list is filled only when resultcode is 1. Other codes, onFault and
					// onError leave the list empty, and no message is sent.
					if (resultcode == 1) {
						Gson gson = new Gson();
						// Concatenating with an empty string turns the JSONObject into its JSON
						// text for Gson.
						ShopTypebean bean = gson.fromJson("" + response,
								ShopTypebean.class);
						// onelist is written here and read in handleMessage. Sending the message
						// afterwards ensures the list is set before the adapter uses it.
						onelist = bean.data;
						handler.sendEmptyMessage(1);
					}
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
			adapter = new ShoptypeListAdapter(ShopTypeActivity.this, onelist);
			lv.setAdapter(adapter);
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}
}
