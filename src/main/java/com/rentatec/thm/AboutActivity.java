/*
 * Shows contact details filled in by one server request and makes three rows act on them: open the
 * website in WebActivity, copy the WeChat id and dial the phone number. The request result is kept
 * in bean, which all three click handlers share.
 */
package com.rentatec.thm;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.DataBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
	/**
	 * Null until contactus succeeds, and stays null if the request faults, errors or lacks "data",
	 * so every row click returns without doing anything.
	 */
	private DataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		inittitlebar();
		initview();
	}

	private void initview() {
		contactus();
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				// Dashes are removed before dialing, so "0571-1234567" is passed as "05711234567".
				SystemUtils.dialNumber(AboutActivity.this,bean.getTelephone().replace("-", ""));
			}
		});
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				goTo(WebActivity.class,(new Intent().putExtra("title", "官方网站")
						.putExtra("page", "http://"+bean.getWebaddress())));
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				// copy the WeChat id to the clipboard
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				
				ClipData mClipData = ClipData.newPlainText("Label",bean.getWeixin());
				cm.setPrimaryClip(mClipData);
				showToast("已复制到粘贴板");
			}
		});
		
		
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titlebar_title.setText("联系我们");
	}

	private void contactus() {
		// The fault and error handlers are empty, so the three text fields keep their layout
		// values when the request fails.
		Global.contactus(true, aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException me) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					String datacontent = json.getString("data");
					// bean is assigned before the views are filled, so the rows become active as
					// soon as the texts appear.
					bean=JsonUtils.parse2Obj(datacontent, DataBean.class);
					aq.find(R.id.txt_wangzhans).text(bean.getWebaddress());
					aq.find(R.id.txt2).text(bean.getWeixin());
					aq.find(R.id.txt3).text(bean.getTelephone());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}
}
