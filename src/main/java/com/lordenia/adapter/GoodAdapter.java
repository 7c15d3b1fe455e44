/*
 * Binds Goodsbean entries to list_item_good rows. It loads each picture by URL into a NetImageView
 * and fills in the name, keywords, price and old price. The strike-through on the old price is
 * added once, when a row is first inflated, and stays with the reused view. Every bind installs a
 * fresh click listener on the add button, which calls the OnGoodAddListener with that row's good
 * and button.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.model.Goodsbean;
import com.lordenia.ui.NetImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Goods of a shop category: picture, name, keywords, price with the old price struck through,
 * and an add button that hands the good and the button itself (where the add animation starts)
 * to the OnGoodAddListener.
 */
public class GoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Goodsbean> list;
    private OnGoodAddListener listener;

    public GoodAdapter(Context context, ArrayList<Goodsbean> list, OnGoodAddListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_good, null);
            holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPreprice = (TextView) convertView.findViewById(R.id.tv_preprice);
            holder.btnBuy = (ImageView) convertView.findViewById(R.id.btn_buy);
            // OR-ing the flag keeps the view's other paint flags. It is set only at inflation,
            // because the flag stays on when the view is reused.
            holder.tvPreprice.setPaintFlags(holder.tvPreprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below keeps the good of this bind.
        final Goodsbean good = list.get(position);
        // The URL is set on every bind, so a reused row switches to this good's picture.
        holder.ivIcon.setImageUrl(good.getIamgeurl());
        holder.tvName.setText(good.getParentname());
        holder.tvIntro.setText(good.getKeyword());
        // The raw price value goes after a yuan sign. For example, 12.5 becomes ￥12.5.
        holder.tvPrice.setText("￥" + good.getPrice());
        // The old price shows only when the reply carries one. Set in both branches, because rows
        // are recycled.
        if (TextUtils.isEmpty(good.getOldprice())) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the old price.
            holder.tvPreprice.setVisibility(View.GONE);
        } else {
            holder.tvPreprice.setVisibility(View.VISIBLE);
            holder.tvPreprice.setText("￥" + good.getOldprice());
        }
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // holder belongs to this row's view, so the button passed is the one that was
                // tapped, even on a reused row.
                listener.onGoodAdd(good, holder.btnBuy);
            }
        });
        return convertView;
    }

    class ViewHolder {
        NetImageView ivIcon;
        TextView tvName;
        TextView tvIntro;
        TextView tvPrice;
        TextView tvPreprice;
        ImageView btnBuy;
    }
}
