/*
 * Lists a shop's OrderInfo.DeliverWay entries in list_item_orderinfo rows, one per entry, showing
 * each entry's shipping-method name. Rows are reused through a ViewHolder, and the adapter tracks
 * nothing else.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.OrderInfo;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The delivery ways a shop offers, one name per row.
 */
public class DeliverWayAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderInfo.DeliverWay> list;

    /**
     * The list is kept by reference; an empty list gives no rows.
     */
    public DeliverWayAdapter(Context context, ArrayList<OrderInfo.DeliverWay> list) {
        this.context = context;
        this.list = list;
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
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_orderinfo, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is bound; the rest of the entry stays reachable through getItem.
        holder.tvName.setText(list.get(position).getShipmetname());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
