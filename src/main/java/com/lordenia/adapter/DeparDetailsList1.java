/*
 * Adapts a list of RegisterBean to item_depar_list1 rows, one per expert, with name, title and
 * description in three text views. It holds the caller's list by reference and reuses rows through
 * a ViewHolder. What happens when a row is tapped is left to the list's own click handling.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.RegisterBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The experts of a department on the chosen day: name, title and what they are good at.
 */
public class DeparDetailsList1 extends BaseAdapter {
    private ArrayList<RegisterBean> list;
    private Context context;

    /**
     * Argument order is list then context, the reverse of several sibling adapters.
     */
    public DeparDetailsList1(ArrayList<RegisterBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_depar_list1, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a reused row keeps no text from the expert it
        // showed before.
        holder.txt1.setText(list.get(position).getExpertname());
        holder.txt2.setText(list.get(position).getExperttitle());
        holder.txt3.setText(list.get(position).getExpertdesc());
        return convertView;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;
    }
}
