package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.model.ExpartListBean;
import com.lordenia.ui.StationaryGridview;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The days an expert works, side by side in equal shares of the given width, with at most one
 * highlighted (the DepartmenDetailsDataAdapter row, for an expert's days).
 */
public class ExpartList1Adapter extends BaseAdapter {
    private ArrayList<ExpartListBean> list;
    private Context context;
    private int width;
    /**
     * -1 means no day is highlighted.
     */
    private int selectItem = -1;

    /**
     * The grid is the one showing these days; the highlight is kept here, so it is not read.
     */
    public ExpartList1Adapter(ArrayList<ExpartListBean> list, Context context, StationaryGridview gridview, int width) {
        this.list = list;
        this.context = context;
        this.width = width;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expartlist1, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt1.setText(list.get(position).getWeekday());
        holder.txt2.setText(list.get(position).getDayname());
        // rel sits directly in the row's RelativeLayout root; each day gets an equal share of the
        // width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rel.getLayoutParams();
        params.width = width / list.size();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.rel.setLayoutParams(params);
        // Both branches set background and colour, because recycled views keep the last styling.
        if (selectItem == position) {
            holder.txt2.setBackgroundResource(R.drawable.violetdoc);
            holder.txt2.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.txt2.setBackgroundResource(R.drawable.whithdoc);
            holder.txt2.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    /**
     * Highlights the given day. This does not redraw; the caller refreshes the grid.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
        RelativeLayout rel;
    }
}
