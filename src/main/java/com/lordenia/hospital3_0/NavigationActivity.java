/*
 * Shows the hospital navigation screen. Three tiles open web pages by "page" key, and hosnav
 * fetches hospital details into a DataBean. The callback stores the bean and posts message 1, and
 * handleMessage then fills in the traffic info, official site and two phone numbers. The phone
 * click handlers therefore exist only after a successful response. The official-site text reads
 * bean when clicked.
 */
package com.lordenia.hospital3_0;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.DataBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

	/**院内导航*/
	public class NavigationActivity extends BaseActivity implements Callback {
		private Handler handler;
		/**
		 * Null until hosnav's first successful parse. It is written by the network callback and
		 * read by handleMessage and the txt2 listener.
		 */
		private DataBean bean;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_navigation);
			inittitlebar();
			initview();
		}
		
		private void initview() {
			handler=new Handler(this);
			// The handler is assigned before the request starts, so the callback always has it to
			// post to.
			hosnav();
			aq.find(R.id.rel_2).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					goTo(WebActivity.class, new Intent().putExtra("page", "floor").putExtra("title", "院内导航"));
				}
			});
			aq.find(R.id.rel_1).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					goTo(WebActivity.class, new Intent().putExtra("page", "navmap").putExtra("title", "地图导航"));
				}
			});
			aq.find(R.id.rel_3).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					goTo(WebActivity.class, new Intent().putExtra("page", "navshop").putExtra("title", "周边商户"));
				}
			});
			
			aq.find(R.id.txt2).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// This reads bean at click time: before the hosnav response has arrived, or after
					// it failed, there is no site to open yet.
					if (bean != null)
						goTo(WebActivity.class, new Intent().putExtra("title", "官方网站").putExtra("page", bean.getOfficialsite()));
				}
			});
		}
		
		/**初始化标题栏*/
		private void inittitlebar(){
			ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
			TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
			itv_1.setImageResource(R.drawable.baike_fanhui);
			itv_1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			titlebar_title.setText("医院导航");
		}
		
		private void hosnav(){
			Global.hosnav(aq, new OnResultReturnListener() {
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
					
				}
				
				@Override
				public void onComplete(JSONObject response) {
					try {
						String str=response.getString("data");
						bean=JsonUtils.parse2Obj(str, DataBean.class);
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 1:
				// Turns carriage returns into newlines so the text view breaks lines. "Bus 1\rBus
				// 2" shows as two lines, and "\r\n" becomes a blank line between them.
				String address=bean.getTrafficinfo().replace("\r", "\n");
				aq.find(R.id.txt1).text(address);
				aq.find(R.id.txt2).text(bean.getOfficialsite());
				// Splitting "111-222,333-444" gives temp[0]="111-222" for txt3 and
				// temp[1]="333-444" for txt4. Because index 1 is read, the field is expected to
				// hold at least two comma-separated numbers.
				final String[] temp=bean.getTelphone().split(",");
				final String tel_1=temp[0];
				final String tel_2=temp[1];
				aq.find(R.id.txt3).text(temp[0]);
				aq.find(R.id.txt4).text(temp[1]);
				aq.find(R.id.txt3).clicked(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Dashes are removed before dialing, so "111-222" is dialed as "111222".
						SystemUtils.dialNumber(NavigationActivity.this, tel_1.replace("-", ""));
					}
				});
				aq.find(R.id.txt4).clicked(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SystemUtils.dialNumber(NavigationActivity.this, tel_2.replace("-", ""));
					}
				});
				break;
			}
			return false;
		}
	}
