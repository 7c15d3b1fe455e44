/*
 * Binds each Shopbean in the caller's list to an item_shop row, reusing recycled rows through a
 * ViewHolder kept in the row's tag. The adapter holds the list it was given rather than a copy, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Shopbean;
import com.lordenia.ui.ColoredRatingBar;
import com.lordenia.ui.NetImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Shops around the hospital: picture, name, star rating, spend per head, address and distance.
 */
public class ShopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Shopbean> list;

    public ShopAdapter(Context context, ArrayList<Shopbean> list) {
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
        // Ids are just positions, so they do not stay with a shop when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and looked up. A recycled row already carries its holder in
        // the tag, so every field below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rating = (ColoredRatingBar) convertView.findViewById(R.id.room_ratingbar);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The star count must be empty or numeric text: Float.valueOf throws NumberFormatException
        // on other text, while "4.5" gives four and a half stars.
        Shopbean shop = list.get(position);
        holder.ivIcon.setImageUrl(shop.getImageurl());
        holder.tvName.setText(shop.getShopname());
        // A shop without stars yet shows an empty bar.
        holder.rating.setRating(TextUtils.isEmpty(shop.getStarnum()) ? 0f : Float.valueOf(shop.getStarnum()));
        // Values are joined as given, so capitaavg 35 reads 人均￥35 and a null value reads 人均￥null.
        holder.tvPrice.setText("人均￥" + shop.getCapitaavg());
        holder.txtAddress.setText(shop.getShopaddress());
        // distance is in metres.
        holder.distance.setText(shop.getDistance() + "m");
        return convertView;
    }

    class ViewHolder {
        NetImageView ivIcon;
        TextView tvName;
        ColoredRatingBar rating;
        TextView tvPrice;
        TextView txtAddress;
        TextView distance;
    }
}
