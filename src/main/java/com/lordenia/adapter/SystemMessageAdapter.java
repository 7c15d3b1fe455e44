package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.model.MsgBean;
import com.lordenia.ui.XSwipeListView;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * System messages for an XSwipeListView: title, date and content, with a dot and a dark title
 * while unread (bl_read not "Y"). Each row carries the delete button the list reveals on a swipe;
 * tapping it reports the message's index in the list to the OndeleteListener, which deletes it.
 */
public class SystemMessageAdapter extends BaseAdapter {
    private ArrayList<MsgBean> list;
    private Context context;
    private OndeleteListener listener;

    /**
     * Binding needs neither aq nor listView: the list view does the swiping itself, and the
     * listener does the deleting.
     */
    public SystemMessageAdapter(AQuery aq, ArrayList<MsgBean> list, XSwipeListView listView, Context context,
            OndeleteListener listener) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sysmsg, null);
            holder.dian = convertView.findViewById(R.id.dian);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgBean msg = list.get(position);
        holder.tvTitle.setText(msg.getTitle());
        holder.tvTime.setText(msg.getMsgdate());
        holder.txtContent.setText(msg.getContent());
        // Both branches set the marks, because rows are recycled.
        if ("Y".equals(msg.getBl_read())) {
            holder.dian.setVisibility(View.INVISIBLE);
            holder.tvTitle.setTextColor(Color.parseColor("#747474"));
        } else {
            holder.dian.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }
        // The index is into the list, without the list view's header.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.ondetele(position);
            }
        });
        return convertView;
    }

    /**
     * Told when a message's delete button is tapped, with its index in the list.
     */
    public interface OndeleteListener {
        void ondetele(int listIndex);
    }

    class ViewHolder {
        View dian;
        TextView tvTitle;
        TextView tvTime;
        TextView txtContent;
        TextView delete;
    }
}
