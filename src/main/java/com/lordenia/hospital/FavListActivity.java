/*
 * Lists the user's favourite goods. onResume reloads them through Global.favoritelist each time,
 * showing the loading indicator only on the first load. The parsed "data" replaces list, and
 * message 1 builds a FavAdapter over it whose delete callback reruns showEmpty. A tapped row opens
 * GoodDetailActivity for that goods.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.FavAdapter;
import com.lordenia.adapter.OngoodsListener;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the user's favourite goods, reloaded on every resume. A row opens the goods' detail;
 * its button removes it from the favourites (FavAdapter).
 */
public class FavListActivity extends BaseActivity implements Handler.Callback {

	private ListView lv;
	private Handler handler;
	private FavAdapter adapter;
	private ArrayList<Good> list = new ArrayList<Good>();
	/**
	 * True only until the first onResume, which is the only load that asks for a loading
	 * indicator.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		inittitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Good good = list.get(position);
				// Passes the good's parent as "id" and its iffictitious flag as "isf". No "type"
				// is sent, so the detail page treats the goods as not sold out.
				goTo(GoodDetailActivity.class, new Intent()
						.putExtra("id", good.getParent())
						.putExtra("isf", good.getIffictitious()));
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
		titlebar_title.setText("我的收藏");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so handler and lv exist by the time a response arrives.
		// Coming back from the detail page reloads the list, so removals made there show up.
		favoritelist(isFirst);
		isFirst = false;
	}

	private void favoritelist(boolean isNeedLoading) {
		Global.favoritelist(isNeedLoading, aq, new OnResultReturnListener() {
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
					list = JsonUtils.parse2GoodList(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showEmpty() {
		// An empty list hides lv and shows tv_empty. Any other size does the reverse.
		if (list.size() == 0) {
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
		} else {
			aq.find(R.id.tv_empty).gone();
			lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The adapter shares list, so a row it removes is gone from list too.
			adapter = new FavAdapter(this, list, aq, new OngoodsListener() {
				@Override
				public void onGoodDel(Good good, View view) {
					// After a delete, this shows tv_empty once the last row is gone.
					showEmpty();
				}
			});
			// Each reload replaces the adapter with one over the newly parsed list.
			lv.setAdapter(adapter);
			showEmpty();
			break;
		default:
			break;
		}
		return false;
	}
}
