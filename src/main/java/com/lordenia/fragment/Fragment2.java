/*
 * Shows a list of VisitreportlistBean rows fetched from the server. Each onResume requests them
 * through Global.visitreport_list, the callback parses the data field into the shared list and
 * posts message 1, and handleMessage then either shows the R.id.image placeholder when the list is
 * empty or binds a fresh MyAdapter that reads that same list. Tapping a row opens one of two
 * detail activities depending on the row's CANDO value. The title bar button opens a TiaoDialog
 * built from the Global user's Mzh value and the screen width measured in initViews.
 */
package com.lordenia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.VisitreportlistBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.TiaoDialog;
import com.google.gson.JsonSyntaxException;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;
import com.rentatec.thm.VisitreportListDsActivity;
import com.rentatec.thm.VisitreportListDssActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends BaseFragment implements Handler.Callback{
	private Handler handler;
	private ListView lv;
	/**
	 * Each response replaces this field rather than refilling it; it starts empty so getCount
	 * returns 0 before the first reply arrives.
	 */
	private ArrayList<VisitreportlistBean> list=new ArrayList<VisitreportlistBean>();
	/**
	 * Screen width read once from the default display in initViews and used only to size the
	 * TiaoDialog.
	 */
	private int width;
	private MyAdapter adapter;
	@Override
	public void refreshUI(Intent intent) {

	}

	@Override
	public String setParentTitle() {
		return null;
	}
	@Override
	protected void initViews(View containerView) {
		inittitlebar(containerView);
		handler=new Handler(this);
		WindowManager wm= (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth=wm.getDefaultDisplay().getWidth();
		this.width=screenWidth;
		lv=(ListView) containerView.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// CANDO "0" and "1" both open VisitreportListDssActivity with the bean bundled
				// under "json" plus type "you", while "2" opens VisitreportListDsActivity with the
				// bean's DJH and the bean itself as extras; any other CANDO value makes the tap do
				// nothing.
				if(list.get(position).getCANDO().equals("0")||list.get(position).getCANDO().equals("1")){
					Bundle bundle=new Bundle();
					bundle.putSerializable("json", list.get(position));
					goTo(VisitreportListDssActivity.class,new Intent().putExtras(bundle)
							.putExtra("type", "you"));
				}else if(list.get(position).getCANDO().equals("2")){
					goTo(VisitreportListDsActivity.class,new Intent().putExtra("DJH", list.get(position).getDJH())
							.putExtra("json", list.get(position)));
				}
			}
		});
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag2;
	}
	private void inittitlebar(View containerView){
		TextView titlebar_title=(TextView) containerView.findViewById(R.id.titlebar_title);
		ImageTextView itv_2=(ImageTextView) containerView.findViewById(R.id.itv_2);
		itv_2.setText("门诊号");
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, so it always shows the Mzh value the Global
				// user holds at that moment.
				TiaoDialog dialog1=new TiaoDialog(getActivity(),Global.getUserInstance().getMzh(),width);
				dialog1.show();
			}
		});
		titlebar_title.setText("就诊记录");
	}

	private void visitreport_list(){
		Global.visitreport_list(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException error) {
			}

			@Override
			public void onComplete(JSONObject result) {
				System.out.println("就诊记录"+result);
				// Emptied before parsing so that a getString or parse failure leaves no rows from
				// an earlier reply.
				list.clear();
				try {
					String str=result.getString("data");
					list=JsonUtils.VisitreportlistBean(str);
					if(list==null) list=new ArrayList<VisitreportlistBean>();
					// The handler was created on the thread that ran initViews, so the view
					// changes in handleMessage run there rather than in this callback. When the
					// data is missing, null or not a list, the screen shows the list empty.
					handler.sendEmptyMessage(1);
				} catch (JSONException | JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Empty list shows the placeholder image and hides the ListView; otherwise the
				// reverse, and a new adapter is attached each time instead of notifying the old
				// one.
				if(list.size()==0){
					aq.find(R.id.image).visible();
					lv.setVisibility(View.GONE);
				}else{
					aq.find(R.id.image).gone();
					lv.setVisibility(View.VISIBLE);
					adapter=new MyAdapter();
					lv.setAdapter(adapter);
				}
				break;
			default:
				break;
		}
		return false;
	}
	/**
	 * Reads the fragment's list field directly, so getCount and getView follow whichever list
	 * object the last response stored.
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			// Inflates item_visitreport_list only when no recycled row is offered, caching its six
			// TextViews in a ViewHolder tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_visitreport_list, null);
				holder=new ViewHolder();
				holder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
				holder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
				holder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
				holder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
				holder.txt_5=(TextView) convertView.findViewById(R.id.txt_5);
				holder.txt_6=(TextView) convertView.findViewById(R.id.txt_6);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.txt_1.setText(list.get(position).getYYSJ_M());
			holder.txt_2.setText(list.get(position).getYYSJ_D());
			// Joins KDKS with HL in brackets, e.g. KDKS "A" and HL "3" give "A(3)".
			holder.txt_3.setText(list.get(position).getKDKS()+"("+list.get(position).getHL()+")");
			holder.txt_4.setText(list.get(position).getYYSJ());

			holder.txt_5.setText(list.get(position).getZXZT());
			// Maps ZFZT "0" to awaiting payment, "1" to paid and "2" to refunded; the checks are
			// separate ifs, but at most one matches because they test different values.
			if(list.get(position).getZFZT().equals("0")){
				holder.txt_6.setText("待支付");
			}if(list.get(position).getZFZT().equals("1")){
				holder.txt_6.setText("已支付");
			}if(list.get(position).getZFZT().equals("2")){
				holder.txt_6.setText("已退费");
			}

			return convertView;
		}
	}
	class ViewHolder{
		TextView txt_1,txt_2,txt_3,txt_4,txt_5,txt_6;
	}

	@Override
	public void onResume() {
		// Refetches on every resume, so coming back from a detail activity reloads the list.
		visitreport_list();
		super.onResume();
	}
}
