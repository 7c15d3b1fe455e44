package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lordenia.model.Symptom;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Symptoms of a body part, picked in the given multiple-choice ListView. The list's check state is
 * copied into each Symptom, where the screen reads the picks back.
 */
public class SymptomAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Symptom> list;
    private ListView listView;

    /**
     * listView should be the list showing this adapter, since the picks are read from its checked
     * rows.
     */
    public SymptomAdapter(Context context, ArrayList<Symptom> list, ListView listView) {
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

    /**
     * Copies the list's check state into the symptoms before redrawing, so the picks are right as
     * soon as the screen asks for a redraw after a click.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(listView.isItemChecked(i));
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_multiple_choices, null);
            holder.tv = (CheckedTextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Symptom symptom = list.get(position);
        symptom.setChecked(listView.isItemChecked(position));
        holder.tv.setText(symptom.getSymptom());
        holder.tv.setChecked(symptom.isChecked());
        return convertView;
    }

    class ViewHolder {
        CheckedTextView tv;
    }
}
