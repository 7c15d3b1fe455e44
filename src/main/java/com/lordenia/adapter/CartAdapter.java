/*
 * Binds Good items to cart rows showing an image, a name, a keyword, a quantity stepper, a
 * discounted price and a checkbox. The plus and minus controls change the Good's quantity in
 * place, redraw and report the position to the OnItemChangedListener. The minus control never goes
 * below one, so removal happens only through the delete icon. That icon opens a yes/no dialog, and
 * a yes calls Global.shopcardel. Only a successful reply removes the item locally, lowers the
 * stored cart count and calls onItemDel. Checked state is kept on each Good and changed in bulk
 * through clickItem and checkAll.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {
    private ArrayList<Good> list;
    private Context context;
    private OnItemChangedListener listener;
    private AQuery aq;

    public CartAdapter(Context context, ArrayList<Good> list,OnItemChangedListener listener, AQuery aq) {
        super();
        // A null list is replaced by an empty one. A non-null list is used as-is and shared with
        // the caller, so deletions here are visible to it.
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
        // Ids equal positions, so every id after a deleted row moves down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final CartAdapter.ViewHolder holder;
        // The view is recycled with its holder in the tag. Listeners and the divider state are set
        // again on every bind, because a reused view may carry those of another row.
        if (convertview == null) {
            holder = new CartAdapter.ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.list_item_cart, parent, false);
            holder.cb = (CheckBox) convertview.findViewById(R.id.cb);
            holder.divider =  convertview.findViewById(R.id.v_divider);
            holder.tvName = (TextView) convertview.findViewById(R.id.tv_name);
            holder.tvPlus = (TextView) convertview.findViewById(R.id.tvp);
            holder.tvMinus = (TextView) convertview.findViewById(R.id.tvm);
            holder.tvNum = (TextView) convertview.findViewById(R.id.tvn);

            holder.txt = (TextView) convertview.findViewById(R.id.txt);
            holder.tvPriceDiscount = (TextView) convertview.findViewById(R.id.tv_pricediscount);
            holder.rlcb = (RelativeLayout) convertview.findViewById(R.id.rl_cb);

            holder.ivIcon = (NetImageView) convertview.findViewById(R.id.iv_icon);
            holder.ivDel = (ImageView) convertview.findViewById(R.id.iv_del);

            convertview.setTag(holder);
        } else {
            holder = (CartAdapter.ViewHolder) convertview.getTag();
        }
        // 绑定数据
        final Good obj = list.get(position);
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        holder.tvName.setText(obj.getParentname());
        // The price goes through its string form into a Float and is then formatted with two
        // decimals, so 9.9 is shown as "￥9.90".
        holder.tvPriceDiscount.setText("￥" + df.format(Float.valueOf(String.valueOf(obj.getPrice()))));
        holder.tvNum.setText(obj.getNum() + "");// 更新数量
        holder.txt.setText(obj.getKeyword());
        holder.tvPlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An item flagged "Y" cannot be increased past its current count; a 1000 ms toast
                // explains why. The flag must not be null here.
                if (obj.getIffictitious().equals("Y")){
                    MToast.showToast(context,"只能购买一个虚拟商品",1000);
                }else{
                    obj.setNum(obj.getNum() + 1);
                    notifyDataSetChanged();
                    listener.onItemChanged(position);// 刷新数据源同时更新状态
                }

            }
        });
        holder.tvMinus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = obj.getNum() - 1;
                // A quantity of 1 would drop to 0, which fails this test, so nothing happens and
                // the listener is not called. Items leave the cart only through the delete icon.
                if (num >= 1) {
                    obj.setNum(num);
                    notifyDataSetChanged();
                    listener.onItemChanged(position);// 刷新数据源同时更新状态
                }
            }
        });
        // This is attached before setChecked so that a recycled checkbox drops its old listener
        // and cannot write onto the Good of its previous row.
        holder.cb
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean arg1) {
                        obj.setIsCheck(arg1);
                        listener.onItemCheckChanged(position, arg1);
                    }
                });
        holder.rlcb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Tapping the wider area clicks the checkbox, which toggles it and runs the change
                // listener above.
                holder.cb.performClick();
            }
        });
        holder.cb.setChecked(obj.isCheck());
        // The image is loaded from the Good's URL on every bind, so a recycled row does not keep
        // the previous item's picture.
        holder.ivIcon.setImageUrl(obj.getIamgeurl());
        holder.ivDel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent until the user picks the yes button. Choosing no or dismissing
                // the dialog leaves the cart unchanged.
                new AlertDialog(context, "是否删除？", "否", "是", new MDialogListener() {
                    @Override
                    public void onYes() {
                        Global.shopcardel(aq,obj.getParent(),new OnResultReturnListener(){
                            @Override
                            public void onComplete(JSONObject jo) {
                                //通过全局变量进行数字的更新
                                int num = SharedPreferencesUtils.readCartUnread(context);
                                SharedPreferencesUtils.keepCartUnread(context,num - 1);
                                list.remove(obj);
                                notifyDataSetChanged();
                                listener.onItemDel();
                                MToast.showToast(context, "删除成功", 2000);
                            }

                            @Override
                            public void onError(MAppException e) {
                                // On error only a failure toast is shown, and the list and the
                                // stored count stay as they were.
                                MToast.showToast(context, "删除失败", 2000);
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
        // 最后一项不显示分隔线
        if (position == list.size()-1) {
            // INVISIBLE hides the last row's divider but keeps its space. The else branch is
            // needed because a recycled view may have been the last row before.
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }


        return convertview;
    }

    public static class ViewHolder {
        CheckBox cb;
        TextView tvName;
        TextView tvPlus;
        TextView tvMinus;
        TextView tvNum;
        TextView txt;
        TextView tvPriceDiscount;
        RelativeLayout rlcb;
        ImageView ivDel;
        NetImageView ivIcon;
        View divider;
    }

    // 点击改变数据
    public void clickItem(int position) {
        // Only the model flips here. The checkbox shows the new state once the redraw rebinds the
        // row.
        Good good = list.get(position);
        good.setIsCheck(!good.isCheck());
        notifyDataSetChanged();
    }

    // 全选和全不选接口
    public void checkAll(boolean ischeck) {
        // Every item is updated before a single redraw.
        for (int i = 0; i < list.size(); i++) {
            Good good = list.get(i);
            good.setIsCheck(ischeck);
        }
        notifyDataSetChanged();
    }
}
