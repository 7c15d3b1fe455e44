package com.prilabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.androidquery.AQuery;

/**
 * Base of the app's screens: an AQuery over the content view, the screen itself as context, and
 * short ways to show a toast and to open another screen.
 */
public class BaseActivity extends FragmentActivity {
	protected AQuery aq;
	protected Context g;
	private BroadcastReceiver closer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		g = this;
	}

	/**
	 * Finishes this screen when the action is broadcast (the guide's "完成" sends one to close its
	 * screens).
	 */
	protected void finishOn(String action) {
		closer = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(closer, new IntentFilter(action));
	}

	@Override
	protected void onDestroy() {
		if (closer != null) {
			unregisterReceiver(closer);
		}
		super.onDestroy();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void goTo(Class<?> c) {
		startActivity(new Intent(this, c));
	}

	/**
	 * The caller's intent keeps its extras and flags; only its target is set.
	 */
	public void goTo(Class<?> c, Intent i) {
		i.setClass(this, c);
		startActivity(i);
	}

	public void goToForResult(Class<?> c, int requestCode) {
		startActivityForResult(new Intent(this, c), requestCode);
	}

	public void goToForResult(Class<?> c, Intent i, int requestCode) {
		i.setClass(this, c);
		startActivityForResult(i, requestCode);
	}
}
