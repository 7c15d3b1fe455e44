/*
 * Fills a list with rows that each show a range description and a count description. The count
 * text is coloured by the colour string that comes with each item. The list is kept as given and
 * read on every bind.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.ExpartListBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class ExpartList2Adapter  extends BaseAdapter {
    private Context context;
    private	ArrayList<ExpartListBean.Spanlist> list1;
    /**
     * The list is stored without a null check, so getCount needs a non-null list.
     */
    public ExpartList2Adapter(ArrayList<ExpartListBean.Spanlist> list1,Context context) {
        this.context=context;
       this.list1=list1;
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private class ViewHolders{
        TextView txt1,txt2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders viewholder;
        if(convertView==null){
            viewholder = new ViewHolders();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_deparment_child,null);
            viewholder.txt1= (TextView) convertView.findViewById(R.id.txt1);
            viewholder.txt2= (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(viewholder);
        }else{
            viewholder= (ViewHolders) convertView.getTag();
        }
        viewholder.txt1.setText(list1.get(position).getRangedesc());
        viewholder.txt2.setText(list1.get(position).getSlnumdesc());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for strings it cannot parse. Every item's colour value must
        // therefore be valid.
        viewholder.txt2.setTextColor(Color.parseColor(list1.get(position).getSlnumcolor()));
        return convertView;
    }
}
