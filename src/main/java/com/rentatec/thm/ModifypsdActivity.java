/*
 * Changes the account password with an SMS code. The phone field starts with the global user's
 * number, and txt1 requests a code through checkmobile after a length check. On success txt1 is
 * disabled while a background thread counts countdown down from 60, posting each value to the main
 * thread through mHandler. The ok button checks the fields in order and calls changepassword,
 * whose success logs out and opens LoginActivity.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordenia.hospital.LoginActivity;
import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import org.json.JSONObject;

/**
 * 更改密码
 */
public class ModifypsdActivity extends BaseActivity{

	//倒计时用Handler
	private Handler mHandler = new Handler();
	/**
	 * Written by the countdown thread and read by the runnables it posts, each of which reads the
	 * value when it runs; reset to 60 at the end so the next request starts over.
	 */
	private int countdown = 60; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypsd);
		
		inittitlebar();
		initview();
	}
	private void initview(){
		aq.find(R.id.ed1).text(Global.getUserInstance().getMobilephone());
		aq.find(R.id.txt1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: an empty field shows "请输入手机号", a 10-character number shows "请输入正确手机号",
				// and 11 characters request a code; only the length is checked here.
				if(aq.find(R.id.ed1).getText().toString().equals("")){
					showToast("请输入手机号");	
				}else if(aq.find(R.id.ed1).getText().toString().length() != 11){
					showToast("请输入正确手机号");
				}else{
					checkmobile();
				}
			}
		});
		 
		
		aq.find(R.id.ok).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Checks stop at the first failure: phone length 11, code, new password,
				 // confirmation, then equality of the two password fields.
				 if(aq.find(R.id.ed1).getText().toString().length() != 11){
						showToast("请填写正确手机号");
					}else if(aq.find(R.id.ed2).getText().toString().equals("")){
						showToast("请填写验证码");
					}else if(aq.find(R.id.ed3).getText().toString().equals("")){
						showToast("请填写新密码");
					}else if(aq.find(R.id.ed4).getText().toString().equals("")){
						showToast("请填写新密码");
					}else if(!aq.find(R.id.ed3).getText().toString().equals(aq.find(R.id.ed4).getText().toString())){
						showToast("新密码与确认密码不一致");
					}else {
						changepassword();
					}
				
			}
		});
	
	}
	
	private void checkmobile(){
		Global.checkmobile(aq, aq.find(R.id.ed1).getText().toString(),"changepassword", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			
			}
			
			@Override
			public void onError(MAppException obj) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				showToast("验证码已经发送到您的手机上,请注意查收");
				// The label takes no taps until the countdown ends, so only one countdown runs.
				aq.find(R.id.txt1).enabled(false);
				new Thread(new CountdownRunnable()).start();
			}
		});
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
		titlebar_title.setText("修改密码");
	}

	private void changepassword(){
		// Arguments in order: new password (ed3), confirmation (ed4), phone (ed1) and SMS code
		// (ed2).
		Global.changepassword(aq, aq.find(R.id.ed3).getText().toString(), aq.find(R.id.ed4).getText().toString(), aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException obj) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				showToast("修改密码成功");
				// The session is ended before LoginActivity opens and this screen finishes, so the
				// user must sign in again.
				Global.logout();
				Intent i = new Intent(ModifypsdActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
	
	
	class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// Example: from 60, each pass decrements and then sleeps one second, so the label
			// counts from 59 down to 0 over about 60 seconds; an interrupted sleep is printed and
			// the loop goes on.
			while (countdown > 0) {
				countdown--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						aq.find(R.id.txt1).text(countdown+"");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The final post restores the label text and re-enables txt1 for another request.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					aq.find(R.id.txt1).text("重新获取");
					aq.find(R.id.txt1).enabled(true);
				}
			});
			countdown = 60;
		}
	}
}
