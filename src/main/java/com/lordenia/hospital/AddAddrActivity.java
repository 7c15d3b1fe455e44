/*
 * Form for adding a delivery address. The place is picked on BaiduMapActivity and comes back in
 * onActivityResult as the address text and a city, the radio group sets sex, and three text fields
 * hold the door number, recipient name and contact, with the contact prefilled from the stored
 * user. The save button in the title bar checks the fields in order and, once all are filled,
 * sends them through Global.addressadd and closes the screen on success.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import org.json.JSONObject;

public class AddAddrActivity extends BaseActivity {

        private RadioGroup radiogroup;
        private RadioButton radio1, radio2;
        /**
         * Sent as is with the address; it stays "1" until the radio group reports a change.
         */
        private String sex = "1";
        /**
         * Stays empty until a place other than the map prompt is returned; the save check refuses
         * an empty value.
         */
        private String address = "";
        private String city = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_add_addr);
                inittitlebar();
                initview();
        }

        private void initview() {
                radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
                radio1 = (RadioButton) findViewById(R.id.radio1);
                radio2 = (RadioButton) findViewById(R.id.radio2);
                // Prefills the contact field with whatever SharedPreferencesUtils.readUser
                // returns.
                aq.find(R.id.ed3).text(SharedPreferencesUtils.readUser(this));
                aq.find(R.id.txt1).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Request code 1 is the one matched in onActivityResult.
                                goToForResult(BaiduMapActivity.class, 1);
                        }
                });
                radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                if (radioGroup.getCheckedRadioButtonId() == radio1.getId()) {
                                        sex = "1";
                                } else {
                                        sex = "0";
                                }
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
                        public void onClick(View view) {
                                finish();
                        }
                });
                titlebar_title.setText("新增地址");
                itv_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Checks run in this order and stop at the first empty value,
                                // showing its toast: place, then door number, recipient name and
                                // contact.
                                if (address.equals("")) {
                                        showToast("请选择您的地址");
                                } else if (aq.find(R.id.ed1).getText().toString().equals("")) {
                                        showToast("请输入您的门牌号");
                                } else if (aq.find(R.id.ed2).getText().toString().equals("")) {
                                        showToast("请输入您的收货人姓名");
                                } else if (aq.find(R.id.ed3).getText().toString().equals("")) {
                                        showToast("请输入您的联系方式");
                                } else {
                                        addressadd();
                                }
                        }
                });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any result code is accepted as long as an intent came back.
                if (requestCode == 1 && data != null) {
                        aq.find(R.id.txt1).text(data.getStringExtra("data"));
                        // If the map screen sends back its own prompt text, no place was chosen,
                        // so address is cleared and saving stays blocked; city is taken either
                        // way.
                        if (data.getStringExtra("data").equals("请选择小区/大厦或学校")) {
                                address = "";
                        } else {
                                address = data.getStringExtra("data");
                        }
                        city = data.getStringExtra("city");
                }
                super.onActivityResult(requestCode, resultCode, data);
        }

        private void addressadd() {
                // Sends city, place, door number, name, contact and sex; fault and error are
                // ignored, so the screen stays open with the fields as typed.
                Global.addressadd(aq, city, address, aq.find(R.id.ed1).getText().toString(), aq.find(R.id.ed2).getText().toString(), aq.find(R.id.ed3).getText().toString(), sex, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                showToast("添加成功");
                                // Closing returns to AddressActivity, whose onResume reloads the
                                // list so the new entry shows.
                                finish();
                        }
                });
        }
}
