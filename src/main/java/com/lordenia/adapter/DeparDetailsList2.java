/*
 * Feeds an ExpandableListView from a list of Regist2Bean. Each bean is one group row, and the
 * entries of its span list are that group's children. Group rows show the price type and the price
 * after a yuan sign; child rows show the slot's time range and its availability text. Ids are
 * plain positions, and hasStableIds returns false, so the list cannot rely on an id staying with
 * the same item when the data changes.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordenia.model.Regist2Bean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Common (non-expert) registration of a department on the chosen day: one group per kind of
 * number with its price, and under it the time slots with their availability. A full slot
 * ("约满") is greyed.
 */
public class DeparDetailsList2 extends BaseExpandableListAdapter {
    private ArrayList<Regist2Bean> list;
    private Context context;

    public DeparDetailsList2(ArrayList<Regist2Bean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's span list, so every bean must carry a list,
        // even an empty one.
        return list.get(groupPosition).getSpanlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getSpanlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so an id identifies a slot only together with its
        // group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deparment_list2, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.txt1.setText(list.get(groupPosition).getPricetype());
        // The price is shown as returned, with only the yuan sign in front. For example, 5 becomes
        // ￥5.
        holder.txt2.setText("￥" + list.get(groupPosition).getPrice());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deparment_child, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Read once and used for both texts and for the colour test.
        Regist2Bean.Spanlist span = list.get(groupPosition).getSpanlist().get(childPosition);
        holder.txt1.setText(span.getRange());
        holder.txt2.setText(span.getSlnumdesc());
        // Set in both branches, because rows are recycled.
        if ("约满".equals(span.getSlnumdesc())) {
            // The test is an exact string match, so any other availability text, such as a
            // remaining count, gets the accent colour #664599.
            holder.txt2.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.txt2.setTextColor(Color.parseColor("#664599"));
        }
        return convertView;
    }

    /**
     * Every slot can be clicked; the screen itself refuses a full one.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView txt1;
        TextView txt2;
    }

    class ChildHolder {
        TextView txt1;
        TextView txt2;
    }
}
