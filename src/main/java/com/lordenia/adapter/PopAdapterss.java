/*
 * Binds a list of Aroundclassone entries into single-text rows of list_pop, the same row layout
 * the shop popup uses. getView handles row reuse through a ViewHolder tag and asks name for each
 * row's text, so a subclass changes only which field is shown, as PopAdaptersss does with the sort
 * option name.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Aroundclassone;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Filter popup, second level: the small classes of the picked class, one name per row.
 */
public class PopAdapterss extends BaseAdapter {

    private ArrayList<Aroundclassone> list;
    private Context context;

    public PopAdapterss(Context context, ArrayList<Aroundclassone> list) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_pop, null);
            holder.pop_text = (TextView) convertView.findViewById(R.id.pop_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text comes through name rather than a fixed getter, so one binding serves both the
        // filter and the sort popups.
        holder.pop_text.setText(name(list.get(position)));
        return convertView;
    }

    /** The text of a row. */
    protected String name(Aroundclassone item) {
        // Reads the small class name; getView calls this for every row, so overriding it is all a
        // subclass needs.
        return item.getAroundclasstwoname();
    }

    class ViewHolder {

        TextView pop_text;
    }

}
