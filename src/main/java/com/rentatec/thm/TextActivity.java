/*
 * Lets the user enter or scan a medical-order number and open the matching lab result in
 * WebViewActivity. Tapping lin starts MipcaActivityCapture for a result, and onActivityResult
 * writes its "result" string into ed1. Tapping ok sends a non-empty ed1 to report_jy_check. Its
 * onComplete turns the "data" field into a Bean and builds the page URL from YZID and LX.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class TextActivity extends BaseActivity {

	 /**
	  * Must match the case label in onActivityResult so that the scan result reaches ed1.
	  */
	 private static final int SCANNIN_GREQUEST_CODE = 1;
     private EditText ed1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		inittitlebar();
		initview();
	}

	private void initview() {
		ed1 = (EditText) findViewById(R.id.ed1);
		aq.find(R.id.lin).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent();
                 intent.setClass(TextActivity.this, MipcaActivityCapture.class);
                 // CLEAR_TOP reuses a scanner already in the task instead of stacking another,
                 // clearing whatever sits above it.
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty string is refused, so whitespace-only input is still sent as the
				// order number.
				if(aq.find(R.id.ed1).getText().toString().equals("")){
					showToast("请输入医嘱编号");
				}else{
					// The text is read straight from the view at tap time, so a scan that filled
					// ed1 is what gets queried.
					report_jy_check(aq.find(R.id.ed1).getText().toString());
				}
				
			}
		});
	}
	private void inittitlebar(){
    	ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
    	 TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
         itv_1.setImageResource(R.drawable.baike_fanhui);
         itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		}); 

         titlebar_title.setText("生化检验单");
         
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
  
      switch (requestCode) {
      case SCANNIN_GREQUEST_CODE:
          // A null Intent, as when the scanner is left with back, skips the update. resultCode is
          // not checked.
          if (data != null) {
              Bundle bundle = data.getExtras();
              System.out.println(bundle.getString("result"));
              
              String Contents = bundle.getString("result");
              // A missing "result" keeps the user's typed value in place.
              if(Contents!=null)
            	  aq.find(R.id.ed1).text(Contents);
          }
          break;
      }
	}
	/*报告单查询*/
	private void report_jy_check(String YZID) {
		Global.report_jy_check(aq, YZID, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject result) {
				
				System.out.println("我的检验"+result);
				try {
					// A reply without "data" throws JSONException and ends in the failure toast
					// below.
					String data =  result.getString("data");
					Bean bean = JsonUtils.parse2Obj(data, Bean.class);
				      // The values are concatenated unchanged, so YZID 345 and LX 2 give a query
				      // of YZID=345&LX=2.
				      String url ="http://hospital.example/webpage/wx/home/check_all.jsp?YZID="+bean.getYZID()+"&LX="+bean.getLX();
					  String title ="生化检验单";
					  // The title and url extras carry the heading and address to WebViewActivity.
					  goTo(WebViewActivity.class,new Intent()
                    .putExtra("title", title)
                    .putExtra("url", url));
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("查询失败");
				}
				
			}
		});

	}

	
	
}
