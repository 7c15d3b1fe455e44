package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.model.Body;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Body parts of the guide. The row that is checked in the given single-choice ListView is
 * highlighted.
 */
public class BodyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Body> list;
    private ListView listView;

    /**
     * listView should be the list showing this adapter, since the highlight reads its checked
     * rows.
     */
    public BodyAdapter(Context context, ArrayList<Body> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_body, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getBodypart());
        // Both branches set the colours, so a recycled row drops a stale highlight.
        if (listView.isItemChecked(position)) {
            holder.tv.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv.setTextColor(Color.parseColor("#664599"));
        } else {
            holder.tv.setBackgroundColor(Color.parseColor("#f4f4f4"));
            holder.tv.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
