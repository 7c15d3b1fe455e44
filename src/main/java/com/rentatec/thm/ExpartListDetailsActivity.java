/*
 * Shows the booking details for one appointment slot and submits the booking for a chosen patient.
 * Startup reads the slot extras, shows the start time and fetches the patient list. The patient
 * whose ifdefault is "Y" sets Patientid and starts the slot-info request, and the ifdo flag in
 * that reply greys out or enables the confirm button. Picking another patient through
 * Patient_visitsActivity repeats the info request with the new id. The card-type control fetches a
 * list into a field and posts message 1, and handleMessage opens a bottom dialog over that list.
 * Confirm sends the order, and a nonzero money value leads to PayActivity.
 */
package com.rentatec.thm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Idbean;
import com.lordenia.model.MakeOrderBean;
import com.lordenia.model.PatientBean;
import com.lordenia.model.ProinfoBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.StaticListView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpartListDetailsActivity extends BaseActivity implements
		Handler.Callback {
	/**
	 * Patients from patientget, scanned for the first one flagged "Y" as default.
	 */
	private ArrayList<PatientBean> lists = new ArrayList<PatientBean>();
	/**
	 * Set by the default patient or by a result from the patient picker, and sent with both the
	 * info and the order requests. It stays null if no patient is default and none has been
	 * picked.
	 */
	private String Patientid;
	private String id;
	private String index;
	private String time;
	/**
	 * Date part from the "DATA" extra; inittitlebar joins it with the slot start to build TIME.
	 */
	private String Data;
	/**
	 * Full start moment shown in txt4 and sent with the order request.
	 */
	private String TIME;
	private ProinfoBean bean;
	private Handler handler;
	/**
	 * Card types read by Adapter and by the dialog's item click; each fetch replaces the whole
	 * list.
	 */
	private ArrayList<Idbean> list = new ArrayList<Idbean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expart_list_details);
		// The callback handler makes handleMessage run on this activity's thread, so network
		// callbacks post message 1 to reach it.
		handler = new Handler(this);
		// Runs before initview and also starts the patient request chain through patientget.
		inittitlebar();
		initview();
	}

	@SuppressWarnings("unchecked")
	private void initview() {
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 1 opens the picker in order mode; the choice comes back through
				// onActivityResult.
				goToForResult(Patient_visitsActivity.class, new Intent()
						.putExtra("type", "order"), 1);
			}
		});
		aq.find(R.id.txt6).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cardtypelist();
			}
		});

		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				register_makeorder();
			}
		});
	}

	private void inittitlebar() {
		id = getIntent().getStringExtra("id");
		index = getIntent().getStringExtra("index");
		time = getIntent().getStringExtra("time");
		Data = getIntent().getStringExtra("DATA");
		// Only the start of the time range is kept. For time "08:00-08:30", TIME becomes DATA, a
		// space and "08:00". The "time" extra must be non-null, or split throws.
		String[] a =time.split("-");
		TIME=Data+" "+a[0];
		aq.find(R.id.txt4).text(TIME);
		// The slot-info request is chained after this reply so that it carries the patient id.
		patientget();

		// 标题栏，最左侧的图标
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		// 标题栏的标题
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titlebar_title.setText("预约信息");
	}

	private void register_proinfo() {
		Global.register_proinfo(aq, id, index, Patientid,
				new OnResultReturnListener() {

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("data");
							bean = JsonUtils.parse2Obj(str, ProinfoBean.class);
							aq.find(R.id.txt2).text(bean.getSectionmc());
							aq.find(R.id.txt3).text(bean.getExpertname());
							aq.find(R.id.txt5).text(bean.getCheckplace());
							aq.find(R.id.txt8).text(bean.getPricetype());
							aq.find(R.id.txt9).text(bean.getPrice()+"元");
							// Only "N" disables confirm; any other ifdo value enables it.
							if (bean.getIfdo().equals("N")) {
								aq.find(R.id.ok).background(R.drawable.btn_grey_brown);
								aq.find(R.id.ok).clickable(false);
								aq.find(R.id.ok).checked(false);
							} else {
								aq.find(R.id.ok).background(R.drawable.button_1);
								aq.find(R.id.ok).clickable(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFault(int resultcode) {

					}

				});
	}

	private void patientget() {
		Global.patientget(aq, "", new OnResultReturnListener() {

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					lists = JsonUtils.parse2PatientBeanList(str);
					// Stops at the first default patient. If none is found, the info request below
					// still runs with Patientid unchanged, which is null on first load.
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getIfdefault().equals("Y")) {
							aq.find(R.id.txt1).text(lists.get(i).getName());
							Patientid = lists.get(i).getPatientid();
							register_proinfo();
							return;
						}
					}
					register_proinfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFault(int resultcode) {

			}

		});
	}

	/**
	 * Only resultCode 1 is handled, whatever the request code, and the chosen PatientBean is read
	 * from "patient".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without the "patient" extra would fail at getName, so the picker is expected to
		// always set it with code 1.
		if (resultCode == 1) {
			PatientBean beans = (PatientBean) data
					.getSerializableExtra("patient");
			aq.find(R.id.txt1).text(beans.getName());
			Patientid = beans.getPatientid();
			register_proinfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void cardtypelist() {
		Global.cardtypelist(aq, new OnResultReturnListener() {
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					list = JsonUtils.parse2IdbeanList(str);
					// Hands the new card list to handleMessage, which builds the dialog.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFault(int resultcode) {
				
			}
		});
	}

	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			final Dialog dialog = new Dialog(ExpartListDetailsActivity.this,
					R.style.ActionSheet);
			// Each fetch inflates a fresh dialog, so repeated taps create new dialogs rather than
			// reusing one.
			LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.card_dialog, null);
			// set a large value put it in bottom
			layout.setMinimumWidth(10000);
			TextView txt = (TextView) layout.findViewById(R.id.txt);
			StaticListView lv = (StaticListView) layout
					.findViewById(R.id.lv);
			Adapter adapter = new Adapter();
			lv.setAdapter(adapter);
			txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The clicked position indexes list directly, and the chosen name replaces the
					// txt6 text.
					aq.find(R.id.txt6).text(
							list.get(arg2).getCardtypename());
					dialog.dismiss();
				}
			});
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			final int cMakeBottom = -1000;
			lp.y = cMakeBottom;
			// Bottom gravity with x 0 anchors the sheet to the screen bottom; the attributes are
			// applied before the content is set and shown.
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.show();
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing for a
		// plain Handler.
		return false;
	}
	
	/**
	 * Rows come straight from list. getItem and getItemId return placeholders, so clicks rely on
	 * the position only.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view arg1 is ignored.
			View v = LayoutInflater.from(ExpartListDetailsActivity.this)
					.inflate(R.layout.item_card_dialog, null);
			TextView txt = (TextView) v.findViewById(R.id.txt);
			txt.setText(list.get(arg0).getCardtypename());
			return v;
		}

	}
	private void register_makeorder() {
		// Sends the slot id and index, the current patient and TIME; Patientid may still be null
		// here.
		Global.register_makeorder(aq, id, index, Patientid, TIME,
				new OnResultReturnListener() {

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("data");
							MakeOrderBean bean = JsonUtils.parse2Obj(str,
									MakeOrderBean.class);
							// A money value of exactly "0" only shows a toast and stays on screen.
							// Any other value opens payment with type "Expar", the docno and the
							// money, then closes this screen.
							if (bean.getMoney().equals("0")) {
								showToast("跳转到订单详情");
							} else {
								goTo(PayActivity.class, new Intent().putExtra(
										"type", "Expar").putExtra("docno",
										bean.getDocno()).putExtra(
										"money",bean.getMoney()));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFault(int resultcode) {

					}

				});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
