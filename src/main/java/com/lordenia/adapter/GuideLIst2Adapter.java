/*
 * Shows Disease entries in list_item_mk rows: the disease name on top and, below it, the treating
 * department after the label "就诊科室：". A null list passed to the constructor becomes an empty one,
 * so getCount returns 0 and the list shows nothing. Rows are reused through a ViewHolder.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Disease;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Possible diseases for the picked symptoms: the disease and the department that treats it.
 */
public class GuideLIst2Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<Disease> list;

    public GuideLIst2Adapter(Context context, ArrayList<Disease> list) {
        this.context = context;
        // A null list (no reply parsed yet) becomes an empty one.
        if (list == null) {
            this.list = new ArrayList<Disease>();
        } else {
            // A non-null list is kept by reference, so later changes to it show after
            // notifyDataSetChanged.
            this.list = list;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_mk, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt1.setText(list.get(position).getDisease());
        // The label and the department name are joined into one string. For example, a department
        // 内科 shows as 就诊科室：内科.
        holder.txt2.setText("就诊科室：" + list.get(position).getDivname());
        return convertView;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
    }
}
