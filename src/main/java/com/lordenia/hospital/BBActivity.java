/*
 * Lets the user pick a baby's birth date and opens VaccineActivity2 for it. txt2 holds the date as
 * yyyy-MM-dd and starts at today. Tapping txt2 opens a DatePickerPopWindow and dims the page. The
 * picker's callbacks onOkLitener and onDisLitener write the chosen day and close the popup, and
 * its dismiss listener undims the page. ok splits txt2 into year, month and day extras.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lordenia.ui.DatePickerPopWindow;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 宝宝疫苗：选择宝宝出生日期，查询该接种的疫苗（VaccineActivity2）
 */
public class BBActivity extends BaseActivity implements DatePickerPopWindow.OnButtonListenet {
	/**
	 * A new picker is made on each tap of txt2. The two callbacks dismiss the one made last.
	 */
	private DatePickerPopWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bb);
		inittitlebar();
		initview();
	}

	private void initview() {
		// 默认今天
		aq.find(R.id.txt2).text(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		aq.find(R.id.txt2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker is given the current moment as a fourteen-digit yyyyMMddHHmmss
				// string.
				popWindow = new DatePickerPopWindow(BBActivity.this,
						new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), BBActivity.this);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Half alpha dims the page behind the popup. The dismiss listener below sets alpha
				// back to 1 however the popup closes.
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
				popWindow.showAtLocation((View) findViewById(R.id.txt2), Gravity.BOTTOM, 0, 0);
				popWindow.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1;
						getWindow().setAttributes(lp);
					}
				});
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// yyyy-MM-dd 拆成年、月、日
				String[] date = aq.find(R.id.txt2).getText().toString().split("-");
				// txt2 must hold three dash-separated parts; with fewer, date[1] or date[2] throws
				// ArrayIndexOutOfBoundsException. Each part is passed on as a string, so leading
				// zeros stay as written.
				goTo(VaccineActivity2.class, new Intent().putExtra("year", date[0])
						.putExtra("month", date[1]).putExtra("day", date[2]));
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("宝宝疫苗");
	}

	@Override
	public void onDisLitener() {
		// dismiss also runs the OnDismissListener set on the popup, which restores the window
		// alpha.
		popWindow.dismiss();
	}

	@Override
	public void onOkLitener(String day) {
		// The picked day goes into txt2 unchanged, so the picker's text must keep the yyyy-MM-dd
		// shape that ok splits.
		aq.find(R.id.txt2).text(day);
		popWindow.dismiss();
	}
}
