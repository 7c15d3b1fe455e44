package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.TotalBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Cost totals of an inpatient stay, by fee item or by date (LBMC) with the amount (ZFY). The row
 * layout is also the list's header, whose txt1 names the grouping.
 */
public class Hospital_queryDsAdapter7 extends BaseAdapter {
	private ArrayList<TotalBean> list7;
	private Context context;

	public Hospital_queryDsAdapter7(ArrayList<TotalBean> list7, Context context) {
		super();
		this.list7 = list7;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list7.size();
	}

	@Override
	public Object getItem(int position) {
		return list7.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_4, null);
			holder = new ViewHolder();
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt1.setText(list7.get(position).getLBMC());
		holder.txt2.setText(list7.get(position).getZFY());
		return convertView;
	}

	class ViewHolder {
		TextView txt1;
		TextView txt2;
	}
}
