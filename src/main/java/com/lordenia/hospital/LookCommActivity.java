/*
 * Shows the stored rating for one order. The order number from the intent is sent to the appraisal
 * lookup, and the reply fills the remark text, the star bar and the rating date.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.view.View;

import com.lordenia.lm.Global;
import com.lordenia.model.Commbean;
import com.lordenia.ui.ColoredRatingBar;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import org.json.JSONObject;

public class LookCommActivity extends BaseActivity {

	private ColoredRatingBar rating_1;
	private String orderno;
	private Commbean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_comm);
		initTitlebar();
		initview();
	}

	private void initview() {
		orderno = getIntent().getStringExtra("orderno");
		rating_1 = (ColoredRatingBar) findViewById(R.id.rating_1);
		docnoappraisesearch();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单评价");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void docnoappraisesearch() {
		Global.docnoappraisesearch(aq, orderno, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				Gson gson = new Gson();
				bean = gson.fromJson("" + response, Commbean.class);
				aq.find(R.id.edt_1).text(bean.data.starmark);
				// starnum arrives as a string and must parse as a float; for example, "4" gives
				// 4.0 stars.
				rating_1.setRating(Float.valueOf(bean.data.starnum));
				aq.find(R.id.edt_2).text(bean.data.stardate);
			}
		});
	}
}
