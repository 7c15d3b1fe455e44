/*
 * Shows the report-pickup screen. Two tiles open PhysicalActivity with a title and a "type"
 * string: "1" for biochemistry test sheets and "2" for imaging sheets. The third opens a web view
 * listing the logged-in user's physical-exam reports.
 */
package com.lordenia.hospital3_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.PhysicalActivity;
import com.rentatec.thm.R;

	/**取报告单*/
	public class ReportActivity extends BaseActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_report);
			inittitlebar();
			initview();
		}
		
		private void initview() {
			aq.find(R.id.rel_1).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {//生化检验单
					goTo(PhysicalActivity.class, new Intent().putExtra("title", "生化检验单").putExtra("type", "1"));
				}
			});
			aq.find(R.id.rel_2).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {//影像检查单
					goTo(PhysicalActivity.class, new Intent().putExtra("title", "影像检查单").putExtra("type", "2"));
				}
			});
			aq.find(R.id.rel_3).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {//体检报告单
					// Joins the stored base address, a fixed path and the user's memid and guid as
					// query values. The path adds no separator of its own, so the stored base
					// supplies any trailing slash. For memid 7 and guid g, the query ends
					// "?memid=7&guid=g". getUserInstance() is called unchecked, so a user must be
					// logged in, which AllActivity's report tile ensures before opening this
					// screen.
					String url=SharedPreferencesUtils.readURL(ReportActivity.this)+"webpage/wx/tijianbaogao/list1.jsp?memid="+Global.getUserInstance().getMemid()+"&guid="+Global.getUserInstance().getGuid();
					goTo(WebViewActivity.class, new Intent().putExtra("title", "体检报告单").putExtra("url", url));
				}
			});
		}
		
		/**初始化标题栏*/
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
			titlebar_title.setText("取报告单");
		}
	}
