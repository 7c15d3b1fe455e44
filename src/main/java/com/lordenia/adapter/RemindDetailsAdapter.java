package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The times of day of a reminder being edited, each with a delete control that reports its row
 * to the OnDeteleLitener; the caller removes the time.
 */
public class RemindDetailsAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    private OnDeteleLitener listener;

    public RemindDetailsAdapter(ArrayList<String> list, Context context, OnDeteleLitener listener) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time, null);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.imagejian = (ImageView) convertView.findViewById(R.id.imagejian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(list.get(position));
        // Set on every bind, so a recycled row deletes its own position.
        holder.imagejian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.OnDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Told when a time's delete control is tapped, with its position in the list.
     */
    public interface OnDeteleLitener {
        void OnDelete(int position);
    }

    class ViewHolder {
        TextView txt;
        ImageView imagejian;
    }
}
