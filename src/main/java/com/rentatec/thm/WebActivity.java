/*
 * Hosts a JavaScript-enabled WebView whose source depends on the "title" extra. For the
 * official-site title the "page" extra is loaded directly. For the satisfaction-feedback title it
 * goes through pagelogin, and for anything else through pagecommon; both load the URL returned in
 * "data". The title-bar back icon and the back key walk back through WebView history before
 * finishing. http and https links open inside the view, while other schemes and downloads go out
 * as ACTION_VIEW intents.
 */
package com.rentatec.thm;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {
	private WebView wv;
	private String title ;
	private String page;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// viewinit must run before inittitlebar, because it sets the title field the title bar
		// displays; swapping them would show a null title.
		viewinit();
		inittitlebar();
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void viewinit(){
		// Created on the main thread in onCreate, so anything posted from the script bridge runs
		// on the UI thread.
		handler = new Handler();
		wv = (WebView) findViewById(R.id.webview);
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// Page scripts reach the object as jsObj and can see only its @JavascriptInterface
		// methods.
		wv.addJavascriptInterface(getHtmlObject(), "jsObj");
		title = getIntent().getStringExtra("title");
		page  = getIntent().getStringExtra("page"); 
		if(title.equals("官方网站")){
			wv.loadUrl(page);
		}else if(title.equals("满意度反馈")){
			pagelogin(page);
		}else{
			pagecommon(page);
		}
	}
	private Object  getHtmlObject(){
		return new Object(){
			@JavascriptInterface
			public String setTitle(final String title){
				 handler.post(new Runnable(){

					@Override
					public void run() {
						
					}});
				    return "success";
			    }
			};
	}
	private void inittitlebar(){
    	ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
    	 TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
         itv_1.setImageResource(R.drawable.baike_fanhui);
         itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 onBackPressed();				
			}
		}); 

         titlebar_title.setText(title);
         
    }
	@Override
    public void onBackPressed() {
          // Steps back one page while history exists, and closes the activity only once the first
          // page is showing.
          if(wv.canGoBack()){
        	    wv.goBack();
          }else{
        	    finish();
          }
    }
	private void pagecommon(String page) {
		Global.pagecommon(aq, page, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject result) {
				
				try {
					String data =  result.getString("data");
					// An empty "data" value loads nothing, leaving the view blank.
					if(!data.equals("")){
						wv.loadUrl(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});

	}
	private void pagelogin(String page) {
		Global.pagelogin(aq, page, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject result) {
				
				try {
					String data =  result.getString("data");
					if(!data.equals("")){
						wv.loadUrl(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});

	}
	class MWebViewClient extends WebViewClient{  
	     
	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	    	// A case-sensitive prefix test, so a URL such as tel:123 goes to the else branch and
	    	// is handed to another app.
	    	if (url.startsWith("http:") || url.startsWith("https:") ) {  
            	   view.loadUrl(url);  
                return false;  
            } else {  
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no installed app opens this link; the page stays as it is
					e.printStackTrace();
				}
    		    // Returning true tells the WebView the URL was handled, so the current page stays
    		    // in place.
    		    return true;
            }

	    }  
	    
	     	     
	}	
	class MDownLoadListener implements DownloadListener {  
		@Override
		public void onDownloadStart(String url, String userAgent,  
				String contentDisposition, String mimetype, long contentLength) {  
			// The download URL is passed to whichever installed app handles ACTION_VIEW for it;
			// nothing is saved by this view.
			Uri uri = Uri.parse(url);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);  
		}  
	}  
}
