package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Order;
import com.lordenia.ui.NetImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The goods of a placed order: picture, name, unit price and quantity. When showCode is true, a
 * virtual good (iffictitious "Y") gets a button that reports its row to the OnOkListener, which
 * shows the good's code for use.
 */
public class OrderDetailGoodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Order.GoodArray> list;
    private boolean showCode;
    private OnOkListener listener;

    public OrderDetailGoodAdapter(Context context, ArrayList<Order.GoodArray> list, boolean showCode,
            OnOkListener listener) {
        this.context = context;
        this.list = list;
        this.showCode = showCode;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_good, null);
            holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.btn = (TextView) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order.GoodArray good = list.get(position);
        holder.ivIcon.setImageUrl(good.getIamgeurl());
        holder.tvName.setText(good.getParentname());
        holder.tvPrice.setText("￥" + good.getPrice());
        holder.tvNum.setText("x" + good.getNum());
        // Set in both branches, because rows are recycled.
        if (showCode && "Y".equals(good.getIffictitious())) {
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onListener(position);
                }
            });
        } else {
            holder.btn.setVisibility(View.GONE);
            holder.btn.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Told when a good's code button is tapped, with its position in the goods list.
     */
    public interface OnOkListener {
        void onListener(int position);
    }

    class ViewHolder {
        NetImageView ivIcon;
        TextView tvName;
        TextView tvPrice;
        TextView tvNum;
        TextView btn;
    }
}
