/*
 * Lists report entries of the kind given by the Intent's "type" extra and opens a finished report
 * in WebViewActivity. my_bodycheck_list replaces list from the response and posts message 1.
 * handleMessage then shows an empty-state image or a new inner Adapter that reads list directly.
 * On first start both initview and onResume request the list. Tapping an item builds a page URL
 * from the base URL stored in shared preferences, the item's ids and the current user's guid and
 * memid. This happens only for types "1" and "2", and only when the item's BGZT is "1".
 */
package com.rentatec.thm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.PhysicalBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalActivity extends BaseActivity implements Handler.Callback{

	/**
	 * title is shown in the title bar and passed on to the web view; type selects both the query
	 * and which report page is opened.
	 */
	private String title,type;
	private ArrayList<PhysicalBean>list=new ArrayList<PhysicalBean>();
	private ListView lv;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical);
		title=getIntent().getStringExtra("title");
		type=getIntent().getStringExtra("type");
		inittitlebar();
		initview();
	}
	private void initview(){
		lv=(ListView) findViewById(R.id.lv);
		handler=new Handler(this);
		my_bodycheck_list(type);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Type "1" opens a page keyed by YZID and LX, and type "2" one keyed by BLID.
				// CANDO "N" shows a toast instead. A BGZT other than "1", or any other type, makes
				// the tap do nothing.
				if (type.equals("1") && list.get(position).getBGZT().equals("1")) {
					if (list.get(position).getCANDO().equals("N")) {
						showToast("暂不支持查看此类报告");
					}else {
						
						// The page path is appended directly to the stored base URL, so that base
						// must end with a slash.
						String url=SharedPreferencesUtils.readURL(PhysicalActivity.this)+"webpage/wx/home/check_all1.jsp?YZID="+list.get(position).getYZID()+"&LX="+list.get(position).getLX()
								+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid();
						goTo(WebViewActivity.class, new Intent().putExtra("title", title).putExtra("url", url));
					}
				}else if(type.equals("2") && list.get(position).getBGZT().equals("1")) {
					if (list.get(position).getCANDO().equals("N")) {
						showToast("暂不支持查看此类报告");
					}else {
						
						String url=SharedPreferencesUtils.readURL(PhysicalActivity.this)+"webpage/wx/home/inspect1.jsp?BLID="+list.get(position).getBLID()
								+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid();
						goTo(WebViewActivity.class, new Intent().putExtra("title", title).putExtra("url", url));
					}
				}
			}
		});
		
	}
	
	/**
	 * 体检报告列表查询
	 */
	private void my_bodycheck_list(String type){
		Global.my_bodycheck_list(aq, type, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// The list is cleared before parsing. On a JSONException it stays empty and no
				// redraw message is sent. The adapter reads list itself, so it is told at the end.
				list.clear();
				try {
					String str=response.getString("data");
					list=JsonUtils.PhysicalBean(str);
					
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				if (lv.getAdapter() != null) ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
			}
		});
	}
	/**
	 * 标题栏
	 */
	private void inittitlebar() {
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2=(ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		titlebar_title.setText(title);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			
			// An empty result hides the list and shows the image in its place. Otherwise the list
			// is shown with a fresh adapter.
			if (list.size()==0) {
				aq.find(R.id.image).visible();
				lv.setVisibility(View.GONE);
			}else {
				aq.find(R.id.image).gone();
				Adapter adapter=new Adapter();
				
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(adapter);	
			}
			
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * Caches a row's four text views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView txt1,txt2,txt4,txt3;
	}
	/**
	 * Reads the outer list field on every call, so it always sees the list most recently assigned.
	 */
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId carry no data; the click handler indexes list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view==null) {
				view=LayoutInflater.from(PhysicalActivity.this).inflate(R.layout.item_inspection, null);
				holder=new ViewHolder();
				holder.txt1=(TextView) view.findViewById(R.id.txt1);
				holder.txt2=(TextView) view.findViewById(R.id.txt2);
				holder.txt4=(TextView) view.findViewById(R.id.txt4);
				holder.txt3=(TextView) view.findViewById(R.id.txt3);
				view.setTag(holder);
			}else {
				holder=(ViewHolder) view.getTag();
			}
			holder.txt1.setText(list.get(position).getXMMC());
			holder.txt2.setText(list.get(position).getCJSJ());
			holder.txt4.setText(list.get(position).getWCSJ());
			// BGZT "0" and "1" set both text and color. Any other value leaves txt3 as the
			// recycled row last had it.
			if (list.get(position).getBGZT().equals("0")) {
				holder.txt3.setText("未出报告");
				holder.txt3.setTextColor(Color.parseColor("#747474"));
			}else if (list.get(position).getBGZT().equals("1")) {
				holder.txt3.setText("已出报告");
				holder.txt3.setTextColor(Color.parseColor("#664699"));
			}
			return view;
		}
		
	}
	@Override
	protected void onResume() {
		// txt is hidden before each refetch.
		aq.find(R.id.txt).gone();
		my_bodycheck_list(type);
		super.onResume();
	}
}
