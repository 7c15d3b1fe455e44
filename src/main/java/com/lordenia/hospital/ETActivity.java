/*
 * Shows the 儿童健康 page: a title bar whose back arrow closes the page, over the content of
 * activity_et.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

/**
 * 儿童健康（健康助手里的一项，只有标题栏）
 */
public class ETActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_et);
		inittitlebar();
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the page returns the user to the screen that opened it.
				finish();
			}
		});
		titlebar_title.setText("儿童健康");
	}
}
