package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordenia.model.PayListBean;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unpaid bills, each with a check box. Which rows are checked lives in isSelected, keyed by the
 * row position, so recycled views never carry a check over to another bill.
 */
public class BillPayAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayListBean> paylist;
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /**
     * Every bill starts unchecked.
     */
    public BillPayAdapter(Context context, ArrayList<PayListBean> paylist) {
        this.context = context;
        if (paylist == null) {
            this.paylist = new ArrayList<PayListBean>();
        } else {
            this.paylist = paylist;
        }
        for (int i = 0; i < this.paylist.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return paylist.size();
    }

    @Override
    public Object getItem(int position) {
        return paylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, null);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayListBean bean = paylist.get(position);
        holder.txt1.setText(bean.getKSMC() + "  " + bean.getYS());
        holder.txt2.setText("单据号：" + bean.getDJH());
        holder.txt3.setText(bean.getYYSJ());
        holder.txt4.setText("￥" + bean.getJE());
        // A click on the box only records its new state; a click elsewhere on the row opens the
        // bill, as the list's own item click.
        holder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSelected.put(position, holder.check.isChecked());
            }
        });
        holder.check.setChecked(isSelected.get(position));
        return convertView;
    }

    /**
     * Checks every bill. The caller redraws.
     */
    public void setAll() {
        for (int i = 0; i < paylist.size(); i++) {
            isSelected.put(i, true);
        }
    }

    /**
     * Row position to checked, one entry per bill.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    class ViewHolder {
        CheckBox check;
        TextView txt1;
        TextView txt2;
        TextView txt3;
        TextView txt4;
    }
}
