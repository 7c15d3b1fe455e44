/*
 * Shows each Panicbuybean as a row with an image loaded from its URL and a "抢购价:" price label.
 * Inflated rows are reused through ViewHolder, and only image and txt_2 are bound.
 */
package com.lordenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.model.Panicbuybean;
import com.lordenia.ui.AdImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class HomePaniceAdapter extends BaseAdapter {

	public HomePaniceAdapter(AQuery aq, ArrayList<Panicbuybean> list) {
		super();
		// Held by reference with no null check, so getCount needs a non-null list.
		this.list = list;
		this.aq = aq;
	}

	private ArrayList<Panicbuybean> list;
	private AQuery aq;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, and getItemId returns 0 for every row. Rows are read from list by
		// position inside getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_home, null);
			holder.image = (AdImageView) convertView.findViewById(R.id.image);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageUrl(list.get(position).getIamgeurl());
		holder.txt_2.setText("抢购价:" + list.get(position).getPrice());

		return convertView;
	}

	public static class ViewHolder {
		AdImageView image;
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
	}

}
