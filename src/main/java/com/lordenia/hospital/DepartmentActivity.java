/*
 * Shows the hospital's departments ordered by the first pinyin letter of their names, with a
 * letter bar for jumping through the list. initview wires the side bar and row clicks, then
 * requests Global.register_section_list. The response's "data" becomes list. Message 1 gives each
 * bean its index letter, sorts list with PinyinComparator and builds a DepartmentAdapter over it.
 * Jumps go through adapter and taps through list, and both work on that sorted order.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.DepartmentAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.DeartentBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.MyLetterSortView;
import com.lordenia.ui.PinyinComparator;
import com.lordenia.ui.PinyinUtils;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.DepartmenDetailsActivity;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约科室: the hospital's departments, sorted by the first pinyin letter of their names, with a
 * letter side bar. A tap opens the department's schedule.
 */
public class DepartmentActivity extends BaseActivity implements Handler.Callback {

	private MyLetterSortView sideBar;
	private TextView dialog;
	private ListView lv;
	/**
	 * Null until the first response is handled, so touches on the side bar before then do nothing.
	 */
	private DepartmentAdapter adapter;
	private Handler handler;
	private ArrayList<DeartentBean> list = new ArrayList<DeartentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department);
		inittitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		sideBar = (MyLetterSortView) findViewById(R.id.sideBar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter == null) {
					return;
				}
				// Only the first character of the touched letter is used. The adapter answers with
				// the first row in that section, or -1 when no department has that letter, and
				// then the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list was sorted in place before the adapter was built, so a row's position picks
				// the same bean this lookup returns.
				DeartentBean bean = list.get(position);
				// The department's sectionid and sectionmc go to the schedule page as "id" and
				// "title".
				goTo(DepartmenDetailsActivity.class, new Intent()
						.putExtra("id", bean.getSectionid())
						.putExtra("title", bean.getSectionmc()));
			}
		});
		register_section_list();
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
		titlebar_title.setText("预约科室");
	}

	private void register_section_list() {
		Global.register_section_list(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					list = JsonUtils.DeartentBean(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("DefaultLocale")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The index letter is the first pinyin letter of the department name; anything outside
			// A-Z is grouped under "#".
			for (int i = 0; i < list.size(); i++) {
				// Only the first pinyin character is kept, upper-cased. For example, a pinyin
				// starting with "n" yields "N", while a leading digit fails the [A-Z] test below
				// and is filed under "#".
				String emplnoflet = PinyinUtils.getPingYin(list.get(i).getSectionmc())
						.substring(0, 1).toUpperCase();
				if (emplnoflet.matches("[A-Z]")) {
					list.get(i).setEmplnoflet(emplnoflet);
				} else {
					list.get(i).setEmplnoflet("#");
				}
			}
			// Sorting comes after every bean has its letter. list itself is reordered and handed
			// to the adapter, and the click listener reads that same list by position.
			Collections.sort(list, new PinyinComparator());
			adapter = new DepartmentAdapter(list, this);
			lv.setAdapter(adapter);
			break;
		default:
			break;
		}
		return false;
	}
}
