/*
 * Binds patient records to rows that show name, sex, age, ID number and phone, plus an image
 * marking whether the record is the default. Three views in each row forward clicks to an
 * ItemListener: the marker image, txt11 and txt12 map to OnClick, OnDele and OnDetails, and each
 * gets only the row position. The caller looks up the record in its own list by that position.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.model.PatientBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class PatientAdapter extends BaseAdapter {
	private ArrayList<PatientBean> list;
	private Context context;
	private ItemListener listener;

	public PatientAdapter(ArrayList<PatientBean> list, Context context,ItemListener listener) {
		this.context = context;
		// Kept as given; a null list makes getCount throw.
		this.list = list;
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_patient, null);
			holder.image1 = (ImageView) view.findViewById(R.id.image1);
			holder.txt2 = (TextView) view.findViewById(R.id.txt2);
			holder.txt4 = (TextView) view.findViewById(R.id.txt4);
			holder.txt6 = (TextView) view.findViewById(R.id.txt6);
			holder.txt8 = (TextView) view.findViewById(R.id.txt8);
			holder.txt10 = (TextView) view.findViewById(R.id.txt10);
			holder.txt11 = (TextView) view.findViewById(R.id.txt11);
			holder.txt12 = (TextView) view.findViewById(R.id.txt12);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.txt2.setText(list.get(position).getName());
		holder.txt4.setText(list.get(position).getSex());
		holder.txt6.setText(list.get(position).getAge());
		holder.txt8.setText(list.get(position).getIdentityid());
		holder.txt10.setText(list.get(position).getTelphone());
		// A null flag throws here. A value other than Y or N leaves image1 untouched, so a
		// recycled row keeps the image of the record it showed last.
		if (list.get(position).getIfdefault().equals("Y")) {
			holder.image1.setImageResource(R.drawable.shouhuo_xuanzhong);
		} else if (list.get(position).getIfdefault().equals("N")) {
			holder.image1.setImageResource(R.drawable.meiyou);
		}
		// Listeners are set again on each bind so the captured position matches the record now
		// shown, not the one the recycled view held.
		holder.image1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnClick(position);				
			}
		});
		holder.txt11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnDele(position);
				
			}
		});
		holder.txt12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnDetails(position);
				
			}
		});
		return view;
	}

	private class ViewHolder {
		ImageView image1;
		TextView txt2, txt4, txt6, txt8, txt10, txt11, txt12;
	}
	/**
	 * Every callback receives only the row position, so the caller's list must still match the
	 * adapter's list when the click arrives.
	 */
	public interface ItemListener{
		void OnClick(int position);
		void OnDele(int position);
		void OnDetails(int position);
	}
}
