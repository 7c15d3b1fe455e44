/*
 * Binds each Vaccine of the caller's list to a list_item_vaccine row, with the name in txt1 and
 * the date in txt2, recycling rows through a ViewHolder in the row's tag. The adapter keeps the
 * list given to its constructor, so the screen refreshes by changing that list and calling
 * notifyDataSetChanged.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.Vaccine;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Vaccines due around the chosen date: name and vaccination date.
 */
public class VaccineAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Vaccine> list;

    public VaccineAdapter(Context context, ArrayList<Vaccine> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vaccine, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row drops the previous vaccine. The date
        // is shown as the string the model holds, without formatting.
        holder.txt1.setText(list.get(position).getVaccinename());
        holder.txt2.setText(list.get(position).getVaccinedate());
        return convertView;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
    }
}
