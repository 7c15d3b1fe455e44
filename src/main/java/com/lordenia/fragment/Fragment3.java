/*
 * Shows the message list with an unread/read count header, pull-to-refresh, tap-to-open and
 * per-row delete. Two separate requests feed it: unreadmsgnum stores the unread count in weidu,
 * and msglist replaces list. msglist always posts message 1, and unreadmsgnum posts it only once
 * an adapter exists; the handler for that message derives the read count, rebuilds the
 * SystemMessageAdapter and stamps the refresh time. After a read or a delete succeeds, both
 * requests run again so the counts and rows follow the server.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordenia.adapter.SystemMessageAdapter;
import com.lordenia.hospital.SystemMessageDetailActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.MsgBean;
import com.lordenia.ui.XSwipeListView;
import com.prilabex.BaseFragment;
import com.prilabex.DateUtils;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment3 extends BaseFragment implements Handler.Callback,XSwipeListView.IXListViewListener,SystemMessageAdapter.OndeleteListener{
	private XSwipeListView lv;
	private ArrayList<MsgBean> list=new ArrayList<MsgBean>();
	private SystemMessageAdapter adapter;
	private Handler handler;
	/**
	 * weidu is the unread count taken from the server, and yidu is derived from it in
	 * handleMessage as the list size minus weidu.
	 */
	private int weidu,yidu;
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
		initview(containerView);
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag3;
	}
	private void inittitlebar(View containerView){
		TextView titlebar_title=(TextView) containerView.findViewById(R.id.titlebar_title);
		titlebar_title.setText("消息");
	}

	private void initview(View view){
		lv=(XSwipeListView) view.findViewById(R.id.lv);
		// Created before the two requests below so that their callbacks have a handler to post to.
		handler=new Handler(this);
		unreadmsgnum();
		msglist(true);
		lv.setXListViewListener(this);
		// Only pull-down refresh is enabled, which is why onLoadMore is left empty.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									final int position, long arg3) {
				// the list's refresh header takes position 0
				Intent i=new Intent();
				i.putExtra("id", list.get(position-1).getMsgid());
				// The row is marked read in the local bean and redrawn at once, even when canClick
				// below skips the server call and the navigation.
				list.get(position-1).setBl_read("Y");
				adapter.notifyDataSetChanged();
				if(lv.canClick()){
					msgread(list.get(position-1).getMsgid());
					goTo(SystemMessageDetailActivity.class,i);
				}
			}
		});
		registerForContextMenu(lv);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// For example, 10 rows with weidu 3 give the header "3条未读,7条已读".
				yidu=list.size()-weidu;
				aq.find(R.id.txt1).text(weidu+"条未读,"+yidu+"条已读");
				adapter=new SystemMessageAdapter(aq, list, lv, getContext(), this);
				lv.setAdapter(adapter);
				lv.setRefreshTime(DateUtils.getTimeLabel(getActivity()));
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
	 * Reached through ondetele; position indexes list directly, with none of the header offset
	 * that the item click applies.
	 */
	private void detele(final int position){
		Global.msgdelete(aq, list.get(position).getMsgid(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException error) {
			}

			@Override
			public void onComplete(JSONObject result) {
				showToast("刪除成功");
				// Restores the swiped row, then fetches the count and the list again so the
				// deleted message drops out.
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
	private void msgread(String msgid){
		Global.msgread(aq, msgid, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException error) {
			}
			@Override
			public void onComplete(JSONObject result) {
				unreadmsgnum();
				msglist(false);
			}
		});
	}
	private void unreadmsgnum(){
		Global.unreadmsgnum(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException error) {
			}

			@Override
			public void onComplete(JSONObject result) {
				try {
					weidu=result.getInt("data");
					// a count that comes after the list redraws the counts
					if (adapter != null) handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * bol is passed straight to Global.msglist: true for the first load, false for refresh, after
	 * a read and after a delete.
	 */
	private void msglist(boolean bol){
		Global.msglist(bol, aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				// Every outcome stops the refresh and load-more indicators, here, in onError and
				// in the finally below, so the pull header does not stay in its refreshing state.
				lv.stopRefresh();
				lv.stopLoadMore();
			}

			@Override
			public void onError(MAppException error) {
				lv.stopRefresh();
				lv.stopLoadMore();
			}

			@Override
			public void onComplete(JSONObject result) {
				String str;
				try {
					str = result.getString("data");
					list=JsonUtils.parse2MsgBeanList(str);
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
}
