/*
 * Lists Hospital_queryBean records, one per row. txt_1 shows getRYSJ and getCYSJ joined by "~",
 * the next three views show 科室, 住院天数 and 总费用 labels, and txt_5 shows a status word decoded from
 * getZYZT.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Hospital_queryBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class Hospital_queryAdapter extends BaseAdapter {
	private ArrayList<Hospital_queryBean> list;
	private Context context;

	public Hospital_queryAdapter(ArrayList<Hospital_queryBean> list, Context context) {
		super();
		// Stored by reference, so getCount requires a non-null list.
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders, so callers must read beans from the list they
		// passed in.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital_query, null);
			holder = new ViewHolder();
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
			holder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
			holder.txt_5 = (TextView) convertView.findViewById(R.id.txt_5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		Hospital_queryBean bean = list.get(position);
		holder.txt_1.setText(bean.getRYSJ() + "~" + bean.getCYSJ());
		holder.txt_2.setText("科室:" + bean.getKS());
		holder.txt_3.setText("住院天数:" + bean.getZYTS());
		holder.txt_4.setText("总费用:" + bean.getZFY());
		// ZYZT "0" shows 出院, "1" shows 在院 and "2" shows 出院未结帐. Any other code leaves txt_5
		// unchanged, so a recycled row keeps the previous record's status text.
		if (bean.getZYZT().equals("0")) {
			holder.txt_5.setText("出院");
		}
		if (bean.getZYZT().equals("1")) {
			holder.txt_5.setText("在院");
		}
		if (bean.getZYZT().equals("2")) {
			holder.txt_5.setText("出院未结帐");
		}

		return convertView;
	}

	class ViewHolder {
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;

	}
}
