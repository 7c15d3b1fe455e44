/*
 * Shows a fixed layout under a title bar and loads no data. Its back icon closes the activity.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;

public class VisitreportListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitreport_list);
		
		inittitlebar();
	}

	
    private void inittitlebar(){
    	ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
    	 TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
         // The icon is set in code, and tapping it finishes the activity rather than going back to
         // any earlier state.
         itv_1.setImageResource(R.drawable.baike_fanhui);
         itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		}); 

         // The heading comes from code, not from the layout or an Intent extra.
         titlebar_title.setText("联系我们");
         
    }

}
