/*
 * Splash screen that waits two seconds and then routes the user. If a user is already held in
 * Global, the push alias is first set to that member id. On the first launch the newbie flag is
 * stored and NewbieActivity opens with type "spl"; on later launches MainActivity opens. Login
 * logs in again with the stored mobile and password, keeps the returned user and login info,
 * resumes push, sets the alias, and opens MainActivity as a fresh task.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lordenia.activity.MainActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.User;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentatec.thm.R;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity2 extends BaseActivity {

	private ImageView iv;
	private DisplayImageOptions config;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash2);

		iv = (ImageView) findViewById(R.id.iv_logo2);
		handler = new Handler();

		// The alias is registered only when a user is already held; the callback ignores the
		// result.
		if (Global.getUserInstance() != null) {
			JPushInterface.setAlias(this, Global.getUserInstance().getMemid(),
					new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
						}
					});

		}

		goWhatActivity();
	}

	private void goWhatActivity() {
		// The flag is written as soon as the first launch is detected, before the guide shows. A
		// second launch therefore skips the guide even if the user left it early.
		if (SharedPreferencesUtils.readNewbie(SplashActivity2.this)) {
			handler.postDelayed(
					new Runnable() {
						public void run() {
							// finish after goTo removes the splash from the back stack, so Back
							// cannot return to it.
							goTo(MainActivity.class);
							finish();
						}
					}, 2000);
		} else {
			SharedPreferencesUtils.keepNewbie(SplashActivity2.this);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doNewbie();
				}
			}, 2000);
		}
	}

	private void doNewbie() {
		goTo(NewbieActivity.class, new Intent().putExtra("type", "spl"));
		this.finish();
	}

	private void Login() {
		Global.login(aq, SharedPreferencesUtils.readpsd(this),
				SharedPreferencesUtils.readmobile(this),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					@SuppressLint("InlinedApi")
					public void onComplete(JSONObject response) {
						System.out.println("登录返回" + response);
						try {
							// The "data" field becomes the global user. Each getMemid call below
							// depends on this assignment having succeeded.
							String data = response.getString("data");
							Global.setUserInstance(JsonUtils.parse2Obj(data,
									User.class));
							// The push resume has its own try, so a push failure does not stop
							// caching, alias setup or navigation.
							try {
								if (JPushInterface
										.isPushStopped(getApplicationContext())) {
									JPushInterface
											.resumePush(getApplicationContext());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Global.writeCachedUserInfo(Global.getUserInstance()
									.getMemid(), Global.getUserInstance());
							Global.keepLoginInfo(
									SharedPreferencesUtils
											.readmobile(SplashActivity2.this),
									SharedPreferencesUtils
											.readpsd(SplashActivity2.this),
									Global.getUserInstance().getMemid());
							JPushInterface.setAlias(SplashActivity2.this,
									Global.getUserInstance().getMemid(), new TagAliasCallback() {

										@Override
										public void gotResult(int arg0, String arg1, Set<String> arg2) {
									}
							});
							// CLEAR_TASK together with NEW_TASK leaves MainActivity as the only
							// activity in a new task.
							goTo(MainActivity.class, new Intent()
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
											| Intent.FLAG_ACTIVITY_NEW_TASK));
							System.out.println("环信登陆成功");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
