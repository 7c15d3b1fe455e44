/*
 * Binds each VisitreGuidelistBean of the caller's list to a layout_top_label_guide row of four
 * texts, recycling rows through a ViewHolder in the row's tag. Only the step kind is translated,
 * by stepName. The item, the place and the state are shown as the bean holds them.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.model.VisitreGuidelistBean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * The steps of a visit guide: the kind of step from CANDO (GH registration, JF payment, JC
 * examination, JY lab test), the item, where to go and its state.
 */
public class VisitreportListDsAdapter extends BaseAdapter {
    private ArrayList<VisitreGuidelistBean> list;
    private Context context;

    public VisitreportListDsAdapter(ArrayList<VisitreGuidelistBean> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_top_label_guide, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitreGuidelistBean bean = list.get(position);
        // CANDO passes through stepName, so "JF" becomes 缴费 while an unlisted code such as "XX" is
        // shown as XX.
        holder.txt1.setText(stepName(bean.getCANDO()));
        holder.txt2.setText(bean.getXMMC());
        holder.txt3.setText(bean.getJZQY());
        // ZXZT, the state, gets no mapping and is shown raw.
        holder.txt4.setText(bean.getZXZT());
        return convertView;
    }

    /**
     * The label of a step kind; an unknown kind shows as it is.
     */
    private String stepName(String cando) {
        // equals is called on the constant, so a null CANDO matches none of the kinds and comes
        // back as null instead of throwing.
        if ("GH".equals(cando)) {
            return "挂号";
        } else if ("JF".equals(cando)) {
            return "缴费";
        } else if ("JC".equals(cando)) {
            return "检查";
        } else if ("JY".equals(cando)) {
            return "检验";
        }
        return cando;
    }

    class ViewHolder {
        TextView txt1;
        TextView txt2;
        TextView txt3;
        TextView txt4;
    }
}
