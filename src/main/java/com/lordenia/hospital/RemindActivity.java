/*
 * Medication reminder list screen. remindlist fetches the reminders through Global, parses them
 * into list and sends message 1 to handler. handleMessage then shows either an empty-state image
 * or the ListView with a new RemindAdapter. The list is loaded in onCreate and on every onResume,
 * and again after a delete. A long press opens a bottom dialog to delete, edit or dismiss. The
 * adapter calls back onY and onN to switch a reminder on or off.
 */
package com.lordenia.hospital;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.adapter.RemindAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.RemindlistBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服药提醒列表
 */
public class RemindActivity extends BaseActivity implements Handler.Callback,RemindAdapter.OnCheckListener{
	
	/**
	 * Reassigned on each successful load. Long-press and switch callbacks index into whatever this
	 * field holds at the moment they run.
	 */
	private ArrayList<RemindlistBean> list = new ArrayList<RemindlistBean>();
	private RemindAdapter adapter;
	private Handler handler;
	private ListView lv;
	private PopupWindow pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		// Handler(this) sends its messages to handleMessage on the thread that created it, which
		// is the main thread inside onCreate.
		handler = new Handler(this);
		inittitlebar();
		initview();
	}
	
	private void initview() {
		
		
		remindlist();
	}

	private void inittitlebar() {
		// lv is bound here, before any load result can reach handleMessage and use it.
		lv = (ListView)findViewById(R.id.lv);
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView)findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_2.setText("添加");
		titlebar_title.setText("服药提醒");
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//添加 提醒
				goTo(RemindDetailsActivity.class);
			}
		});
		// position is captured when the dialog opens and used only later, when a dialog entry is
		// tapped.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {			
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				//长按弹出删除/编辑菜单
				final Dialog dia = new Dialog(RemindActivity.this, R.style.ActionSheet);
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.deleterem_dialog,null); 
				layout.setMinimumWidth(10000);
				TextView mContent = (TextView)layout.findViewById(R.id.content); 
				TextView mCancel = (TextView)layout.findViewById(R.id.cancel);
				TextView dis= (TextView)layout.findViewById(R.id.dis);
				mContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//删除提醒
						delremind(list.get(position).getRemid());
						dia.dismiss();
					}
				});
				mCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//编辑提醒
						Bundle bundle =  new Bundle();  
				        // Edit passes the whole bean under "context" plus a "type" extra. Add (the
				        // title-bar button) passes no extras.
				        bundle.putSerializable("context", list.get(position));  
				        goTo(RemindDetailsActivity.class, new Intent().putExtras(bundle).putExtra("type", "type"));  
						dia.dismiss();
					}
				});
				dis.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
	            // Gravity.BOTTOM with x set to 0 anchors the sheet at the bottom. The attributes
	            // are applied before the content is set and the dialog is shown.
	            Window w = dia.getWindow();
	            WindowManager.LayoutParams lp = w.getAttributes();
	            lp.x = 0;
	            final int cMakeBottom = -1000;
	            lp.y = cMakeBottom;
	            lp.gravity = Gravity.BOTTOM;
	            dia.onWindowAttributesChanged(lp);
	            // Touching outside does not close the dialog; only the three entries do.
	            dia.setCanceledOnTouchOutside(false);
	            dia.setContentView(layout);
	            dia.show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}
	
	
	private void remindlist() {
		Global.remindlist(aq, new OnResultReturnListener() {
			
			
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException excp) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// Clearing first empties the old list object, which the current adapter still
				// holds. If getString throws, no message is sent and the view stays as it was.
				list.clear();
				try {
					String data = json.getString("data");
					list = JsonUtils.RemindlistBean(data);
					// Going through handler keeps the view changes on handler's thread, not in the
					// network callback.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// An empty result shows the image and hides the list. Otherwise a new adapter is built
			// on each load, so the list's scroll state is not kept.
			if (list.size()==0) {
				aq.find(R.id.image).visible();
				lv.setVisibility(View.GONE);
			}else {
				aq.find(R.id.image).gone();
				lv.setVisibility(View.VISIBLE);
				adapter = new RemindAdapter(list, this, this);
				lv.setAdapter(adapter);
			}			
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 删除提醒
	 */
	private void delremind(String id) {
		Global.delremind(aq, id, new OnResultReturnListener() {
			
			
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException excp) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// On success, reloads the list so the deleted row disappears.
				showToast("删除成功");
				remindlist();
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Reloading here picks up changes made in RemindDetailsActivity. Together with the call in
		// onCreate, the first opening of the screen loads twice.
		remindlist();
		super.onResume();
	}

	@Override
	public void onY(int position) {
		//开启
		switchremind(list.get(position).getRemid(),"Y");
	}

	@Override
	public void onN(int position) {
		//关闭
		switchremind(list.get(position).getRemid(),"N");
	}
	
	/**
	 * 服药提醒 开启/关闭
	 */
	private void switchremind(String id,String action) {
		// onComplete is empty, so a toggle does not reload the list. The switch state on screen is
		// whatever the adapter shows.
		Global.switchremind(aq, id, action, new OnResultReturnListener() {			
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException excp) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				
				
			}
		});
	}
}
