/*
 * Shows the value-added services screen from activity_increment with a title bar; nothing else is
 * set up here.
 */
package com.lordenia.hospital3_0;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

	/**增值服务*/
	public class IncrementActivity extends BaseActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_increment);
			inittitlebar();
		}
		
		/**
		 * Sets the back icon and fixed title. Tapping the icon finishes this activity and returns
		 * to the previous screen.
		 */
		private void inittitlebar(){
			ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
			TextView titlebar_title=(TextView) findViewById(R.id.titlebar_title);
			itv_1.setImageResource(R.drawable.baike_fanhui);
			itv_1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			titlebar_title.setText("增值服务");
		}
	}
