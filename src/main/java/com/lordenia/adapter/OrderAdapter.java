/*
 * Binds a list of orders to rows that show each order's status, goods count, total price, up to
 * three goods images and one button for each action the order allows. getView reuses a row through
 * its ViewHolder. It then rebuilds the image strip and the button strip from scratch on every
 * bind, because a recycled row still holds the previous order's children. A button click maps the
 * action's code string to one OrderListener callback and passes the order's docno and the row
 * position, so the caller can act on its own copy of the list. The sizing LayoutParams are built
 * once in the constructor and shared by every image and button the adapter creates.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.model.Order;
import com.lordenia.model.Order.CanDoArray;
import com.lordenia.model.Order.GoodArray;
import com.lordenia.ui.NetImageView;
import com.prilabex.DensityUtil;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    private ArrayList<Order> list;
    private Context context;
    private OrderListener listener;
    private DecimalFormat df;
    private LayoutInflater li;
    /**
     * Size for each goods image: a 60dp square with a 5dp right margin, converted to pixels once
     * for this context.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Size for each action button: content width, 30dp tall, with a 5dp margin on both sides.
     */
    private LinearLayout.LayoutParams lp2;

    public OrderAdapter(Context context, ArrayList<Order> list, OrderListener orderlistener) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null) {
            this.list = new ArrayList<Order>();
        } else {
            this.list = list;
        }
        listener = orderlistener;
        this.context = context;
        df = new DecimalFormat("0.00");
        lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
        lp.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
        lp2.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
        li = LayoutInflater.from(context);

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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_myorder, null);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.llCenter = (LinearLayout) convertView.findViewById(R.id.ll_center_container);
            holder.llBtnContainer = (LinearLayout) convertView.findViewById(R.id.ll_btncontainter);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order obj = list.get(position);
        String status = obj.getStatus();
        // Only the exact paid status text turns red. Every other status stays grey, and both
        // branches set the colour because a recycled row may carry the other one.
        if (!status.equals("已支付")) {
            holder.tvStatus.setText(status);
            holder.tvStatus.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        } else {
            holder.tvStatus.setText(status);
            holder.tvStatus.setTextColor(Color.rgb(0xff, 0, 0));
        }
        holder.tvStatus.setText(obj.getStatus());
        holder.tvNum.setText(computeGoodsCount(obj.getGoodarray()));
        // Always two decimals, so a money value of 12.5 shows as 12.50 and 3 shows as 3.00.
        holder.tvPrice.setText(df.format(obj.getMoney()));
        addPics(holder.llCenter, obj.getGoodarray());
        addBtns(holder.llBtnContainer, obj, position);
        // The order-number view is filled from getAppdate, not from the docno that the buttons
        // pass on.
        holder.tvOrderNo.setText(obj.getAppdate());
        return convertView;
    }

    /**
     * Sums getNum over all goods rather than counting lines: goods with nums 2 and 3 give 5 plus
     * the count suffix. A null list gives 0, and an empty list also ends at 0 through the loop.
     */
    private String computeGoodsCount(ArrayList<GoodArray> list) {
        if (list != null) {
            int count = 0;
            for (GoodArray good : list) {
                count += good.getNum();
            }
            return count + "件商品";
        }
        return "0件商品";
    }

    private void addPics(LinearLayout parent, ArrayList<GoodArray> list) {
        // Clearing first is required because a recycled row still holds the images of the order it
        // showed before.
        parent.removeAllViews();
        if (list != null) {
            // The i <= 2 bound caps the strip at the first three goods, so a fourth or later item
            // gets no image.
            for (int i = 0; i < list.size() && i <= 2; i++) {
                GoodArray g = list.get(i);
                NetImageView niv = new NetImageView(context, g.getIamgeurl());
                niv.setLayoutParams(lp);
                parent.addView(niv);
            }
        }
    }

    private void addBtns(LinearLayout parent, final Order order, final int position) {
        // Cleared for the same reason as the image strip; without it a reused row would stack old
        // and new buttons.
        parent.removeAllViews();
        ArrayList<CanDoArray> candoarray = order.getCandoarray();
        if (candoarray != null) {
            // One button per allowed action, in the array's order. A null array leaves the strip
            // empty.
            for (int i = 0; i < candoarray.size(); i++) {
                final CanDoArray o = candoarray.get(i);
                Button button = (Button) li.inflate(R.layout.btn_myorder, null);
                button.setLayoutParams(lp2);
                button.setText(o.getCandoname());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code string, not the button label, picks the callback, and an
                        // unrecognised code does nothing. The shopinfo code is routed to
                        // onOrderTelCancel.
                        String command = o.getCando();
                        if ("paycheck".equals(command)) {
                            // Payment is the only callback that also receives the amount and the
                            // title.
                            listener.onOrderPay(command, order.getDocno(), order.getMoney(), order.getTitle(), position);
                        } else if ("docnodelete".equals(command)) {
                            listener.onOrderDel(command, order.getDocno(), position);
                        } else if ("shopinfo".equals(command)) {
                            listener.onOrderTelCancel(command, order.getDocno(), position);
                        } else if ("docnoarrive".equals(command)) {
                            listener.onOrderArrive(command, order.getDocno(), position);
                        } else if ("docnocancel".equals(command)) {
                            listener.onOrderCancel(command, order.getDocno(), position);
                        }
                        // 评论
                        else if ("docnoappraisedo".equals(command)) {
                            listener.onOrderComm(command, order.getDocno(), position);
                        }  else if ("docnoappraisesearch".equals(command)) {
                            listener.onOrderLookComm(command, order.getDocno(), position);
                        }

                    }
                });
                parent.addView(button);
            }
        }

    }

    /**
     * Implemented by the caller. Every callback gets the action code, the order's docno and its
     * row position, matching the branches in addBtns.
     */
    public interface OrderListener {
        void onOrderCancel(String command, String docno, int position);

        void onOrderArrive(String command, String docno, int position);

        void onOrderTelCancel(String command, String docnono, int position);

        void onOrderDel(String command, String docnono, int postion);

        void onOrderPay(String command, String docno, float money, String title, int position);

        void onOrderComm(String command, String docno, int position);

        void onOrderLookComm(String command, String docno, int position);
    }

    /**
     * Kept in the row's tag, so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        TextView tvOrderNo, tvStatus, tvNum, tvPrice;
        LinearLayout llBtnContainer, llCenter;
    }
}
