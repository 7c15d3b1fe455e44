/*
 * Shows a product's detail page in a WebView and turns the right title-bar button into a
 * price-labelled buy button. onCreate reads "id" and "title", sets up the title bar and WebView,
 * and then partdetail fetches the GoodDetail. Its content URL is loaded into the page and its
 * price labels the button. Buying needs a logged-in Global.user and a loaded detail; it builds a
 * one-item Good list and opens OrderActivity. Links with a scheme other than http or https, and
 * all downloads, are handed to outside apps through viewExternal.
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

import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.OrderActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.model.GoodDetail;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDisWebActivity extends BaseActivity{

	private WebView wv;
	private String title;
	private String page;
	private Handler handler;
	private String id;
	/**
	 * Stays null until the detail response arrives and is parsed.
	 */
	private GoodDetail obj;
	ImageTextView itv_2;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		id=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		inittitlebar();
		viewinit();
	}
	
	@SuppressLint("SetJavaScriptEnabled") private void viewinit(){
		// Created on the main thread so that JavaScript bridge calls, which WebView runs off the
		// UI thread, can post work onto it.
		handler=new Handler();
		wv=(WebView)findViewById(R.id.webview);
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setJavaScriptEnabled(true);  
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// Page scripts can reach the returned object as window.jsObj.
		wv.addJavascriptInterface(getHtmlObject(), "jsObj");   //添加js监听 这样html就能调用客户端
		partdetail();
	}
	
	private void partdetail(){
		Global.partdetail(aq,id, new OnResultReturnListener() {
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("详情"+response);
				try {
					String str = response.getString("data");
					obj = JsonUtils.parse2Obj(str, GoodDetail.class);
					// itv_2 is already set because inittitlebar runs before viewinit. The button
					// shows the price followed by the unit and buy label.
					wv.loadUrl(obj.getContenturl());
					itv_2.setText(obj.getPrice()+"元  购买");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	
	private Object getHtmlObject() {       //接受h5传过来的参数
		return new Object() {
			@JavascriptInterface
			public String setTitle(final String title) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						
					}
				});
				return "success";
			}
		};
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		itv_2 = (ImageTextView)findViewById(R.id.itv_2);
		TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);

		itv_1.setImageResource(R.drawable.baike_fanhui);

		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the back arrow steps back through web history
				// before it closes the screen.
				onBackPressed();
			}
		});
		titlebar_title.setText(title);
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Global.user==null){
					goTo(LoginActivity.class);
				}else if(obj!=null){
					// obj is null until the detail response arrives; until then there is nothing to buy.
					doBuy();				
				}
			}
		});
	}
	
	private void doBuy(){
		ArrayList<Good> list=new ArrayList<Good>();
		// Uses the first image URL, or an empty string when the image list is null or empty, with
		// a fixed quantity of 1.
		Good g=new Good(obj.getImagelist()!=null&&obj.getImagelist().size()>0?obj.getImagelist().get(0).getIamgeurl():"", obj.getParent(), obj.getParentname(), 1, obj.getPrice(), obj.getIffictitious());
		list.add(g);
       // isbuynow true and the product's shop id go to OrderActivity together with the one-item
       // list.
       goTo(OrderActivity.class,new Intent().putExtra("list",list).putExtra("isbuynow", true).putExtra("shopid", obj.getShop()));

	}
	
	class MWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Schemes such as tel: or mailto: are sent to an outside app, and returning true
			 // stops the WebView from loading them. For http and https links, the URL is loaded
			 // here and false is returned.
			 if (!url.startsWith("http:")&&!url.startsWith("https:")) {
				    viewExternal(Uri.parse(url));
					return true;
				} else {
					view.loadUrl(url);
					return false;
				}
		}
	}
	
	private void viewExternal(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//判断wv是否退回还是返回上一级
	@Override 
	public void onBackPressed() {
		if (wv.canGoBack()) {
			wv.goBack();
		}else{
			finish();			
		}
	}
	
		
		
	class MDownLoadListener implements DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not saved here; the URL is opened with ACTION_VIEW in whichever app
			// accepts it.
			Uri uri = Uri.parse(url );
			viewExternal(uri);
		}	
	}
	

}
