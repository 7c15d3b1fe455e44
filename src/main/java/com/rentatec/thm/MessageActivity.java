/*
 * Lists the user's messages in a pull-to-refresh XSwipeListView under a header showing unread and
 * read counts. Two separate requests feed it: unreadmsgnum stores the unread count in weidu, and
 * msglist replaces list. Both reach handleMessage through message 1, which rebuilds the header and
 * a new adapter from whatever the two fields hold at that moment. Tapping a row marks it read
 * locally, reports it with msgread and opens the detail screen, and a successful read or delete
 * reloads both count and list.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.lordenia.adapter.SystemMessageAdapter;
import com.lordenia.adapter.SystemMessageAdapter.OndeleteListener;
import com.lordenia.hospital.SystemMessageDetailActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.MsgBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.XSwipeListView;
import com.lordenia.ui.XSwipeListView.IXListViewListener;
import com.prilabex.BaseActivity;
import com.prilabex.DateUtils;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements Callback,
														IXListViewListener,OndeleteListener{
	
	private XSwipeListView lv;

	private Handler handler;
	private SystemMessageAdapter adapter;
	private ArrayList<MsgBean> list = new ArrayList<MsgBean>();	
	/**
	 * weidu is the server's unread count; yidu is derived in handleMessage as list size minus
	 * weidu.
	 */
	private int weidu,yidu;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		inittitlebar();
		initview();
	}
	
	
	private void initview(){
		lv = (XSwipeListView) findViewById(R.id.lv);
		
		// Created before the two first requests, since their callbacks post to it.
		handler = new Handler(this);
		unreadmsgnum();
		msglist(true);
		
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);// 不加载就不显示listview更多
		// Pulling down calls onRefresh, which reloads with dismiss false; the first load in
		// initview passes true.
		lv.setPullRefreshEnable(true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				// Positions from lv are one ahead of list indexes (position 1 is list item 0), so
				// every lookup subtracts 1.
				i.putExtra("id", list.get(arg2 - 1).getMsgid());
				// The row is marked read and redrawn before any server call, even when
				// lv.canClick() is false and nothing else happens.
				list.get(arg2 - 1).setBl_read("Y");
				adapter.notifyDataSetChanged();
				if (lv.canClick())
				{
					// Its success reloads the unread count and the list, which rebuilds the
					// adapter behind the detail screen.
					msgread(list.get(arg2-1).getMsgid());
					goTo(SystemMessageDetailActivity.class, i);
				}
			}
		});
		registerForContextMenu(lv);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.sysmsgdel, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo)(item.getMenuInfo());
			int index = info.position;
			System.out.println(index-1);
		
		}
		return super.onContextItemSelected(item);
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("我的消息");
	}
	private void unreadmsgnum(){
		Global.unreadmsgnum(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException obj) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					// On a fault, an error or a missing field, weidu keeps its last value, which
					// starts at 0.
					weidu = json.getInt("data");
					// a count that comes after the list redraws the counts
					if (adapter != null) handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	private void msglist(final boolean dismiss){
		// Every outcome, a parse failure included through the finally block, stops the refresh and
		// load-more indicators so the pull header returns.
		Global.msglist(dismiss, aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				lv.stopRefresh();
				lv.stopLoadMore();
				
			}
			
			@Override
			public void onError(MAppException obj) {
				lv.stopRefresh();
				lv.stopLoadMore();
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				String str;
				try {
					str = json.getString("data");
					// A new list object; the old adapter keeps the old one until message 1 binds a
					// fresh adapter.
					list = JsonUtils.parse2MsgBeanList(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Example: 10 messages with weidu 3 give "3条未读,7条已读". If the list arrives before the
			// count, weidu is still 0 and all 10 show as read until the count posts message 1
			// again.
			yidu = list.size() - weidu;
			aq.find(R.id.txt1).text(""+weidu+"条未读," + yidu + "条已读");
			adapter = new SystemMessageAdapter(aq, list, lv, MessageActivity.this, MessageActivity.this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(this));
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onRefresh() {
		msglist(false);
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	
	/**
	 * position is an index into the current list, not a message id. It must still match the list as it
	 * was when the adapter reported it.
	 */
	private void detele(int position){
		Global.msgdelete(aq, list.get(position).getMsgid(), new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException obj) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				showToast("刪除成功");
				// After turnToNormal on lv, count and list are reloaded, replacing list and the
				// adapter; onFault and onError leave everything as it was.
				lv.turnToNormal();
				unreadmsgnum();
				msglist(false);
			}
		});
	}
	
	@Override
	public void ondetele(int position) {
		detele(position);
	}
	
	private void msgread(String id){
		Global.msgread(aq, id, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException obj) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// A successful read refreshes the count and the list so the header numbers match.
				unreadmsgnum();
				msglist(false);
			}
		});
	}
	
}
