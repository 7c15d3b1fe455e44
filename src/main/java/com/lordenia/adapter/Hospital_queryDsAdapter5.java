/*
 * Binds check records into three-text rows from item_hospital_2. getView reuses a recycled row's
 * ViewHolder or inflates and caches a new one, fills the item name and sample time, then picks the
 * status label and colour from BGZT. The wildcard element type lets Hospital_queryDsAdapter6 pass
 * examination records, which must extend Check.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Hospital_hospinfoBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Lab tests of an inpatient stay (and, through Hospital_queryDsAdapter6, its examinations): the item XMMC, when it was taken (CJSJ) and whether its report is
 * out (BGZT "1") or not yet ("0").
 */
public class Hospital_queryDsAdapter5 extends BaseAdapter {
	/**
	 * Held by reference; any subtype of Check is accepted, and only its XMMC, CJSJ and BGZT are
	 * read.
	 */
	private ArrayList<? extends Hospital_hospinfoBean.Check> list5;
	private Context context;

	public Hospital_queryDsAdapter5(ArrayList<? extends Hospital_hospinfoBean.Check> list5, Context context) {
		super();
		this.list5 = list5;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list5.size();
	}

	@Override
	public Object getItem(int position) {
		return list5.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_2, null);
			holder = new ViewHolder();
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
			holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The record is fetched by position for each field; position has to be below getCount, or
		// ArrayList.get throws.
		holder.txt1.setText(list5.get(position).getXMMC());
		holder.txt2.setText(list5.get(position).getCJSJ());
		// Both branches set text and colour, because rows are recycled.
		if ("1".equals(list5.get(position).getBGZT())) {
			holder.txt3.setText("已出报告");
			holder.txt3.setTextColor(Color.parseColor("#664599"));
		} else {
			// Reached for "0" and also for null or any other BGZT value, because equals is called
			// on the literal "1".
			holder.txt3.setText("未出报告");
			holder.txt3.setTextColor(Color.parseColor("#747474"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView txt1;
		TextView txt2;
		TextView txt3;
	}
}
