/*
 * Binds a list of AddressBean to item_address rows through a ViewHolder, reusing the row views the
 * list hands back. Each row shows contact and phone on one line and city, address and house number
 * on the next. The default mark appears only when the bean's default flag is "Y". Tapping a row's
 * edit icon calls the OnImageListener given to the constructor with that row's position; the
 * adapter keeps no selection of its own.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.model.AddressBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Delivery addresses: contact and phone, the address, a mark on the default one, and an edit
 * icon that reports its row to the OnImageListener.
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes show up after notifyDataSetChanged.
     */
    private ArrayList<AddressBean> list;
    private Context context;
    private OnImageListener listener;

    public AddressAdapter(ArrayList<AddressBean> list, Context context, OnImageListener listener) {
        this.list = list;
        this.context = context;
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
        // Ids are positions, so an id moves to another address when rows above it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.tvModify = (ImageView) convertView.findViewById(R.id.tv_modify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean bean = list.get(position);
        holder.tvName.setText(bean.getContact() + "   " + bean.getTelno());
        holder.txtAddress.setText(bean.getCity() + " " + bean.getAddress() + " " + bean.getAddressno());
        // Set in both branches, because rows are recycled.
        holder.txt.setVisibility("Y".equals(bean.getBldefault()) ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled icon reports the row it now shows,
        // not the row it was first built for.
        holder.tvModify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onlistener(position);
            }
        });
        return convertView;
    }

    /**
     * Told when a row's edit icon is tapped, with the row position.
     */
    public interface OnImageListener {
        void onlistener(int position);
    }

    class ViewHolder {
        TextView tvName;
        TextView txtAddress;
        TextView txt;
        ImageView tvModify;
    }
}
