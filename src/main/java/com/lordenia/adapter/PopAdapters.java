/*
 * Fills a filter list with category names and highlights the row that is the ListView's checked
 * item. The ListView is passed in so getView can read its checked position while binding.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.model.Aroundclassone;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class PopAdapters extends BaseAdapter {

    private ArrayList<Aroundclassone> list1;
    private Context context;
    private ListView lv_1;

    public PopAdapters(Context context, ArrayList<Aroundclassone> list1, ListView lvFilter) {
        // Kept as given; a null list makes getCount throw.
        this.list1 = list1;
        this.context = context;
        this.lv_1 = lvFilter;
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return list1.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_pop, null);
            holder.pop_text = (TextView) convertView.findViewById(R.id.pop_text);
            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCheckedItemPosition gives ListView.INVALID_POSITION (-1) when nothing is checked or
        // the list has no single choice mode, so no row is highlighted then. The highlight only
        // moves when rows are rebound, for example after notifyDataSetChanged.
        if (lv_1.getCheckedItemPosition() == position) {
            holder.rel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            // The white branch is needed because a recycled row may still carry the highlight from
            // the row it showed before.
            holder.rel.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.pop_text.setText(list1.get(position).getAroundclassonename());
        return convertView;
    }

    class ViewHolder {

        TextView pop_text;
        RelativeLayout rel;
    }

}
