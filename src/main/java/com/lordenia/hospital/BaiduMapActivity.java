package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

/**
 * A stand-in for the Baidu map address picker: the map SDK is not rebuilt here. The user types
 * the city (ed1) and the 小区/大厦/学校 (ed2); 确定 returns them as "city" and "data". An empty
 * address returns the placeholder text NONE. Back returns no result.
 */
public class BaiduMapActivity extends BaseActivity {

	private static final String NONE = "请选择小区/大厦或学校";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		inittitlebar();
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_2.setText("确定");
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("选择地址");
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = aq.find(R.id.ed2).getText().toString().trim();
				String city = aq.find(R.id.ed1).getText().toString().trim();
				Intent i = new Intent();
				i.putExtra("data", address.equals("") ? NONE : address);
				i.putExtra("city", city);
				setResult(1, i);
				finish();
			}
		});
	}
}
