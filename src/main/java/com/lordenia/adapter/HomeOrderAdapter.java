/*
 * Renders each Order as a list row showing order time, status, total item count, paid amount to
 * two decimals, a fixed order picture and one button per action the order allows. getView reuses
 * rows through ViewHolder, then rebuilds the picture and button containers every time, so a
 * recycled row never keeps another order's views. Button clicks turn the action's command string
 * into calls on HomeOrderListener, passing the order's docno and the row position.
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
import com.lordenia.ui.NetImageView;
import com.prilabex.DensityUtil;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @ClassName: HomeOrderAdapter
 * @Description: 我的订单
 */
public class HomeOrderAdapter extends BaseAdapter {
	/**
	 * Callbacks for the row buttons. Each receives the command string that triggered it, the
	 * order's docno and the row position; the payment callback also gets the paid amount and the
	 * title.
	 */
	public interface HomeOrderListener {
		void onHomeOrderDel(String action, String no, int pos);

		void onHomeOrderPay(String action, String no, float totalprice, String title, int pos);

		void onHomeOrderTelCancel(String action, String no, int pos);

		void onHomeOrderCancel(String action, String no, int pos);

		void onHomeOrderArrive(String action, String no, int pos);
	}

	private Context context;
	private ArrayList<Order> list;
	private HomeOrderListener listener;
	private LayoutInflater li;
	/**
	 * lp sizes the 60dp picture with a 5dp right margin. lp2 gives each button wrap-content width,
	 * 30dp height and 5dp side margins. Both are built once and shared by every row.
	 */
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams lp2;
	private DecimalFormat df;

	public HomeOrderAdapter(Context context, ArrayList<Order> list, HomeOrderListener listener) {
		if (list == null)
			this.list = new ArrayList<Order>();
		else
			this.list = list;
		this.listener = listener;
		this.context = context;
		// Pattern 0.00 always prints two decimals, so 12.5 shows as 12.50.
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
		ViewHolder holder = null;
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
		// Paid orders show their status in red (255,0,0) and every other status in grey
		// (153,153,153). A null status throws here.
		if (status.equals("已支付")) {

			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(255, 0, 0));
		} else {
			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(153, 153, 153));
		}
		holder.tvStatus.setText(obj.getStatus());

		holder.tvNum.setText(computeGoodsCount(obj.getGoodarray()));
		holder.tvPrice.setText("￥" + df.format(obj.getRealamt()));

		addPics(holder.llCenter, R.drawable.order);
		addBtns(holder.llBtnContainer, obj, position);
		holder.tvOrderNo.setText("下单时间:" + obj.getAppdate());
		return convertView;
	}

	/**
	 * Sums num across the goods: quantities 2 and 3 give "5件商品". A null list returns "0件商品", and
	 * an empty list also yields 0.
	 */
	private String computeGoodsCount(ArrayList<Order.GoodArray> a) {
		if (a == null)
			return "0件商品";
		else {
			int s = 0;
			for (Order.GoodArray g : a) {
				s += g.getNum();
			}
			return s + "件商品";
		}
	}

	/**
	 * Clears the container first, because a recycled row already holds a picture and pictures
	 * would otherwise pile up.
	 */
	private void addPics(LinearLayout parent, int pic) {
		parent.removeAllViews();
		NetImageView niv = new NetImageView(context);
		niv.setImageResource(pic);
		niv.setLayoutParams(lp);
		parent.addView(niv);
	}

	/**
	 * Rebuilds the buttons from the order's candoarray, one per entry in list order. A null array
	 * leaves the container empty.
	 */
	private void addBtns(LinearLayout parent, final Order order, final int position) {
		parent.removeAllViews();
		ArrayList<Order.CanDoArray> candoarray = order.getCandoarray();
		if (candoarray != null) {
			for (int i = 0; i < candoarray.size(); i++) {
				final Order.CanDoArray o = candoarray.get(i);
				Button button = (Button) li.inflate(R.layout.btn_myorder, null);
				button.setLayoutParams(lp2);

				button.setText(o.getCandoname());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String command = o.getCando();

						// Maps the command to a callback, and a command not listed here does
						// nothing. shopinfo is routed to onHomeOrderTelCancel.
						if ("paycheck".equals(command)) {
							listener.onHomeOrderPay(command, order.getDocno(), order.getRealamt(), order.getTitle(),
									position);
						} else if ("docnodelete".equals(command)) {
							listener.onHomeOrderDel(command, order.getDocno(), position);
						} else if ("shopinfo".equals(command)) {
							listener.onHomeOrderTelCancel(command, order.getDocno(), position);
						} else if ("docnoarrive".equals(command)) {
							listener.onHomeOrderArrive(command, order.getDocno(), position);
						} else if ("docnocancel".equals(command)) {
							listener.onHomeOrderCancel(command, order.getDocno(), position);
						}

					}

				});
				parent.addView(button);
			}
		}
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		TextView tvOrderNo;
		TextView tvStatus;
		LinearLayout llCenter;
		LinearLayout llBtnContainer;
		TextView tvNum;
		TextView tvPrice;
	}
}
