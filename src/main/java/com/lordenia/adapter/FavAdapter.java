/*
 * Lists favourite goods with image, name, keyword and price. Each row's btnBuy view opens a yes/no
 * dialog. Yes calls Global.favoritedel for the item's parent. When that succeeds, the item is
 * removed, the list redrawn and the OngoodsListener told which Good was removed, along with the
 * button view. A failed delete only shows a toast and leaves the list untouched.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.ui.MToast;
import com.lordenia.ui.NetImageView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavAdapter extends BaseAdapter {
    private ArrayList<Good> list;
    private Context context;
    private OngoodsListener listener;
    private AQuery aq;

    public FavAdapter(Context context, ArrayList<Good> list, AQuery aq,
                      OngoodsListener listener) {
        super();
        // A null list becomes an empty one. Otherwise the caller's list is kept, so removals here
        // change it too.
        if (list == null) {
            this.list = new ArrayList<Good>();
        } else {
            this.list = list;
        }
        this.context = context;
        this.listener = listener;
        this.aq = aq;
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
        // Ids are positions and shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        // Inflating with a null parent means the row layout's own root layout parameters are not
        // applied.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(
                    R.layout.list_item_fav, null);
            holder.tvName = (TextView) convertview.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertview
                    .findViewById(R.id.tv_price);
            holder.tvIntro = (TextView) convertview
                    .findViewById(R.id.tv_intro);
            holder.btnBuy = (ImageView) convertview
                    .findViewById(R.id.btn_buy);
            holder.ivHot = (TextView) convertview.findViewById(R.id.iv_hot);
            holder.ivCheep = (TextView) convertview
                    .findViewById(R.id.iv_cheep);
            holder.iv_qiang = (TextView) convertview
                    .findViewById(R.id.iv_qiang);

            holder.ivIcon = (NetImageView) convertview
                    .findViewById(R.id.iv_icon);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // 绑定数据
        final Good obj = list.get(position);

        holder.tvName.setText(obj.getParentname());
        holder.tvIntro.setText(obj.getKeyword());
        // The listener is attached again on every bind, so a recycled button always deletes the
        // Good currently shown in its row.
        holder.btnBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 删除收藏夹
                new AlertDialog(context, "是否删除？", "否", "是", new MDialogListener() {
                    @Override
                    public void onYes() {
                        Global.favoritedel(aq, obj.getParent(), new OnResultReturnListener() {
                            @Override
                            public void onComplete(JSONObject jo) {
                                MToast.showToast(context, "删除收藏成功", 2000);
                                // The item is removed only after the server confirms; obj is still
                                // passed to the listener afterwards, so the callback receives the
                                // removed object.
                                list.remove(obj);
                                notifyDataSetChanged();
                                listener.onGoodDel(obj, holder.btnBuy);
                            }

                            @Override
                            public void onError(MAppException e) {
                                // On failure the list and the view stay unchanged.
                                MToast.showToast(context, "删除收藏失败", 2000);
                            }

                            @Override
                            public void onFault(int resultcode) {

                            }
                        });
                    }

                    @Override
                    public void onNO() {
                    }
                }).show();

            }
        });
        // The price is concatenated without formatting, so 12.5 shows as "￥12.5" rather than with
        // two decimals.
        holder.tvPrice.setText("￥" + obj.getPrice());
        // The image is set on each bind so recycled rows show this item's picture.
        holder.ivIcon.setImageUrl(obj.getIamgeurl());

        return convertview;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvIntro;
        ImageView btnBuy;
        NetImageView ivIcon;
        TextView ivHot;
        TextView ivCheep;
        TextView iv_qiang;

    }
}
