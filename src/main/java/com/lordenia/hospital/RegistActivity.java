/*
 * Registration screen: the user enters a phone number (ed1), an SMS code (ed2) and a password
 * twice (ed3, ed4). Tapping txt1 checks the number and asks Global.checkmobile to send a code; on
 * success a background CountdownRunnable counts the txt1 label down through mHandler. The ok
 * button checks the fields in a fixed order and only calls regist when every check passes; a
 * successful regist closes the screen. Two switches show or mask the two password fields. The
 * onFault and onError callbacks here are empty, so only successful calls give the user feedback.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.SwitchButton;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {
	
	private SwitchButton switchbutton1;
	private SwitchButton switchbutton2;
	private EditText ed3;
	private EditText ed4;
	
	private Handler mHandler = new Handler();
	/**
	 * Seconds left on the resend countdown. CountdownRunnable counts it down to 0 and then sets it back to
	 * 60.
	 */
	private int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		inittitlebar();
		initview();
	}
	
	/**
	 * Binds the views and sets every listener; onCreate calls it after setContentView, so all the
	 * findViewById and aq.find lookups resolve against activity_regist.
	 */
	private void initview() {
		switchbutton1= (SwitchButton)findViewById(R.id.switchbutton1);		
		switchbutton2= (SwitchButton)findViewById(R.id.switchbutton2);
		ed3 = (EditText)findViewById(R.id.ed3);
		ed4 = (EditText)findViewById(R.id.ed4);	
		switchbutton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				  // Checked shows ed3 as plain text; unchecked puts back the masked text-password
				  // type.
				  if(isChecked){  
		  				ed3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
		  				}else{  
		  				ed3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
		  				}    
		  				//切换后将EditText光标置于末尾  
		  				CharSequence charSequence=ed3.getText().toString();  
		  				if(!TextUtils.isEmpty(charSequence)){  
		  				ed3.setSelection(charSequence.length());  
		  				 } 
				
			}
		});
		
		// Same show/mask logic as switchbutton1, but for the confirmation field ed4.
		switchbutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				  if(isChecked){  
		  				ed4.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
		  				}else{  
		  				ed4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
		  				}    
		  				//切换后将EditText光标置于末尾  
		  				CharSequence charSequence=ed4.getText().toString();  
		  				if(!TextUtils.isEmpty(charSequence)){  
		  				ed4.setSelection(charSequence.length());  
		  				 } 
				
			}
		});
		
		aq.find(R.id.txt2).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opens WebActivity with a display title and the page key "registagr".
				goTo(WebActivity.class,new Intent().putExtra("title", "软件许可服务协议").putExtra("page", "registagr"));
			}
		});
		
		aq.find(R.id.txt1).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty number gets its own message before the length check. The length check
				// counts characters only, so a 10-character entry such as "1380000000" gets the
				// second toast and no code is requested.
				if (aq.find(R.id.ed1).getText().toString().equals("")) {
					showToast("请输入手机号");					
				}else {
					if (aq.find(R.id.ed1).getText().toString().length()!=11) {
						showToast("请输入正确手机号");
					}else {
						checkmobile();
					}	
				}
			}
		});
		
		// Checks run in order and stop at the first failure, showing only that field's toast. For
		// example, an empty code and an empty password report only the missing code.
		aq.find(R.id.ok).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (aq.find(R.id.ed1).getText().toString().length()!=11) {
					showToast("请填写正确手机号");				
				}else {
					if (aq.find(R.id.ed2).getText().toString().equals("")) {
						showToast("请填写验证码");
					}else {
						if (aq.find(R.id.ed3).getText().toString().equals("")) {
							showToast("请填写密码");
						}else {
							if (aq.find(R.id.ed4).getText().toString().equals("")) {
								showToast("请填写确认密码");								
							}else {
							// String.equals compares exactly, so letter case and spaces must
							// match. ed4 is used only here and is never sent.
							if (aq.find(R.id.ed3).getText().toString().equals(aq.find(R.id.ed4).getText().toString())) {
									regist();
								}else {
									showToast("密码与确认密码不一致");
								}
							
							}														
						}				
					}
				}
				
			}
		});
	}
	
	private void checkmobile() {
		// Sends the ed1 number together with the string "regist". If the call fails, no toast
		// appears and the countdown does not start.
		Global.checkmobile(aq, aq.find(R.id.ed1).getText().toString(), "regist", new OnResultReturnListener() {
			
			
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException excp) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				 showToast("验证码已经发送到您的手机上,请注意查收");
				 // A successful send starts the countdown thread, unless one is still counting
				 // (countdown is 60 only while none runs).
				 if (countdown == 60)
					 new Thread(new CountdownRunnable()).start();
			}
		});
	}

	/**
	 * Sets up the title bar. The left icon finishes the activity without registering.
	 */
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("注册");
	}
	
	
	/**
	 * 注册
	 */
	private void regist() {
		// Argument order is password (ed3), phone (ed1), then code (ed2). The values are read
		// again at call time, so edits made after validation are the ones sent.
		Global.regist(aq,aq.find(R.id.ed3).getText().toString(),aq.find(R.id.ed1).getText().toString(),aq.find(R.id.ed2).getText().toString(),new OnResultReturnListener() {
			
			
			
			@Override
			public void onFault(int resultcode) {
				
				
			}
			
			@Override
			public void onError(MAppException excp) {
				
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// The toast comes before finish, which returns to the screen that opened this one.
				showToast("注册成功");
				finish();
				
			}
		});
	}
	
	
	 /**
	  * Runs off the main thread and posts label updates to mHandler, which was created on the main
	  * thread. Starting from 60, the label shows 59 down to 0 one second apart, then "重新获取", and countdown
	  * returns to 60.
	  */
	 class CountdownRunnable implements Runnable {
		    @Override
		    public void run() {
		            // Starting at 60, the loop runs 60 times: decrement, post a label update, then
		            // sleep. The first update shows 59 and the last shows 0, about 60 seconds in
		            // all.
		            while (countdown > 0) {
		                    countdown--;
		                    mHandler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                            	// countdown is read when the posted task runs, not when it is
		                            	// posted.
		                            	aq.find(R.id.txt1).text(countdown+"");
		                            }
		                    });
		                    try {
		                            Thread.sleep(1000);
		                    } catch (InterruptedException e) {
		                            e.printStackTrace();
		                    }
		            }
		            mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	aq.find(R.id.txt1).text("重新获取");
		                    }
		            });
		            // The reset runs on the worker thread right after the final post. It lets the
		            // next successful checkmobile start a new countdown, because checkmobile
		            // starts one only when countdown is 60.
		            countdown=60;
		    }
}
}
