/*
 * Lists department phone numbers, lets the user filter them by keyword, dials an entry when it is
 * tapped, and uses a letter sidebar to jump through the list. hotline replaces hotlist with the
 * parsed response and posts message 1. handleMessage copies each entry into hotlists, tags it with
 * the uppercase first letter of its title's pinyin or "#", then builds a new PhoneAdapter and
 * sorts hotlists. The sidebar listener looks up positions through that adapter.
 */
package com.rentatec.thm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.PhoneAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.HotlineBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.MyLetterSortView;
import com.lordenia.ui.PinyinUtils;
import com.lordenia.utils.PinyinComparatorPhone;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends BaseActivity implements Handler.Callback{

	private MyLetterSortView sideBar;
	private TextView dialog;
	private PhoneAdapter adapter;
	private PinyinComparatorPhone pinyinComparator;
	/**
	 * hotlist holds the parsed response, and hotlists holds the letter-tagged copies given to the
	 * adapter.
	 */
	private ArrayList<HotlineBean>hotlist=new ArrayList<HotlineBean>();
	private ArrayList<HotlineBean>hotlists=new ArrayList<HotlineBean>();
	private Handler handler;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		handler=new Handler();
		inittitlebar();
		initview();
	}
	
	private void initview(){
		sideBar = (MyLetterSortView)findViewById(R.id.sideBar);
		dialog = (TextView)findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// This Handler, with the activity as its callback, replaces the one made in onCreate and
		// is the one that routes message 1 to handleMessage.
		handler=new Handler(this);
		pinyinComparator = new PinyinComparatorPhone();
		lv=(ListView) findViewById(R.id.lv);
		// The first query runs before any text is typed, with an empty keyword.
		hotline("");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hyphens are stripped before dialing, for example "010-1234" becomes "0101234".
				SystemUtils.dialNumber(PhoneActivity.this,((HotlineBean) adapter.getItem(position)).getPhone().replace("-", ""));
			}
		});
		
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-queries with whatever is in ed1. Each result fully replaces the list.
				hotline(aq.find(R.id.ed1).getText().toString());
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Before the list has arrived there is nothing to move to.
				if (adapter == null) return;
				// -1 means no entry is tagged with that letter, so the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					lv.setSelection(position);  
				}
			}
		});
	}
	/**
	 * 标题栏
	 */
	private void inittitlebar() {
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titlebar_title.setText("科室电话");
	}

	/**
	 * 按关键字查询科室电话
	 * @param key
	 */
	private void hotline(String key){
		// Only the keyword differs between calls; the other arguments are fixed.
		Global.hotline(false, aq, "A", "", key, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// The old entries are dropped first. A JSONException leaves hotlist empty and
				// posts no message, so the list on screen stays as it was.
				hotlist.clear();
				try {
					String str=response.getString("data");
					hotlist=JsonUtils.parse2HotlineBeanList(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		});
	}
	
	
	@SuppressLint("DefaultLocale")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			hotlists.clear();
			// Each tag comes from the title's pinyin: a title whose pinyin starts with "z" gets
			// "Z", and one whose first character is a digit gets "#".
			for(int i=0;i<hotlist.size();i++){
				
				HotlineBean itearm=new HotlineBean();
				
				itearm.setPhone(hotlist.get(i).getPhone());
				itearm.setSomark(hotlist.get(i).getSomark());
				itearm.setTitle(hotlist.get(i).getTitle());
				String emplnoflet = PinyinUtils.getPingYin(hotlist.get(i).getTitle())
						.substring(0, 1).toUpperCase();
				if (emplnoflet.matches("[A-Z]")) {
					itearm.setEmplnoflet(emplnoflet.toUpperCase());
				} else {

					itearm.setEmplnoflet("#");
				}
				hotlists.add(itearm);
			}
			
			// A new adapter is built for every result rather than refreshing the old one.
			adapter=new PhoneAdapter(this, hotlists);
            lv.setAdapter(adapter);
            Collections.sort(hotlists,pinyinComparator);
			break;

		default:
			break;
		}
		return false;
	}

}
