/*
 * Shows the details of one registration order, identified by the "order" intent extra, and offers
 * the action buttons the server says are allowed on it. initview starts the order request, and its
 * callback parses the data into registerlist. The callback posts message 1 when at least one order
 * came back, or message 0 when none did or parsing failed. handleMessage fills the detail fields
 * from the first order and builds one button per allowed action. A button either opens payment or
 * asks to delete the order, and a confirmed delete closes the screen.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.RegisterOrderBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.DensityUtil;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorOrderActivity extends BaseActivity implements Handler.Callback
{
	private LinearLayout.LayoutParams lp, lp2;
	private ArrayList<RegisterOrderBean> registerlist = new ArrayList<RegisterOrderBean>();
	private Handler handler;
	private LinearLayout btnContainer;
	private String docno;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_order);
		initTitlebar();
		initview();
	}

	private void initview()
	{
		lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60),
				DensityUtil.dip2px(this, 60));
		// Each action button uses lp2: content width, 30dp high, and 5dp margins left and right,
		// converted to pixels for the device density.
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(this, 30));
		lp.setMargins(0, 0, DensityUtil.dip2px(this, 5), 0);
		lp2.setMargins(DensityUtil.dip2px(this, 5), 0,
				DensityUtil.dip2px(this, 5), 0);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btncontainter);
		// The handler is created before register_pay_order so the response callback has a handler
		// to post to.
		handler = new Handler(this);
		docno=getIntent().getStringExtra("order");
		register_pay_order(docno);
	}

	private void initTitlebar()
	{
		aq.find(R.id.titlebar_title).text("订单详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	private void register_pay_order(final String docno)
	{
		Global.register_pay_order(aq, docno, new OnResultReturnListener()
		{

			@Override
			public void onFault(int resultcode)
			{
			}

			@Override
			public void onError(MAppException exception)
			{

			}

			@Override
			public void onComplete(JSONObject responseObject)
			{
				registerlist.clear();
				try
				{
					String str = responseObject.getString("data");

					registerlist = JsonUtils.RegisterOrderBean(str);
					if (registerlist.size() == 0)
					{
						// Message 0 has no case in handleMessage, so an empty or unparsable
						// response leaves the detail fields and buttons untouched.
						handler.sendEmptyMessage(0);
					} else
					{
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e)
				{
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case 1:
			// Only the first order in the response is displayed; message 1 is sent only for a
			// non-empty list, so index 0 exists here.
			aq.find(R.id.tv2).text(registerlist.get(0).getStatus());
			aq.find(R.id.tv3).text(registerlist.get(0).getDocno());
			aq.find(R.id.tv4).text(registerlist.get(0).getDJH());
			aq.find(R.id.tv5).text(registerlist.get(0).getAppdate());
			aq.find(R.id.tv_name).text(registerlist.get(0).getPatientname());
			aq.find(R.id.tv6).text(registerlist.get(0).getPaymentname());
			aq.find(R.id.tv7).text(registerlist.get(0).getCardamt() + "元");
			RegisterOrderBean order = registerlist.get(0);
			addBtns(btnContainer, order, 0);
			break;
		}
		return false;
	}

	private void addBtns(LinearLayout parent, final RegisterOrderBean order,
			final int position)
	{
		// Clearing first keeps a second call from stacking duplicate buttons; a null action list
		// leaves the container empty.
		parent.removeAllViews();
		ArrayList<RegisterOrderBean.CanDoArray> candoarray = order.getCandoarray();
		if (candoarray != null)
			for (int i = 0; i < candoarray.size(); i++)
			{
				final RegisterOrderBean.CanDoArray o = candoarray.get(i);
				Button button = (Button) LayoutInflater.from(this).inflate(
						R.layout.btn_myorder, null);
				button.setLayoutParams(lp2);
				button.setText(o.getCandoname());
				button.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// paycheck pays the order as a bill; docnodelete deletes it.
						String command = o.getCando();
						if ("paycheck".equals(command))
						{
							// The amount is turned into a string by concatenation before being
							// passed on; any command other than the two handled does nothing on
							// click.
							goTo(PayActivity.class, new Intent().putExtra("type", "Bill").putExtra("docno", order.getDocno())
									.putExtra("money", order.getCardamt() + ""));
						} else if ("docnodelete".equals(command))
						{
							ondocnodelete(order.getDocno());
						}
					}
				});
				parent.addView(button);
			}
	}

	private void ondocnodelete(final String orderno)
	{
		// Deletion runs only after the user confirms in the dialog; choosing the other button does
		// nothing.
		AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?", "否", "是", new MDialogListener()
		{
			@Override
			public void onYes()
			{
				Global.register_pay_docnodelete(aq, orderno, new OnResultReturnListener()
				{
					public void onComplete(JSONObject response)
					{
						try
						{
							// On success the server's msg text is shown and the screen closes; if
							// the response lacks msg, the exception is swallowed and the screen
							// stays open.
							showToast(response.getString("msg"));
							finish();
						} catch (JSONException e)
						{
						}
					}

					public void onError(MAppException e)
					{
					}

					public void onFault(int resultcode)
					{
					}
				});
			}

			@Override
			public void onNO()
			{
			}
		});
		dialog.show();
	}

}
