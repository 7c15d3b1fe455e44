/*
 * Binds sale items to rows that show an image, name, current price, discount, a struck-through
 * original price and a progress bar of the sold percentage. That percentage is parsed from a
 * string and also switches the row between an available look and a sold-out look, with a grey
 * button and txt_1 shown. Each row's button reports its position and that percentage to the
 * Onclick given to the constructor, which leaves the decision to the caller.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lordenia.model.Panicbuybean;
import com.lordenia.ui.AdImageView;
import com.lordenia.ui.TextProgressBar;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class PanicAdapter extends BaseAdapter {
	private ArrayList<Panicbuybean> panlist;
    private Context context;
    private Onclick linOnclick;

    /**
     * The list is kept as given; a null list makes getCount throw.
     */
    public PanicAdapter(Context context, ArrayList<Panicbuybean> panlist,Onclick linOnclick) {
        this.context = context;
        this.linOnclick=linOnclick;
        this.panlist = panlist;
    }

    @Override
    public int getCount() {
        return panlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_panicbuying, null);
            holder.image = (AdImageView) convertView.findViewById(R.id.image);
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
            holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
            holder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
            holder.txt_5 = (TextView) convertView.findViewById(R.id.txt_5);
            holder.ok=(Button)convertView.findViewById(R.id.ok);
            holder.txtbar = (TextProgressBar) convertView.findViewById(R.id.txtbar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.image.setImageUrl(panlist.get(position).getIamgeurl());
        holder.txt_2.setText(panlist.get(position).getParentname());
        holder.txt_3.setText("现价:" + panlist.get(position).getPrice());
        holder.txt_4.setText(panlist.get(position).getDiscount()+"折");
        // 进度条
        holder.txtbar.setMax(100);
        // Parsed on every bind, so a value that is not a plain integer throws
        // NumberFormatException and the row can't be drawn. It is final so the click listener
        // below can capture it.
        final int qtyscale=Integer.parseInt(panlist.get(position).getQtyscale());
        // Any value at or above 100 counts as sold out, and the label then reads 100% whatever the
        // value, so 120 still shows 100%.
        if (qtyscale >= 100) {
            holder.txtbar.setProgress(qtyscale, "已售:100%");
            holder.txt_1.setVisibility(View.VISIBLE);
            holder.ok.setBackgroundResource(R.drawable.btn_grey_brown);
            holder.ok.setTextColor(Color.parseColor("#999999"));
        } else {
            // 这里设置标题
            holder.txtbar.setProgress(qtyscale, "已售:" + qtyscale + "%");
            // Both branches set visibility, background and text colour, since a recycled row may
            // come from the other state.
            holder.txt_1.setVisibility(View.GONE);
            holder.ok.setBackgroundResource(R.drawable.button_1);
            holder.ok.setTextColor(Color.parseColor("#ffffff"));
        }
        // A new listener is set on each bind, so the captured position and qtyscale belong to the
        // row now shown and not to the one the view held before.
        holder.ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				linOnclick.onClick(position,qtyscale);
				
			}
		});
        holder.txt_5.setText("原价:"+panlist.get(position).getOldprice());
        // setFlags replaces the paint's flags rather than adding to them, so only strike-through
        // and anti-aliasing remain set.
        holder.txt_5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        return convertView;
    }

    public static class ViewHolder {
        AdImageView image;
        TextView txt_1, txt_2, txt_3, txt_4,txt_5;
        TextProgressBar txtbar;
        Button ok;
    }
    public interface Onclick {
        /**
         * @param qtyscale 为100时说明该商品已卖完
         */
        public void onClick(int position, int qtyscale);
    }

}
