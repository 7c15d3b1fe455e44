/*
 * Shows the details of one system message. The message id comes from the intent's "id" extra and
 * is sent to Global.msgdetail. The "data" field is parsed into a MsgBean, and Handler message 1
 * then fills the title, date and content views on the UI thread.
 */
package com.lordenia.hospital;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordenia.lm.Global;
import com.lordenia.model.MsgBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseFragmentActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageDetailActivity extends BaseFragmentActivity
		implements Handler.Callback {

	private Handler handler;
	private String msgid;
	private MsgBean obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmsg_detail);
		msgid = getIntent().getStringExtra("id");
		initTitlebar();
		initViews();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("消息详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void initViews() {
		// The handler must exist before the request starts, since the response callback signals
		// it.
		handler = new Handler(this);
		Global.msgdetail(aq, msgid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// obj is written in the callback and read in handleMessage. It is only read
					// after message 1 is sent, so it is set by then.
					obj = JsonUtils.parse2Obj(response.getString("data"),
							MsgBean.class);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			aq.find(R.id.tv1).text(obj.getTitle());
			aq.find(R.id.tv2).text(obj.getMsgdate());
			// The content arrives with escape sequences as two literal characters, such as a
			// backslash followed by n. Each listed pair is turned into its real control character,
			// so "a\nb" written literally becomes a real line break between a and b.
			aq.find(R.id.tv3).text(obj.getContent().replace("\\n", "\n")
					.replace("\\r", "\r").replace("\\t", "\t")
					.replace("\\b", "\b").replace("\\f", "\f"));
		}
		return false;
	}
}
