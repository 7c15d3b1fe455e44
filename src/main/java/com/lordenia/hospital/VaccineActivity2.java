/*
 * Lists the vaccines for one date. Year, month and day from the intent are joined with hyphens and
 * sent to Global.vaccine together with an empty string and "Y". The result is parsed by
 * JsonUtils.vaccine and appended to a list that the adapter and the click handler share. Tapping a
 * row opens WebViewActivity4YM with the vaccine name as title, its activity link as URL, and the
 * Vaccine object itself.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.VaccineAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Vaccine;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccineActivity2 extends BaseActivity {

	private ListView lv;
	private String year, month, day;
	/**
	 * The adapter is given this same list, so a row position indexes it directly. The ListView has
	 * no header that would shift positions.
	 */
	private ArrayList<Vaccine> list = new ArrayList<Vaccine>();
	private VaccineAdapter vaccineAdapter;
	private Vaccine vaccine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk);

		initTitlebar();
		initViews();

		// The extras are read before requset, which builds its date string from them.
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		day = getIntent().getStringExtra("day");
		requset();
	}

	private void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				vaccine = list.get(position);
				goTo(WebViewActivity4YM.class,
						new Intent().putExtra("title",
								vaccine.getVaccinename()).
							putExtra("url", vaccine.getActivitylink())
								.putExtra("vaccine", vaccine));
			}
		});
	}

	private void requset() {
		Global.vaccine(
				aq,
				new StringBuilder(String.valueOf(year)).append("-").append(month).append("-")
						.append(day).toString(), "", "Y",
				new OnResultReturnListener() {

					@Override
					public void onComplete(JSONObject response) {
						try {
							String data = response.getString("data");
							Log.d("vvvvv", data);
							ArrayList<Vaccine> templist = JsonUtils
									.vaccine(data);
							// addAll appends, so results from repeated requests would accumulate
							// in the shared list.
							list.addAll(templist);
							// The adapter is created only on the first response, wrapping the
							// shared list.
							if (vaccineAdapter == null) {
								vaccineAdapter = new VaccineAdapter(
										VaccineActivity2.this, list);
								lv.setAdapter(vaccineAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onFault(int resultcode) {

					}
				});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("疫苗查询");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
}
