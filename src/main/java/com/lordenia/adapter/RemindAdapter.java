package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordenia.model.RemindlistBean;
import com.lordenia.ui.SwitchButton;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Medicine reminders: name, times of day, frequency with start date, and an on/off switch. Turning
 * the switch reports the row to the OnCheckListener (onY on, onN off).
 */
public class RemindAdapter extends BaseAdapter {
    private ArrayList<RemindlistBean> list;
    private Context context;
    private OnCheckListener listener;

    public RemindAdapter(ArrayList<RemindlistBean> list, Context context, OnCheckListener listener) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RemindlistBean bean = list.get(position);
        holder.txt1.setText(bean.getRemname());
        // The times are shown one after another, e.g. "08:00  12:30".
        StringBuilder times = new StringBuilder();
        List<RemindlistBean.Remtime> remtime = bean.getRemtime();
        if (remtime != null) {
            for (int i = 0; i < remtime.size(); i++) {
                if (i > 0) {
                    times.append("  ");
                }
                times.append(remtime.get(i).time);
            }
        }
        holder.txt2.setText(times.toString());
        // "ED" repeats every day from the start date, "OD" rings on that date only.
        holder.txt3.setText(("OD".equals(bean.getFrequency()) ? "仅一次" : "每天") + "  " + bean.getStartdate());
        // The stored state is shown before the listener is attached, so showing it (or a
        // recycled row's old listener) never reports a change nobody made.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked("Y".equals(bean.getIsopen()));
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listener.onY(position);
                } else {
                    listener.onN(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Told when a row's switch is turned on (onY) or off (onN), with the row position.
     */
    public interface OnCheckListener {
        void onY(int position);

        void onN(int position);
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;
        SwitchButton switchButton;
    }
}
