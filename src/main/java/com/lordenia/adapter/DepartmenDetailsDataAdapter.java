/*
 * Lays out day cells in a GridView, each showing a weekday label above a day name. Each cell's
 * container is given an equal share of the width passed in. At most one position is drawn
 * highlighted, chosen with setSelectItem. That method only stores the index, so the caller must
 * refresh the grid for the change to show.
 */
package com.lordenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.model.DeartentBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class DepartmenDetailsDataAdapter   extends BaseAdapter {
    private Context context;
    private ArrayList<DeartentBean> datalist;
    private int width;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectItem is called.
     */
    private   int selectItem = -1;
    private  GridView gridview;
    /**
     * The list is not null-checked, so callers must pass a non-null list for getCount and getView
     * to work.
     */
    public DepartmenDetailsDataAdapter(ArrayList<DeartentBean> datalist,Context context,int width,GridView gridview) {
        this.context=context;
        this.datalist=datalist;
        this.width=width;
        this.gridview=gridview;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    class ViewHolder{
        TextView txt1,txt2;
         RelativeLayout rel;
    }
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if(convertView==null){
            viewholder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_deparentdata,null);
            viewholder.txt1= (TextView) convertView.findViewById(R.id.txt1);
            viewholder.txt2= (TextView) convertView.findViewById(R.id.txt2);
            viewholder.rel= (RelativeLayout) convertView.findViewById(R.id.rel);
            convertView.setTag(viewholder);
        }else{
            viewholder= (ViewHolder) convertView.getTag();
        }
        viewholder.txt1.setText(datalist.get(position).getWeekday());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.rel
                .getLayoutParams();

        // 每项平分总宽度
        params.width = width / datalist.size();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        viewholder.rel.setLayoutParams(params);
        viewholder.txt2.setText(datalist.get(position).getDayname());
        // The selected cell gets a white label on one background, and every other cell gets black
        // text on another. Both branches are needed because recycled cells keep their last style.
        if (selectItem == position) {
            viewholder.txt2.setBackgroundResource(R.drawable.violetdoc);
            viewholder.txt2.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewholder.txt2.setBackgroundResource(R.drawable.whithdoc);
            viewholder.txt2.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }
    /**
     * Stores the index without redrawing; notifyDataSetChanged or a fresh layout is needed to
     * apply it.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
