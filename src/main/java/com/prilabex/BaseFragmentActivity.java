package com.prilabex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;

/**
 * Base of the screens that host support fragments: an AQuery over the content view.
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
	}
}
