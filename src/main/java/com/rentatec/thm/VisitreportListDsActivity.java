/*
 * Shows the visit-guide steps for the DJH passed in the Intent and routes each tapped step by its
 * CANDO code. initview starts visitreport_guide. Its onComplete replaces list and sends message 1,
 * and handleMessage then wraps list in a VisitreportListDsAdapter on lv. A tap on GH, JF, JC or JY
 * opens registration details, bill payment, or a web page for an inspection or a lab result. The
 * title bar's right button shows the user's outpatient number in a TiaoDialog.
 */
package com.rentatec.thm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.VisitreportListDsAdapter;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.VisitreGuidelistBean;
import com.lordenia.model.VisitreportlistBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.TiaoDialog;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*就诊引导*/

public class VisitreportListDsActivity extends BaseActivity implements Handler.Callback{

	/**
	 * Arrives as the "json" extra and is only forwarded, unread, to the registration screen on a
	 * GH tap.
	 */
	private VisitreportlistBean bean;
    private ListView lv;
    private VisitreportListDsAdapter adapter;
    /**
     * Starts empty and is replaced as a whole in onComplete. Item clicks index into whichever list
     * is current, which is the one the adapter was built from.
     */
    private ArrayList<VisitreGuidelistBean> list = new ArrayList<VisitreGuidelistBean>();
    private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitreport_list_ds);
		// Built in onCreate on the main thread, so handleMessage, and with it setAdapter, runs on
		// that thread whatever thread onComplete is called on.
		handler = new Handler(this);
		inittitlebar();
		initview();
	}

	private void initview() {
		bean = (VisitreportlistBean) getIntent().getSerializableExtra("json");
		lv = (ListView) findViewById(R.id.lv);
		String DJH = getIntent().getStringExtra("DJH");
	    // The list request starts before the click listener is set, but lv has no adapter until
	    // message 1 arrives, so no taps can happen before then.
	    visitreport_guide(DJH);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// A CANDO other than GH, JF, JC or JY makes the tap do nothing.
				if(list.get(arg2).getCANDO().equals("GH")){
					Bundle bundle = new Bundle();
					bundle.putSerializable("json",  bean);
					// Passing type "wu" makes VisitreportListDssActivity hide its cancel button,
					// whatever the bean's CANDO says.
					goTo(VisitreportListDssActivity.class,new Intent()
					.putExtras(bundle)
					.putExtra("type", "wu"));
				}else if(list.get(arg2).getCANDO().equals("JF")){
					// The bill screen gets the row's own BRID and DJH, not the DJH this activity
					// was opened with.
					goTo(BillPayDsActivity.class,new Intent()
					.putExtra("BRID", list.get(arg2).getBRID())
					.putExtra("DJH", list.get(arg2).getDJH())
					             .putExtra("type", "wu"));
				}else if(list.get(arg2).getCANDO().equals("JC")){
					  // The stored base is used as a plain prefix, so it must end in a slash. The
					  // row's BLID, plus the current user's guid and memid, go into the query
					  // string.
					  String url = SharedPreferencesUtils.readURL(VisitreportListDsActivity.this)+"webpage/wx/home/inspect1.jsp?BLID="+list.get(arg2).getBLID()+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid(); 
					goTo(WebViewActivity.class,new Intent()
                    .putExtra("title", "检查信息")
                    .putExtra("url", url));
					
				}else if(list.get(arg2).getCANDO().equals("JY")){
					
					  // Same pattern as the JC branch, but with the row's YZID and LX, for example
					  // YZID=88&LX=1 followed by guid and memid.
					  String url = SharedPreferencesUtils.readURL(VisitreportListDsActivity.this)+"webpage/wx/home/check_all1.jsp?YZID="+list.get(arg2).getYZID()+"&LX="+list.get(arg2).getLX()+"&guid="+Global.getUserInstance().getGuid()+"&memid="+Global.getUserInstance().getMemid();  
					  goTo(WebViewActivity.class,new Intent()
	                      .putExtra("title", "检验信息")
	                      .putExtra("url", url));
				}
			}
		});
	}

	private void inittitlebar(){
	    	ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
	    	ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
	    	 TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
	         itv_1.setImageResource(R.drawable.baike_fanhui);
	         itv_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();				
				}
			}); 

	         titlebar_title.setText("就诊引导");
	         itv_2.setText("门诊号");
	         itv_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					   WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					   // The screen width in pixels is handed to TiaoDialog along with the
					   // outpatient number from the user instance.
					   int width = wm.getDefaultDisplay().getWidth();
					   TiaoDialog dialog = new TiaoDialog(VisitreportListDsActivity.this,Global.getUserInstance().getMzh(),width);
					   
			            dialog.show();
				}
			});
	         
	    }
   /**就诊引导**/
	private void visitreport_guide(String DJH) {
		Global.visitreport_guide(aq, DJH, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject result) {
				try {
					String data = result.getString("data");
					// The list is swapped before the message is sent, so handleMessage always sees
					// the parsed rows.
					list = JsonUtils.VisitreGuidelistBean(data);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					// On a parse failure no message is sent, so lv keeps its current adapter, or
					// stays empty on the first load.
					e.printStackTrace();
				}
				
			}
		});

	}


	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			adapter = new VisitreportListDsAdapter(list, VisitreportListDsActivity.this);
			lv.setAdapter(adapter);
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
	
	
}
