/*
 * Takes an order number, typed in or scanned, and opens the matching report page. The scan area
 * starts MipcaActivityCapture for a result, and onActivityResult copies its "result" extra into
 * the input field. The OK button requires non-empty input and calls report_jc_check. That request
 * parses a Bean from the response and opens WebViewActivity on a URL built from the bean's BLID.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Bean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.mining.app.zxing.camera.MipcaActivityCapture;

import org.json.JSONException;
import org.json.JSONObject;

public class Text2Activity extends BaseActivity{
	/**
	 * Matched in onActivityResult to recognise the scanner's reply.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_text2);
	    inittitlebar();
	    initview();
	}

	
	private void initview(){
		aq.find(R.id.lin).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Text2Activity.this, MipcaActivityCapture.class);
				// CLEAR_TOP removes any activities above an existing scanner instance instead of
				// stacking another one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; input made of spaces is not trimmed and
				// is sent as typed.
				if(aq.find(R.id.ed1).getText().toString().equals("")){
					showToast("请输入医嘱编号");
				}else{
					report_jc_check(aq.find(R.id.ed1).getText().toString());
				}
			}
		});
	}
	
	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("镜像检查单");
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case SCANNIN_GREQUEST_CODE:
			// A null intent, as when the scanner closes without a result, leaves the field
			// unchanged.
			if(data!=null){
				Bundle bundle = data.getExtras();  
				System.out.println(bundle.getString("result"));
				String result=bundle.getString("result");
				// A missing "result" extra also leaves whatever the user had typed.
				if(result!=null){
					aq.find(R.id.ed1).text(result);			
				}
			}
		break;
		}
	}
	
	private void report_jc_check(String YZID){
		Global.report_jc_check(aq,YZID, new OnResultReturnListener() {
			@Override
			public void onError(MAppException e) {}
			@Override
			public void onFault(int resultcode) {}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的检验"+response);
				try {
					String str=response.getString("data");
					Bean bean=JsonUtils.parse2Obj(str, Bean.class);
					// The BLID from the response is appended as a query parameter to a fixed page
					// address, under a fixed title.
					String url="http://hospital-portal.example/webpage/wx/home/inspect.jsp?BLID="+bean.getBLID();
					String title="镜像检查单";
					goTo(WebViewActivity.class,new Intent().putExtra("title", title).putExtra("url", url));
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing or malformed "data" field shows a failure toast and stays on this
					// screen.
					showToast("查询失败");
				}
			}
		});
	}

}
