/*
 * Lists hotline entries with title and phone, grouped under letter headers taken from each entry's
 * getEmplnoflet. A row shows its header view only when it is the first row carrying its letter,
 * which a scan from the top of the list finds. getSectionForPosition and getPositionForSection are
 * public and work as a pair: the character code one returns is the lookup key the other takes.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.model.HotlineBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class PhoneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotlineBean> hotlist;

    public PhoneAdapter(Context context, ArrayList<HotlineBean> hotlist) {
        this.context = context;
        // Kept as given; a null list makes getCount throw.
        this.hotlist = hotlist;
    }

    @Override
    public int getCount() {
        return hotlist.size();
    }

    @Override
    public Object getItem(int position) {
        return hotlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state carries
        // over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_phone, null);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextView shou = (TextView) view.findViewById(R.id.shou);
        ImageView view_1 = (ImageView) view.findViewById(R.id.image_1);
        tv_1.setText(hotlist.get(position).getTitle());
        tv_2.setText(hotlist.get(position).getPhone());
        // A row is a header when it is the first index whose upper-cased first character equals
        // this row's upper-cased first character. An empty getEmplnoflet throws.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            shou.setVisibility(View.VISIBLE);
            shou.setText(hotlist.get(position).getEmplnoflet());
        } else {
            shou.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns the upper-cased character code as an int, for example 'A' gives 65.
     */
    public int getSectionForPosition(int position) {
        return hotlist.get(position).getEmplnoflet().toUpperCase().charAt(0);
    }

    /**
     * Scans from index 0 and returns the first match, or -1 when no entry starts with that
     * character. Because it runs for every row, a full bind costs time that grows with the square
     * of the list length. Entries with the same letter that are not next to each other still get a
     * header only at the first one.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = hotlist.get(i).getEmplnoflet();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }
}
