package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.HomeServerBigbean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The big classes of the escort service. tv1 names the class; tv2 holds the pick (the layout's
 * prompt until then), which the screen writes into the row itself after its picker closes, so
 * binding leaves tv2 alone.
 */
public class HomeList2Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeServerBigbean.Data.Bigarray> list;

    public HomeList2Adapter(Context context, ArrayList<HomeServerBigbean.Data.Bigarray> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home2list, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv1.setText(list.get(position).getHomebigclassname());
        return convertView;
    }

    class ViewHolder {
        TextView tv1;
    }
}
