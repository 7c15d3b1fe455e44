/*
 * Binds the goods of an order being placed into rows of list_item_order_good. getView inflates a
 * row only when none is recycled and caches its picture and three text views in a ViewHolder, then
 * sets the image URL, name, price with two decimals and quantity on every bind. The layout also
 * holds the code button that OrderDetailGoodAdapter uses; this adapter never looks it up.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Good;
import com.lordenia.ui.NetImageView;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The goods of an order being placed: picture, name, unit price and quantity.
 */
public class OrderGoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Good> list;
    /**
     * One formatter per adapter gives at least one integer digit and exactly two decimals with
     * half-even rounding, e.g. 5 becomes "5.00" and 0.125 becomes "0.12".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public OrderGoodAdapter(Context context, ArrayList<Good> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_good, null);
            holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Good good = list.get(position);
        holder.ivIcon.setImageUrl(good.getIamgeurl());
        holder.tvName.setText(good.getParentname());
        // The yuan sign is put before the formatted price, so a price of 3.5 shows as "￥3.50".
        holder.tvPrice.setText("￥" + df.format(good.getPrice()));
        // Quantity is shown as given with an x before it, e.g. 2 shows as "x2".
        holder.tvNum.setText("x" + good.getNum());
        return convertView;
    }

    class ViewHolder {
        NetImageView ivIcon;
        TextView tvName;
        TextView tvPrice;
        TextView tvNum;
    }
}
