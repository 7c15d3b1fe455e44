/*
 * Binds the patient's check records into four-text rows from item_inspection. getView reuses the
 * ViewHolder cached in a recycled row's tag or inflates a new row, then writes the item name,
 * sample time and completion time and chooses the report-status label and colour. The list is kept
 * by reference and read on each call, so getCount and getView follow its current contents.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.MychecklistBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The patient's lab tests or examinations: the item, when it was taken and when done, and
 * whether its report is out (BGZT "1", purple) or not yet ("0", grey).
 */
public class InspectionAdapter extends BaseAdapter {
    private ArrayList<MychecklistBean> list;
    private Context context;

    public InspectionAdapter(ArrayList<MychecklistBean> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inspection, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once per bind so all four texts come from the same record.
        MychecklistBean bean = list.get(position);
        holder.txt1.setText(bean.getXMMC());
        holder.txt2.setText(bean.getCJSJ());
        // txt4 takes the completion time WCSJ, a field the lab-test rows of
        // Hospital_queryDsAdapter5 do not show.
        holder.txt4.setText(bean.getWCSJ());
        // Both branches set text and colour, because rows are recycled.
        if ("1".equals(bean.getBGZT())) {
            holder.txt3.setText("已出报告");
            holder.txt3.setTextColor(Color.parseColor("#664599"));
        } else {
            // Any BGZT other than "1", including null, lands here, because equals is called on the
            // literal rather than on the bean's value.
            holder.txt3.setText("未出报告");
            holder.txt3.setTextColor(Color.parseColor("#747474"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;
        TextView txt4;
    }
}
