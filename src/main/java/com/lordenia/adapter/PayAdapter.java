/*
 * Shows payment methods as rows of icon, name and radio button, and keeps a single choice among
 * them. A click writes into a map of per-row checked states and into the static index read through
 * posttion(). notifyDataSetChanged then rebinds every visible row, and getView sets each radio
 * from the map. The map lets a row's checked state survive view recycling, since the radio button
 * belongs to whichever row last used the view.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordenia.model.Propertypaybean;
import com.lordenia.ui.AdImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PayAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Propertypaybean.Paymentarray> paylist;
    /**
     * Static, so the last clicked index is read through posttion() without an instance. Each new
     * list starts again at 0, its first row, so a pick made on an earlier pay screen is not used.
     */
    private static int position = 0;
    /**
     * Keys are row indexes as strings, such as "2", and a missing key counts as unchecked.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public PayAdapter(Context context, ArrayList<Propertypaybean.Paymentarray> paylist) {
        if (paylist == null)
            this.paylist = new ArrayList<Propertypaybean.Paymentarray>();
        else
            this.paylist = paylist;
        this.context = context;
        PayAdapter.position = 0;
    }

    @Override
    public int getCount() {
        return paylist.size();
    }

    @Override
    public Object getItem(int position) {
        return paylist.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay, null);
            holder.image = (AdImageView) convertView.findViewById(R.id.image);
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind rather than once at inflation, then stored in the holder.
        final RadioButton radio = (RadioButton) convertView.findViewById(R.id.chenk);
        holder.rdBtn = radio;

        holder.image.setImageUrl(paylist.get(position).iconurl);
        holder.txt_1.setText(paylist.get(position).paymentname);

        holder.rdBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only keys already in the map are cleared. getView adds a false entry for every
                // row it binds, so each row shown so far is among them.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                // For example, clicking row 2 of three bound rows leaves {0:false, 1:false,
                // 2:true}, and posttion() then returns 2.
                states.put(String.valueOf(position), radio.isChecked());
                PayAdapter.position = position;
                PayAdapter.this.notifyDataSetChanged();
            }
        });
        boolean res = false;
        // A row not yet in the map is recorded as false, so a later click clears it along with the
        // rest.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        holder.rdBtn.setChecked(res);
        return convertView;
    }

    /**
     * Returns the last clicked index, or 0 if nothing has been clicked since construction.
     * checkAll does not change it.
     */
    public static int posttion() {
        return position;
    }

    /**
     * Sets every index to the same value, so true shows all radios checked at once. The next click
     * on a row narrows them back to one.
     */
    public void checkAll(boolean ischeck) {
        for (int i = 0; i < paylist.size(); i++) {
            states.put(i + "", ischeck);
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        AdImageView image;
        TextView txt_1;
        RadioButton rdBtn;

    }
}
