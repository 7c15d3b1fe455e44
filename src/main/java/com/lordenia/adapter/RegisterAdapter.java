/*
 * Binds each registration order to a recycled row: getView fills six text fields, then addBtns
 * rebuilds the row's button strip from the order's allowed actions. The inflater li and the button
 * params lp2 are made once in the constructor and shared by every row and button. Each click
 * handler captures its own order and row position, so a tap reports the order that row showed when
 * it was last bound. The adapter changes no order itself; every action goes to the
 * RegisterListener.
 */
package com.lordenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.model.RegisterOrderBean;
import com.prilabex.DensityUtil;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Registration orders: date and status, patient, department and doctor, number kind, visit time
 * and amount, and one button per action the order allows, dispatched to the RegisterListener.
 */
public class RegisterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RegisterOrderBean> registerlist;
    private RegisterListener onlistener;
    /**
     * Every button holds this same instance, so editing it would change the size and margins of
     * all buttons already shown.
     */
    private LinearLayout.LayoutParams lp2;
    private LayoutInflater li;

    /**
     * lp2 gives each button a 30dp height and 5dp side margins.
     */
    public RegisterAdapter(Context context, ArrayList<RegisterOrderBean> list, RegisterListener onlistener) {
        super();
        this.context = context;
        this.registerlist = list;
        this.onlistener = onlistener;
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
        lp2.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return registerlist.size();
    }

    @Override
    public Object getItem(int position) {
        return registerlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = li.inflate(R.layout.itrm_order_regist, null);
            holder = new ViewHolder();
            holder.llBtnContainer = (LinearLayout) convertView.findViewById(R.id.ll_btncontainter);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegisterOrderBean obj = registerlist.get(position);
        holder.tv1.setText(obj.getAppdate());
        holder.tv2.setText(obj.getStatus());
        holder.tv3.setText(obj.getPatientname());
        // Department, doctor and number kind share one field, two spaces apart.
        holder.tv4.setText(obj.getKSMC() + "  " + obj.getYS() + "  " + obj.getHL());
        holder.tv5.setText(obj.getYYSJ());
        // cardamt is a float, so a whole amount shows with a decimal, e.g. 12 gives "12.0元" and
        // 12.5 gives "12.5元".
        holder.tv6.setText(obj.getCardamt() + "元");
        // Run on every bind, not only on inflate, because a recycled row still carries the buttons
        // of whatever order it showed before.
        addBtns(holder.llBtnContainer, obj, position);
        return convertView;
    }

    /**
     * Clears the container, then adds one button per candoarray entry in order, labelled with
     * candoname. paycheck, docnodelete and docnorevoke go to the listener; any other action does
     * nothing here. A null array leaves no buttons.
     */
    private void addBtns(LinearLayout parent, final RegisterOrderBean order, final int position) {
        // Without this, a recycled row would keep its old buttons and add the new ones after them.
        parent.removeAllViews();
        ArrayList<RegisterOrderBean.CanDoArray> candoarray = order.getCandoarray();
        if (candoarray != null) {
            for (int i = 0; i < candoarray.size(); i++) {
                final RegisterOrderBean.CanDoArray o = candoarray.get(i);
                // Each action gets a freshly inflated button with no parent, so the layout's own
                // params are replaced by lp2 before it is added.
                Button button = (Button) li.inflate(R.layout.btn_myorder, null);
                button.setLayoutParams(lp2);
                button.setText(o.getCandoname());
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The action is read when the button is tapped, from the entry captured
                        // for this button.
                        String command = o.getCando();
                        if ("paycheck".equals(command)) {
                            // Only paycheck also sends the order's amount and hospital along with
                            // the order number.
                            onlistener.onpaycheck(command, order.getDocno(), order.getCardamt(), order.getHospital(),
                                    position);
                        } else if ("docnodelete".equals(command)) {
                            onlistener.ondocnodelete(command, order.getDocno(), position);
                        } else if ("docnorevoke".equals(command)) {
                            onlistener.ondocnorevoke(command, order.getDocno(), position);
                        }
                    }
                });
                parent.addView(button);
            }
        }
    }

    /**
     * Callbacks for the registration order buttons; each gets the action, the order number and
     * the row position, and paycheck also the amount and the hospital.
     */
    public interface RegisterListener {
        /**
         * money is the order's cardamt as shown in tv6, without the currency sign.
         */
        void onpaycheck(String cmd, String docno, float money, String hospital, int pos);

        void ondocnodelete(String cmd, String docno, int pos);

        void ondocnorevoke(String cmd, String docno, int pos);
    }

    private class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        LinearLayout llBtnContainer;
    }
}
