/*
 * Menu screen whose four rows each open another activity through goTo; the title bar's back icon
 * closes it.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.hospital.BBActivity;
import com.lordenia.hospital.ETActivity;
import com.lordenia.hospital.RemindActivity;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;

public class AssistantActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant);
		// Runs before inittitlebar, unlike the other screens here; the order does no harm, since
		// both only look up views from the layout set above.
		initview();
		inittitlebar();

	}

	private void initview() {
		aq.find(R.id.rel_4_3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// BMIActivity is in this package; the other three targets come from
				// com.lordenia.hospital.
				goTo(BMIActivity.class);
			}
		});
		
		aq.find(R.id.rel_4_2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(ETActivity.class);
			}
		});
		aq.find(R.id.rel_4_4).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(BBActivity.class);
			}
		});

		aq.find(R.id.rel_8).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(RemindActivity.class);
			}
		});
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		// The back icon only finishes this activity, which returns to whatever started it.
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titlebar_title.setText("健康助手");
	}
}
