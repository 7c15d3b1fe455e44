/*
 * Shows department names in a list, with a group header letter above certain rows. A row shows the
 * header when it is the first row in the list whose Emplnoflet starts with the same upper-cased
 * letter. Because of that test, rows sharing an initial form one group only if they sit next to
 * each other in the list.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.DeartentBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
* @Description:医院科室列表数据绑定
* @Title: DepartmentAdapter.java
*/

public class DepartmentAdapter extends BaseAdapter {
	private ArrayList<DeartentBean> list;
	private Context context;
	
	public DepartmentAdapter(ArrayList<DeartentBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored in the tag so recycled rows skip the lookups. Header visibility is
		// set on every bind, so reuse cannot leave a stale header.
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.iem_department, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertview.findViewById(R.id.txt);
			holder.shou = (TextView) convertview.findViewById(R.id.shou);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// 绑定数据
		holder.txt.setText(list.get(position).getSectionmc());
		// The section is the character code of the upper-cased first initial, for example 65 for "A".
		int section = getSectionForPosition(position);
		// 该首字母第一次出现时显示分组标题
		if (position == this.getPositionForSection(section)) {
			// For example, initials A, A, B give headers on rows 0 and 2. Row 1 uses GONE, so the
			// header takes no space there.
			holder.shou.setVisibility(View.VISIBLE);
			holder.shou.setText(list.get(position).getEmplnoflet());
		} else {
			holder.shou.setVisibility(View.GONE);
		}

		return convertview;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Emplnoflet must be non-empty, since charAt(0) is read after upper-casing; "b" yields 66.
		return list.get(position).getEmplnoflet().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan from the top, so each getView costs time proportional to the list
		// size.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getEmplnoflet();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 is returned when no row starts with the given character.
		return -1;

	}
	private class ViewHolder {
		TextView txt;
		TextView shou;
	}
}
