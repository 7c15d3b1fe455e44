/*
 * Shows a two-button toggle above the container fra: tapping vsm or vsf swaps in the matching
 * body-figure fragment and swaps the two buttons' colours. Both fragments are created once, with
 * the activity, and are reused on every switch. onCreate sets the layout first because the title
 * bar and the toggle look up their views in it.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.fragment.GuideFragment1;
import com.lordenia.fragment.GuideFragment2;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

/**
 * 院内导诊：男（GuideFragment1）/女（GuideFragment2）人体图切换
 */
public class GuideActivity extends BaseActivity {
	/**
	 * These instances live as long as the activity, so switching back puts the same fragment
	 * object into fra again rather than building a new one.
	 */
	private GuideFragment1 male = new GuideFragment1();
	private GuideFragment2 female = new GuideFragment2();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		inittitlebar();
		initview();
	}

	private void initview() {
		aq.find(R.id.vsm).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMale(true);
			}
		});
		aq.find(R.id.vsf).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMale(false);
			}
		});
		// Sets the starting state; without it fra stays empty and neither button is highlighted
		// until the first tap.
		showMale(true);
	}

	/**
	 * 选中的一边高亮，容器 fra 换成对应的人体图
	 */
	private void showMale(boolean isMale) {
		// The chosen side gets background 0xff2a8ae0 with white text, and the other side the
		// reverse; for example, isMale false gives vsm a white background with 0xff2a8ae0 text,
		// and vsf the opposite.
		aq.find(R.id.vsm).backgroundColor(isMale ? 0xff2a8ae0 : 0xffffffff).textColor(isMale ? 0xffffffff : 0xff2a8ae0);
		aq.find(R.id.vsf).backgroundColor(isMale ? 0xffffffff : 0xff2a8ae0).textColor(isMale ? 0xff2a8ae0 : 0xffffffff);
		// replace removes whatever fragment fra holds and adds the chosen one; commit only
		// schedules the change, so it takes effect on a later pass of the main thread.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fra, isMale ? male : female).commit();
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
		titlebar_title.setText("院内导诊");
	}
}
