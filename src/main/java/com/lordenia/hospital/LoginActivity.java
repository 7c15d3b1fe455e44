/*
 * Handles phone-and-password sign-in and the ways out of it. A switch toggles the password field
 * between plain and masked text. The OK button checks for an 11-character phone entry and a
 * non-empty password before calling Login, while other taps open registration, password change, or
 * the main screen without signing in. On a successful reply, Login stores the credentials and
 * installs the returned user as the global user. It then caches that user by member id, resumes
 * push if stopped, and sets the push alias to that id before clearing the task into MainActivity.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lordenia.activity.MainActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.User;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.SwitchButton;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

	private SwitchButton  switchbutton;
	private EditText ed2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		inittitlebar();
		initview();
	}

	private void initview() {
		ed2 = (EditText) findViewById(R.id.ed2);
		switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
		switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked: true shows the password, false hides it
                if (isChecked) {
                    ed2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Masked text needs the text class plus the password variation; the visible
                    // case uses the variation alone.
                    ed2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character; an empty field is skipped.
                String pwd = ed2.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    ed2.setSelection(pwd.length());
                }
			}
		});
		aq.find(R.id.txt).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These flags start MainActivity in a fresh task, so back does not return to
				// login; this path skips sign-in entirely.
				goTo(MainActivity.class,new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the length is checked, so any 11 characters pass, digits or not.
				if (aq.find(R.id.ed1).getText().toString().length() != 11) {
					showToast("请输入正确手机号");
				}else if(aq.find(R.id.ed2).getText().toString().equals("")){
					showToast("请输入密码");
				}else {
					Login();
				}
			}
		});
		
		aq.find(R.id.txt3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(ChangePsdActivity.class);
			}
		});
	}
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_2.setText("注册");
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("登录");
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(RegistActivity.class);
			}
		});
	
	}
	
	private void Login() {
		Global.login(aq,aq.find(R.id.ed2).getText().toString(),aq.find(R.id.ed1).getText().toString(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {
			}

			@SuppressLint("InlinedApi")
			@Override
			public void onComplete(JSONObject response) {
				// Mobile and password are written before the "data" field is parsed, so they are
				// stored even if parsing then fails.
				SharedPreferencesUtils.keepMobile(LoginActivity.this,aq.find(R.id.ed1).getText().toString());
				SharedPreferencesUtils.keeppsd(LoginActivity.this,aq.find(R.id.ed2).getText().toString());
				System.out.println("登录返回"+response);
				try {
					// A reply without "data" throws JSONException, which is caught below, so no
					// user is set and the screen stays open.
					String str = response.getString("data");
					Global.setUserInstance(JsonUtils.parse2Obj(str, User.class));
					try {
						// A failure to resume push is only logged, so sign-in continues.
						if (JPushInterface.isPushStopped(getApplicationContext())){
							JPushInterface.resumePush(getApplicationContext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Both the cache and the push alias use the member id of the user just set, so
					// setUserInstance must run first.
					Global.writeCachedUserInfo(Global.getUserInstance() .getMemid(),Global.getUserInstance());
					Global.keepLoginInfo(aq.find(R.id.ed1).getText().toString().trim(),aq.find(R.id.ed2).getText().toString().trim(), Global.getUserInstance().getMemid());
					JPushInterface.setAlias(LoginActivity.this, Global.getUserInstance() .getMemid(), new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias, Set<String> tags) {}
							});
					goTo(MainActivity.class,new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					System.out.println("环信登陆成功");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
