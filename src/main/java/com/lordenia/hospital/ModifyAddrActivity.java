/*
 * Edits one saved address passed in as the serializable "data" extra: the form starts from the
 * bean, a map screen can replace the location, and the title-bar button saves while the ok button
 * deletes. The address and city fields are shared by viewinit, onActivityResult and addressmod, so
 * a map pick changes what the next save sends. Save checks the fields before calling
 * Global.addressmod, and both Global calls use the bean's addseq to name the record. On success
 * each callback shows a toast and finishes; the fault and error callbacks do nothing, so the
 * screen stays open.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.model.AddressBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONObject;

public class ModifyAddrActivity extends BaseActivity{

	private RadioGroup radiogroup;
	private RadioButton radio1,radio2;
	/**
	 * Holds "1" or "0" and follows the radio group, so the value sent on save always matches the
	 * checked button.
	 */
	private String sex = "1";
	private AddressBean bean;
	/**
	 * Both start from the bean and are replaced by the map result; save sends these fields, not
	 * the text shown in txt1.
	 */
	private String address,city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_addr);
		viewinit();
		inittitlebar();
	}
	
	private void viewinit() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		// The extra has to be present, since the bean is read straight away and again on save and
		// delete.
		bean = (AddressBean) getIntent().getSerializableExtra("data");
		address = bean.getAddress();
		city = bean.getCity();
		aq.find(R.id.txt1).text(address);
		aq.find(R.id.ed1).text(bean.getAddressno());
		aq.find(R.id.ed2).text(bean.getContact());
		aq.find(R.id.ed3).text(bean.getTelno());
		// A stored sex of "0" selects radio2 and every other value selects radio1, so both sex
		// and the radio state start from the bean.
		if (bean.getSex().equals("0")) {
			sex = "0";
			radio2.setChecked(true);
		} else {
			radio1.setChecked(true);
			sex = "1";
		}
		// A bean marked "Y" as default has its delete button hidden, so the default address can't
		// be removed from this screen.
		if (bean.getBldefault().equals("Y")) {
			aq.find(R.id.ok).gone();
		}
		aq.find(R.id.txt1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 1 is the one onActivityResult checks before reading the picked
				// location.
				goToForResult(BaiduMapActivity.class, 1);
			}
		});
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						if (arg0.getCheckedRadioButtonId() == radio1.getId()) {
							sex = "1";
						} else {
							sex = "0";
						}
					}
				});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addressdel();
			}
		});
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_2.setText("保存");
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Any non-null "type" extra gives the edit title; only an absent one gives the new-address
		// title.
		if (getIntent().getStringExtra("type") != null) {
			titlebar_title.setText("编辑地址");
		} else {
			titlebar_title.setText("新增地址");
		}
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and only the first failure shows a toast; with both ed1 and
				// ed2 empty, only the house-number message appears. Address is null only if the
				// bean had none and no map pick was made.
				if(address == null){
					showToast("请选择您的地址");
				}else if(aq.find(R.id.ed1).getText().toString().equals("")){
					showToast("请输入您的门牌号");
				}else if(aq.find(R.id.ed2).getText().toString().equals("")){
					showToast("请输入您的收货人姓名");
				}else if(aq.find(R.id.ed3).getText().toString().equals("")){
					showToast("请输入您的联系方式");
				}else{
					addressmod();
				}
			}
		});
	}

	private void addressmod() {
		// Arguments go city, address, house number, contact, phone, sex, then addseq, which names
		// the record to update.
		Global.addressmod(aq, city, address, aq.find(R.id.ed1).getText()
				.toString(), aq.find(R.id.ed2).getText().toString(), aq
				.find(R.id.ed3).getText().toString(), sex, bean.getAddseq(),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onError(MAppException e) {
					}

					@Override
					public void onComplete(JSONObject response) {
						showToast("地址修改成功");
						finish();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the map picker is left without a choice
		if(requestCode==1 && data != null){
			aq.find(R.id.txt1).text(data.getStringExtra("data"));
			// City comes from the same result, so address and city stay a matching pair for the
			// next save.
			address = data.getStringExtra("data");
			city = data.getStringExtra("city");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void addressdel() {
		// Deletes the record named by the bean's addseq, with no confirmation step before the
		// request.
		Global.addressdel(aq,bean.getAddseq(),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onError(MAppException e) {
					}

					@Override
					public void onComplete(JSONObject response) {
						showToast("删除成功");
						finish();
					}
				});
	}
}
