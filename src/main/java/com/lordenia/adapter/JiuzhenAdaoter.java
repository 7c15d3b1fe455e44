/*
 * Lists RegisterOrderBean registrations. Each row shows the appdate, the status, the patient name
 * joined to DJH with ":", and cardamt followed by 元, plus one button per action the order allows.
 * Rows are recycled through ViewHolder, and addBtns rebuilds the button container on every
 * getView. Button clicks map the action's cando string onto RegisterListener, passing the docno
 * and the row position.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class JiuzhenAdaoter extends BaseAdapter {
	private ArrayList<RegisterOrderBean> registerlist;
	private Context context;
	/**
	 * Public and replaceable after construction. Clicks read this field when they fire, so a new
	 * listener also takes effect for buttons already built.
	 */
	public RegisterListener onlistener;
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams lp2;
	private LayoutInflater li;

	private DecimalFormat df;

	public JiuzhenAdaoter(Context context, ArrayList<RegisterOrderBean> list, RegisterListener onlistener) {
		super();
		this.context = context;
		// Held by reference without a null check, so getCount requires a non-null list.
		this.registerlist = list;
		this.onlistener = onlistener;
		df = new DecimalFormat("0.00");
		lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
		// Shared button layout for every row: wrap-content width, 30dp high and 5dp side margins.
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
		lp.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		lp2.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return registerlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jiuzhenjiaofei, null);
			holder = new ViewHolder();
			holder.llBtnContainer = (LinearLayout) convertView.findViewById(R.id.ll_btncontainter);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv1.setText(registerlist.get(position).getAppdate());
		holder.tv2.setText(registerlist.get(position).getStatus());

		holder.tv3.setText(registerlist.get(position).getPatientname() + ":" + registerlist.get(position).getDJH());
		holder.tv6.setText(registerlist.get(position).getCardamt() + "元");
		RegisterOrderBean obj = registerlist.get(position);

		addBtns(holder.llBtnContainer, obj, position);
		return convertView;
	}

	/**
	 * Clears the container first so a recycled row drops the previous order's buttons. It then
	 * adds one button per candoarray entry, labelled by candoname. A null array leaves no buttons.
	 */
	private void addBtns(LinearLayout parent, final RegisterOrderBean order, final int position) {
		parent.removeAllViews();
		ArrayList<RegisterOrderBean.CanDoArray> candoarray = order.getCandoarray();
		if (candoarray != null) {
			for (int i = 0; i < candoarray.size(); i++) {
				final RegisterOrderBean.CanDoArray o = candoarray.get(i);
				Button button = (Button) li.inflate(R.layout.btn_myorder, null);
				button.setLayoutParams(lp2);
				button.setText(o.getCandoname());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String command = o.getCando();
						// paycheck passes cardamt and hospital to onpaychecks, while docnodelete
						// and docnorevoke pass only the docno. Any other command is ignored.
						if ("paycheck".equals(command)) {
							onlistener.onpaychecks(command, order.getDocno(), order.getCardamt(), order.getHospital(),
									position);
						} else if ("docnodelete".equals(command)) {
							onlistener.ondocnodeletes(command, order.getDocno(), position);
						} else if ("docnorevoke".equals(command)) {
							onlistener.ondocnorevokes(command, order.getDocno(), position);
						}
					}
				});
				parent.addView(button);
			}
		}
	}

	/**
	 * position is the row index captured when the buttons were built, so it reflects the list as
	 * it stood at that getView call.
	 */
	public interface RegisterListener {
		void onpaychecks(String action, String docno, float cardamt, String hospital, int position);

		void ondocnodeletes(String action, String docno, int position);

		void ondocnorevokes(String action, String docno, int position);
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
