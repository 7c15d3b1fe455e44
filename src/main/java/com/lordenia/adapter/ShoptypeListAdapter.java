/*
 * Builds the class chooser list. Each row shows a ShopTypebean.Data name over a StationaryGridview
 * of its small classes, which a nested GridAdapter fills. Taps on either the name or a grid cell
 * go through choose, which hands the picked name, type and level back to the host Activity as its
 * result and closes it. Rows are recycled through a ViewHolder, so the listeners and the grid
 * adapter are set again on every bind.
 */
package com.lordenia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.ShopTypebean;
import com.lordenia.ui.StationaryGridview;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Shop classes of the class chooser: each row names a class and grids its small classes. Picking
 * one ends the chooser with result 1 and the extras shopname, shoptype and type ("one" for a
 * class, "two" for a small class), as its "全部分类" header does.
 */
public class ShoptypeListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ShopTypebean.Data> list;

    public ShoptypeListAdapter(Activity activity, ArrayList<ShopTypebean.Data> list) {
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoptype_listview, null);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.gridview = (StationaryGridview) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so the click listeners below read this row's class. Both listeners are
        // replaced on each bind, so a recycled row never reports the class it showed before.
        final ShopTypebean.Data data = list.get(position);
        holder.txt.setText(data.getShopname());
        holder.txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choose(data.getShopname(), data.getShoptype(), "one");
            }
        });
        final ArrayList<ShopTypebean.Data.Smlarray> smlarray = data.getSmlarray();
        // A new GridAdapter on each bind points the grid at this class's small classes. smlarray
        // must not be null, because GridAdapter.getCount calls size on it.
        holder.gridview.setAdapter(new GridAdapter(smlarray));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped cell in the grid, not the row. For example, the
                // third cell picks smlarray.get(2) with type "two".
                choose(smlarray.get(position).getShopname(), smlarray.get(position).getShoptype(), "two");
            }
        });
        return convertView;
    }

    /**
     * Ends the chooser with the picked class.
     */
    private void choose(String shopname, String shoptype, String type) {
        Intent intent = new Intent();
        intent.putExtra("shopname", shopname);
        intent.putExtra("shoptype", shoptype);
        intent.putExtra("type", type);
        // The result code is 1, not RESULT_OK, so the caller must check for 1. finish follows, so
        // the chooser closes right after the first pick.
        activity.setResult(1, intent);
        activity.finish();
    }

    class ViewHolder {
        TextView txt;
        StationaryGridview gridview;
    }

    /**
     * The small classes of one class, one name per cell.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<ShopTypebean.Data.Smlarray> smlarray;

        GridAdapter(ArrayList<ShopTypebean.Data.Smlarray> smlarray) {
            this.smlarray = smlarray;
        }

        @Override
        public int getCount() {
            return smlarray.size();
        }

        @Override
        public Object getItem(int position) {
            return smlarray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell layout needs only one TextView, so the tag holds that view itself instead
            // of a holder object.
            TextView txt;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoptype_gridview, null);
                txt = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(txt);
            } else {
                txt = (TextView) convertView.getTag();
            }
            txt.setText(smlarray.get(position).getShopname());
            return convertView;
        }
    }
}
