/*
 * Form for adding a patient. Typing an 18-character ID number triggers a server lookup that fills
 * in sex and age. One button loads card types into a picker dialog, and the confirm button checks
 * the fields before posting them through Global.patientadd. Network callbacks write into the
 * shared fields list and cardtype, which the dialog and the submit read. The card-type list
 * reaches the dialog through Handler message 1.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.Idbean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.JiuzhenDialog;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPatient_visitsActivityActivity extends BaseActivity implements Handler.Callback{
	/**
	 * Replaced whole by each cardtypelist response; the dialog's position indexes into it.
	 */
	private ArrayList<Idbean> list=new ArrayList<Idbean>();
	private Handler handler;
	private EditText ed1;
	/**
	 * Holds the sequence handed to beforeTextChanged; afterTextChanged reads its length.
	 */
	private CharSequence temp;
	/**
	 * Null until a type is picked, so patientadd can send null; nolistener sets it to an empty
	 * string.
	 */
	private String cardtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_patient_visits_activity);
		inittitlebar();
		initview();
	}

	private void initview() {
		// The Handler is bound to the thread running onCreate, so handleMessage runs on the UI
		// thread.
		handler=new Handler(this);
		ed1=(EditText) findViewById(R.id.ed1);
		ed1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			temp=s;
				// Sex and age are cleared on every edit, so a changed ID number must be looked up
				// again before the form can be submitted.
				aq.find(R.id.txt1).text("");
				aq.find(R.id.txt2).text("");
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// a full 18-digit ID number: look up sex and age
				if (temp.length()==18) {
					// Fires at length 18 on each edit; a 17- or 19-character value sends no
					// request.
					identityidinfo(s.toString());
				}
			}
		});
		aq.find(R.id.image1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			cardtypelist();
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (aq.find(R.id.ed1).getText().toString().equals("")) {
				showToast("请填写身份证号");
				
			}else if(aq.find(R.id.ed2).getText().toString().equals("")){
				showToast("请填写姓名");	
			}else if(aq.find(R.id.txt1).getText().toString().equals("")){
				// txt1 and txt2 are filled only by the ID lookup, so an empty field means no
				// lookup has succeeded, which is why the ID prompt is shown.
				showToast("请填写身份证号");	
			}else if(aq.find(R.id.txt2).getText().toString().equals("")){
				showToast("请填写身份证号");
			}else if(aq.find(R.id.ed3).getText().toString().equals("")){
				showToast("请填写手机号");
			}else{
				patientadd();
			}
			}
		});
		
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titlebar_title.setText("添加就诊人");
	}
	private JiuzhenDialog dialog ;
	private void identityidinfo(String identityid) {
		Global.identityidinfo(aq, identityid, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException me) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					String datacontent = json.getString("data");
					Idbean bean=JsonUtils.parse2Obj(datacontent, Idbean.class);
					aq.find(R.id.txt1).text(bean.getSex());
					aq.find(R.id.txt2).text(bean.getAge());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
		
	}

	private void cardtypelist() {
		Global.cardtypelist(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException me) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					String datacontent = json.getString("data");
					list=JsonUtils.parse2IdbeanList(datacontent);
					// Sends message 1 instead of building the dialog here; handleMessage creates
					// and shows it.
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// card type list loaded: let the user pick one
			dialog= new JiuzhenDialog(this, list, new JiuzhenDialog.Listener() {
				
				@Override
				public void listeners(int position) {
					// Shows the type's name but stores its code, which patientadd sends.
					aq.find(R.id.txt3).text(list.get(position).getCardtypename());
					cardtype=list.get(position).getCardtype();
					dialog.dismiss();
				}

				@Override
				public void nolistener() {
					aq.find(R.id.txt3).text("");
					cardtype="";
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
		// Returning false lets the Handler go on to its own handleMessage after this callback.
		return false;
	}

	private void patientadd() {
		// Sends the ID number, name, phone, card type code and the ed4 text; ed4 is not checked
		// before the submit.
		Global.patientadd(aq, aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), aq.find(R.id.ed3).getText().toString(), cardtype, aq.find(R.id.ed4).getText().toString(), new OnResultReturnListener() {
			
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException me) {
				showToast("添加就诊人失败");
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// Only success closes; fault and error leave the form open, with the server's
				// message or a failure toast.
				showToast("添加就诊人成功");
				finish();
			}
		});
		
	}
}
