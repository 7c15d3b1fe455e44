/*
 * Binds a list of Good items to shopping-cart rows, each with a checkbox, a name, a quantity with
 * plus and minus buttons, and a price. Quantity changes are written straight onto the Good, then
 * the list is redrawn and the OnItemChangedListener gets the row position so the owning screen can
 * recompute totals. Lowering a quantity below one asks the server to remove the item through
 * Global.shopcardel. Only when that call succeeds is the item dropped locally, the stored cart
 * count reduced and onItemDel called. The checked state lives on each Good, so clickItem and
 * checkAll change the model and then redraw.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.ui.MToast;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CarsAdapter extends BaseAdapter {
    private ArrayList<Good> list;
    private Context context;
    private OnItemChangedListener listener;
    private AQuery aq;
    private ListView lv;

    public CarsAdapter(Context context, ArrayList<Good> list,
                       OnItemChangedListener listener, AQuery aq, ListView lv) {
        super();
        // A null list becomes an empty one, so getCount returns 0 and no method dereferences null.
        // A non-null list is kept as the same object, so removals made here also change the
        // caller's list.
        if (list == null) {
            this.list = new ArrayList<Good>();
        } else {
            this.list = list;
        }
        this.context = context;
        this.listener = listener;
        this.aq = aq;
        this.lv = lv;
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
        // The id is only the position, so ids shift down by one for every row after a removed
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is built once per inflated row and kept in the view's tag. Recycled rows
        // reuse it, but every listener below is attached again on each bind because each one
        // captures this row's obj and position.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.item_shopcar, parent, false);
            holder.cb = (CheckBox) convertview.findViewById(R.id.cb);
            holder.tv1 = (TextView) convertview.findViewById(R.id.tv1);
            holder.iamgeadd = (ImageView) convertview.findViewById(R.id.iamgeadd);
            holder.imagejian = (ImageView) convertview.findViewById(R.id.imagejian);
            holder.num = (TextView) convertview.findViewById(R.id.num);
            holder.price = (TextView) convertview.findViewById(R.id.price);
            holder.tv_name = (TextView) convertview.findViewById(R.id.tv_name);
            holder.rlcb = (RelativeLayout) convertview.findViewById(R.id.rl_cb);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // 绑定数据
        final Good obj = list.get(position);
        holder.num.setText(obj.getNum() + "");// 更新数量
        holder.tv1.setText(obj.getParentname()); // 更新名称
        // The pattern always prints two decimals, so a price of 12.5 is shown as "￥12.50" and 3 as
        // "￥3.00".
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        holder.price.setText("￥" + df.format(obj.getPrice()));// 更新价格
        holder.iamgeadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the flag is "Y", the quantity is left unchanged and a toast is shown for
                // 1000 ms. The flag must be non-null, since equals is called on it.
                if (obj.getIffictitious().equals("Y")){
                    MToast.showToast(context,"只能购买一个虚拟商品",1000);
                }else{
                    // For example, a quantity of 2 becomes 3, the row text is refreshed by the
                    // redraw, and the listener learns which position changed.
                    obj.setNum(obj.getNum() + 1);
                    notifyDataSetChanged();
                    listener.onItemChanged(position);// 刷新数据源同时更新状态
                }
            }
        });
        holder.imagejian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A quantity of 1 gives num 0 and takes the delete path. In that case the local
                // quantity is not touched until the server confirms the removal.
                int num = obj.getNum() - 1;
                // 数量减到0时从购物车删除
                if (num < 1) {
                    Global.shopcardel(aq,obj.getParent(), new OnResultReturnListener() {
                            @Override
                            public void onComplete(JSONObject jo) {
                                // The item is removed by object, not by position, so the right
                                // Good is dropped even if the list shifted while the request was
                                // pending.
                                list.remove(obj);
                                //通过全局变量进行数字的更新
                                int num = SharedPreferencesUtils.readCartUnread(context);
                                // The stored cart count is read and written back one lower, e.g. 4
                                // becomes 3, so other screens showing the count stay in step.
                                SharedPreferencesUtils.keepCartUnread(context,num - 1);
                                notifyDataSetChanged();
                                listener.onItemDel();
                            }

                            @Override
                            public void onError(MAppException e) {
                            }
                            @Override
                            public void onFault(int resultcode) {
                            }
                        });
                } else {
                    obj.setNum(num);
                    notifyDataSetChanged();
                    listener.onItemChanged(position);// 刷新数据源同时更新状态
                }
            }
        });
        // The new listener must be installed before setChecked below. Otherwise a recycled row
        // would fire its previous listener and write the checked state onto the Good it showed
        // before.
        holder.cb
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean arg1) {
                        // Whenever setChecked below changes the box, this runs too, writing the
                        // same value back onto obj and reporting it for this position.
                        obj.setIsCheck(arg1);
                        listener.onItemCheckChanged(position, arg1);
                    }
                });
        holder.rlcb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // performClick toggles the checkbox and fires its change listener, so the whole
                // surrounding area acts as the checkbox.
                holder.cb.performClick();
            }
        });

        holder.cb.setChecked(obj.isCheck());

        return convertview;
    }

    public static class ViewHolder {
        CheckBox cb;
        TextView tv1;
        TextView num; // 数量
        TextView price; // 价格
        ImageView iamgeadd; // 增加数量
        ImageView imagejian; // 减少数量
        TextView tv_name;
        RelativeLayout rlcb;

    }

    // 点击改变数据
    public void clickItem(int position) {
        // Only the model is toggled. The checkbox, and through it the listener, catch up when the
        // redraw rebinds this row.
        Good good = list.get(position);
        good.setIsCheck(!good.isCheck());
        notifyDataSetChanged();
    }

    // 全选和全不选接口
    public void checkAll(boolean ischeck) {
        // Every item is set first and the list is redrawn only once at the end, instead of once
        // per item.
        for (int i = 0; i < list.size(); i++) {
            Good good = list.get(i);
            good.setIsCheck(ischeck);
        }
        notifyDataSetChanged();

    }


}
