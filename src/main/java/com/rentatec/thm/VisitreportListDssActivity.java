/*
 * Shows one registration from the VisitreportlistBean passed as "json" and lets the user cancel
 * it. The bean's fields fill txt_1 to txt_7. The ok button calls register_docnorevoke with the
 * bean's Docno, and on success the activity closes and shows a toast. CANDO "0" hides the button
 * and "1" shows it; any other value leaves the layout's default. A type of "wu" hides it in every
 * case.
 */
package com.rentatec.thm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.VisitreportlistBean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import org.json.JSONObject;

/*挂号信息*/

public class VisitreportListDssActivity extends BaseActivity {
	private VisitreportlistBean bean;
	/**
	 * The "" default is overwritten by the "type" extra in initview. VisitreportListDsActivity
	 * passes "wu" here.
	 */
	private String type ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitreport_list_dss);
		inittitlebar();
		initview();
	}

	private void initview() {
		bean = (VisitreportlistBean) getIntent().getSerializableExtra("json");
		type = getIntent().getStringExtra("type");
		// Shows the name followed by the SFZ value in parentheses. txt_2 joins KDKS and HL with a
		// hyphen.
		aq.find(R.id.txt_1).text(bean.getXM()+"("+bean.getSFZ()+")");
		aq.find(R.id.txt_2).text(bean.getKDKS()+"-"+bean.getHL());
		aq.find(R.id.txt_3).text(bean.getYS());
		aq.find(R.id.txt_4).text(bean.getYYSJ());
		aq.find(R.id.txt_5).text(bean.getJZQY());
		aq.find(R.id.txt_6).text(bean.getHL());
		aq.find(R.id.txt_7).text(bean.getJE());
		if(bean.getCANDO().equals("0")){
			aq.find(R.id.ok).gone();
		}else if(bean.getCANDO().equals("1")){
			aq.find(R.id.ok).visible();
		}
		// Runs after the CANDO check, so "wu" overrides a CANDO of "1".
		if(type.equals("wu")){
			aq.find(R.id.ok).gone();
		}
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register_docnorevoke(bean.getDocno());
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

         titlebar_title.setText("挂号信息");
         
    }

	 /*退号*/
    private void register_docnorevoke(String docno) {
    	Global.register_docnorevoke(aq, docno, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject result) {
				
				// Only onComplete reacts to the cancel request. The screen closes and the success
				// toast follows.
				finish();
				showToast("退号成功");
				
			}
		});
	}

    
    
}
