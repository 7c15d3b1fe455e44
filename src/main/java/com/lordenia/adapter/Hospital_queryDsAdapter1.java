/*
 * Binds a list of diagnosis entries into two-line rows for a ListView. getCount and getItem read
 * the list given at construction, and getView inflates item_hospitalds1 only when no row is
 * recycled, caches its two text views in a ViewHolder tag, then writes the entry's ZDMC and ZDSJ.
 * The list is kept by reference, so edits to it show once the list view redraws.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Hospital_hospinfoBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Admission diagnoses of an inpatient stay (and, through its subclasses, the other diagnosis lists):
 * the diagnosis ZDMC and its date ZDSJ.
 */
public class Hospital_queryDsAdapter1 extends BaseAdapter {
	/**
	 * The wildcard element type lets the subclasses pass lists of the other diagnosis kinds, which
	 * must extend RYZDArray for their constructors to compile.
	 */
	private ArrayList<? extends Hospital_hospinfoBean.RYZDArray> list1;
	private Context context;

	public Hospital_queryDsAdapter1(ArrayList<? extends Hospital_hospinfoBean.RYZDArray> list1, Context context) {
		super();
		this.list1 = list1;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates and looks up its views; a recycled one reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospitalds1, null);
			holder = new ViewHolder();
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps another entry's
		// diagnosis.
		holder.txt1.setText(list1.get(position).getZDMC());
		holder.txt2.setText(list1.get(position).getZDSJ());
		return convertView;
	}

	class ViewHolder {
		TextView txt1;
		TextView txt2;
	}
}
