/*
 * Lists the queue entries for the "id" intent extra, showing each entry's PX value and patient
 * name, under a title taken from the "title" extra. The list loads when the screen is created and
 * again each time the right title-bar button is pressed. Every response clears the old rows and
 * installs a new adapter built from the freshly parsed list.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.ShinetriageDsbean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RownumberDsActivity extends BaseActivity{
	/**
	 * Reassigned on each response; the adapter keeps its own reference to the list it was built
	 * with.
	 */
	private ArrayList<ShinetriageDsbean> list=new ArrayList<ShinetriageDsbean>();
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_rownumber_ds);
	   inittitlebar();
	   initview();
	}

	private void initview() {
		lv=(ListView)findViewById(R.id.lv);
		String id=getIntent().getStringExtra("id");
		shinetriage_patient_List(id);
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView)findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);

		itv_1.setImageResource(R.drawable.baike_fanhui);
		// The refresh button repeats the same request with the same "id" extra that initview used.
		itv_2.setText("刷新");

		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText(getIntent().getStringExtra("title"));
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=getIntent().getStringExtra("id");
				shinetriage_patient_List(id);
			}
		});
	}
	
	private void shinetriage_patient_List(String ZSBH){
		Global.shinetriage_patient_List(aq,ZSBH, new OnResultReturnListener() {
			@Override
			public void onError(MAppException e) {}
			@Override
			public void onFault(int resultcode) {}
			@Override
			public void onComplete(JSONObject response) {
				// Clearing and notifying the current adapter first means a parse failure leaves an
				// empty list on screen rather than the previous rows.
				list.clear();
				if (lv.getAdapter() != null) ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
				try {
					String str=response.getString("data");
					list=JsonUtils.ShinetriageDsbean(str);
					// A new adapter is set for every response instead of updating the old one.
					MyAdapter adapter=new MyAdapter(list);
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{
		ArrayList<ShinetriageDsbean> list;
		private MyAdapter(ArrayList<ShinetriageDsbean> lst){
			this.list=lst;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; rows are rendered only through getView,
			// which indexes the list directly.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(RownumberDsActivity.this).inflate(R.layout.item_rownumber_ds, null);
				holder=new ViewHolder();
				holder.tv1=(TextView)convertView.findViewById(R.id.tv1);
				holder.tv2=(TextView)convertView.findViewById(R.id.tv2);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.tv1.setText(list.get(position).getPX());
			holder.tv2.setText(list.get(position).getPATIENT_NAME());
			return convertView;
		}
	}
	class ViewHolder{
		TextView tv1;
		TextView tv2;
		TextView tv3;
		CheckBox check;
	}

}
