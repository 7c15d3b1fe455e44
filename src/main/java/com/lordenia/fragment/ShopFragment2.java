/*
 * Shows the appraisals of one shop in a list. newInstance puts the shop into the argument Bundle,
 * and initViews reads it back. initViews then asks Global.shopappraiselist for that shop's
 * appraisals. The callback parses the response's "data" into list and posts message 1.
 * handleMessage then either shows tv_empty or hands list to a new MyAdapter, which reads list by
 * position. Fault and error callbacks do nothing, so the page keeps its layout as inflated.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.Shopappraisebean;
import com.lordenia.ui.ColoredRatingBar;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 2 of ShopDetailsActivity, the shop's appraisals: stars, words and date of each.
 */
public class ShopFragment2 extends BaseFragment implements Handler.Callback {

	private ListView lv;
	private String shop;
	private Handler handler;
	/**
	 * Starts empty, so an adapter would count 0 rows. Each response replaces the whole list, and
	 * handleMessage and MyAdapter read whatever list holds at that moment.
	 */
	private ArrayList<Shopappraisebean> list = new ArrayList<Shopappraisebean>();

	/**
	 * The shop travels under the key "shop", which initViews reads back. Create the fragment
	 * through this method so that the argument is there.
	 */
	public static ShopFragment2 newInstance(String shop) {
		ShopFragment2 f = new ShopFragment2();
		Bundle b = new Bundle();
		b.putString("shop", shop);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getContainerView() {
		return R.layout.shop_fragment2;
	}

	@Override
	protected void initViews(View containerView) {
		// The handler belongs to the thread that runs initViews, so handleMessage, and with it
		// every view change, runs on that thread rather than in the network callback.
		handler = new Handler(this);
		shop = getArguments().getString("shop");
		lv = (ListView) containerView.findViewById(R.id.lv);
		// The request starts only after lv is found, because handleMessage uses lv when the answer
		// comes.
		shopappraiselist();
	}

	private void shopappraiselist() {
		Global.shopappraiselist(false, aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// The appraisals arrive as a JSON string under "data". A response without it
					// throws JSONException, which is printed, and then list and the views stay as
					// they were.
					String str = response.getString("data");
					list = JsonUtils.parse2shopappraisList(str);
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
			// An empty result hides the list and shows tv_empty in its place, so the user sees a
			// message instead of a blank page.
			if (list.size() == 0) {
				aq.find(R.id.tv_empty).visible();
				lv.setVisibility(View.GONE);
			} else {
				aq.find(R.id.tv_empty).gone();
				lv.setVisibility(View.VISIBLE);
				// A fresh adapter is set on each message 1, so it counts and reads list as
				// replaced by the latest response.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_shopappraise, null);
				holder = new ViewHolder();
				holder.rating = (ColoredRatingBar) convertView.findViewById(R.id.room_ratingbar);
				holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Shopappraisebean bean = list.get(position);
			// starnum is a string turned into the bar's float rating; for example "4" gives 4.0
			// stars. A value that is not a number throws NumberFormatException here.
			holder.rating.setRating(Float.valueOf(bean.getStarnum()));
			holder.txt1.setText(bean.getStarmark());
			holder.txt2.setText(bean.getStardate());
			return convertView;
		}
	}

	/**
	 * Holds one row's three views in that row's tag, so getView can skip findViewById when the
	 * list hands back a recycled row.
	 */
	class ViewHolder {
		ColoredRatingBar rating;
		TextView txt1;
		TextView txt2;
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	@Override
	public String setParentTitle() {
		return null;
	}
}
