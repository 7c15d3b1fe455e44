/*
 * Shows Costinfo_dayBean.MXArray entries, each row binding getSFXM, getDW, getDJ, getSL and getJE
 * in that order to five text views in item_hospital_5. Views are inflated once per row and cached
 * in a ViewHolder tag for recycling.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Costinfo_dayBean;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

public class Hospital_queryDsAdapter8 extends BaseAdapter {
	private ArrayList<Costinfo_dayBean.MXArray> list8;
	private Context context;

	public Hospital_queryDsAdapter8(Context context, List<Costinfo_dayBean.MXArray> list8) {
		super();
		this.context = context;
		// The List is cast to ArrayList, so callers must pass an ArrayList; any other List type
		// throws ClassCastException here.
		this.list8 = (ArrayList<Costinfo_dayBean.MXArray>) list8;
	}

	@Override
	public int getCount() {
		return list8.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, and getItemId returns 0 for every row. The data is reachable only
		// through list8.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_5, null);
			holder = new ViewHolder();
			holder.txt_item5_1 = (TextView) convertView.findViewById(R.id.txt_item5_1);
			holder.txt_item5_2 = (TextView) convertView.findViewById(R.id.txt_item5_2);
			holder.txt_item5_3 = (TextView) convertView.findViewById(R.id.txt_item5_3);
			holder.txt_item5_4 = (TextView) convertView.findViewById(R.id.txt_item5_4);
			holder.txt_item5_5 = (TextView) convertView.findViewById(R.id.txt_item5_5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five views are overwritten on every call, so a recycled row never shows the previous
		// entry's values.
		holder.txt_item5_1.setText(list8.get(position).getSFXM());
		holder.txt_item5_2.setText(list8.get(position).getDW());
		holder.txt_item5_3.setText(list8.get(position).getDJ());
		holder.txt_item5_4.setText(list8.get(position).getSL());
		holder.txt_item5_5.setText(list8.get(position).getJE());
		return convertView;
	}

	class ViewHolder {
		TextView txt_item5_1;
		TextView txt_item5_2;
		TextView txt_item5_3;
		TextView txt_item5_4;
		TextView txt_item5_5;
	}
}
