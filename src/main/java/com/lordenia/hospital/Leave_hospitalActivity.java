/*
 * Shows a static discharge follow-up screen whose only logic is the title bar. The back icon
 * finishes the activity, and the second icon gets the scan image.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

public class Leave_hospitalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_hospital);
		inittitlebar();
	}
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_2.setImageResource(R.drawable.saomiao);
		// finish() closes this screen and returns to whichever activity started it.
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("出院随访");
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
