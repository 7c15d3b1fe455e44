/*
 * Shows a three-tab list of discount packages in one ListView. Tapping a tab highlights its
 * header, resets the other two, and fetches ads for that tab's code, "2", "3" or "4". The tab
 * field keeps the most recently requested code so that a late response for an earlier tab is
 * ignored. An accepted response replaces adlist and posts message 1, which binds a new adapter.
 */
package com.rentatec.thm;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.Fragment1Adapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountActivity extends BaseActivity implements Handler.Callback {
private Handler handler;
private ArrayList<Ad> adlist = new ArrayList<Ad>();
private TextView lin1,lin2,tv1,tv2;
private ListView lv;
/**
 * Code of the most recently requested tab, compared against each response's code.
 */
private String tab;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		handler = new Handler(this);
		inittitlebar();
		initview();
	}
	private void initview() {
		lv = (ListView) findViewById(R.id.lv);
		lin1 = (TextView) findViewById(R.id.lin1);
		lin2 = (TextView) findViewById(R.id.lin2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		// Startup loads the first tab's code "2" directly and leaves the header colors as they
		// are.
		searchactivity("2");
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			

			@Override
			public void onClick(View view) {
				// The selected tab gets the #664599 background and text color while the other two
				// get a white background and #cccccc text, and the other two handlers repeat this
				// with the roles swapped.
				aq.find(R.id.lin1).backgroundColor( Color.parseColor( "#664599"));
				// 改变TextView的字体的颜色
                aq.find(R.id.tv1).textColor( Color.parseColor("#664599"));
                aq.find(R.id.lin2).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv2).textColor( Color.parseColor("#cccccc"));
                aq.find(R.id.lin3).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv3).textColor( Color.parseColor("#cccccc"));
                searchactivity("2");
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			

			@Override
			public void onClick(View view) {
				aq.find(R.id.lin2).backgroundColor( Color.parseColor( "#664599"));
				// 改变TextView的字体的颜色
                aq.find(R.id.tv2).textColor( Color.parseColor("#664599"));
                aq.find(R.id.lin1).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv1).textColor( Color.parseColor("#cccccc"));
                aq.find(R.id.lin3).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv3).textColor( Color.parseColor("#cccccc"));
                searchactivity("3");
			}
		});
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			

			@Override
			public void onClick(View view) {
				aq.find(R.id.lin3).backgroundColor( Color.parseColor( "#664599"));
				// 改变TextView的字体的颜色
                aq.find(R.id.tv3).textColor( Color.parseColor("#664599"));
                aq.find(R.id.lin1).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv1).textColor( Color.parseColor("#cccccc"));
                aq.find(R.id.lin2).backgroundColor( Color.parseColor("#ffffff"));
                // 改变TextView的字体的颜色
                aq.find(R.id.tv2).textColor( Color.parseColor("#cccccc"));
                searchactivity("4");
			}
		});
	}
	private void inittitlebar() {
		
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);		
		TextView  titlebar_title= (TextView) findViewById(R.id.titlebar_title);		
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titlebar_title.setText("优惠套餐");
		
	}
	private void searchactivity(String id){
		// Set before the request so that onComplete compares against the latest tab, for example
		// tapping the second tab and then the third sets tab to "4", so a late "3" response is
		// dropped.
		tab = id;
		Global.searchactivity(aq, id, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject jobject) {
				System.out.println("轮播图"+jobject);
				// An answer for a tab left since is dropped.
				if (!id.equals(tab)) {
					return;
				}
				adlist.clear();
				try {
					// The parsed list replaces the cleared one, and on a JSONException the list
					// stays empty and no message is sent, so the ListView keeps its current
					// adapter.
					adlist = JsonUtils.parseAdList(jobject.getString("data"));
					
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			// Builds a new adapter around the latest adlist on every message 1, and returning
			// false leaves the message open to other handling.
			Fragment1Adapter myadapter = new Fragment1Adapter(aq, adlist);
			lv.setAdapter(myadapter);
			break;
		}
		return false;
	}
}
