/*
 * Shows a vaccine's web page. The intent supplies the title, the URL and an optional Vaccine. The
 * WebView runs with JavaScript and DOM storage enabled and exposes "jsObj", whose setTitle lets
 * the page change the title bar. The "提醒" button sends a reminder with the vaccine's date and name
 * when a Vaccine was passed. Back steps through the page history before closing the screen.
 */
package com.lordenia.hospital;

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

import com.lordenia.lm.Global;
import com.lordenia.model.Vaccine;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONObject;

public class WebViewActivity4YM extends BaseActivity {

	private WebView wv;
	private String title, url;
	private Handler handler;
	private Vaccine obj;

	protected void initViews() {
		// Created on the UI thread. JavaScript interface methods run on a WebView background
		// thread, so setTitle posts its view update through this handler.
		handler = new Handler();
		wv = (WebView) findViewById(R.id.wv_c);
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// Page scripts reach the object as window.jsObj. On API 17 and later only methods
		// annotated with @JavascriptInterface are visible to them.
		wv.addJavascriptInterface(getHtmlObject(), "jsObj");
		wv.loadUrl(url);
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(title);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.baike_fanhui);
		itv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("提醒");
		itv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obj is null when the intent had no "vaccine" extra, and the button then does
				// nothing.
				if(obj != null){
					Global.vaccineRemind(aq, obj.getVaccinedate(), obj.getVaccinename(), new OnResultReturnListener() {

						@Override
						public void onComplete(JSONObject response) {
							// Only a completed response shows the toast; onError and onFault stay
							// silent.
							showToast("设置成功");
						}

						@Override
						public void onError(MAppException e) {

						}

						@Override
						public void onFault(int resultcode) {

						}
					});
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		System.out.println("URL" + url);
		// The title, URL and obj are read before initTitlebar and initViews, which use them.
		obj = (Vaccine) intent.getSerializableExtra("vaccine");
		initTitlebar();
		initViews();
	}

	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled in the page; the URL is handed to any app that can view
			// it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links stay in this WebView. Other schemes, such as tel: or mailto:,
			// go to the system, and returning true stops the WebView from loading them. If no app
			// can handle the link, the ActivityNotFoundException is swallowed and nothing happens.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			}
			// Otherwise allow the OS to handle it
			else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		}
	}

	private Object getHtmlObject() {
		return new Object() {
			@JavascriptInterface
			public String setTitle(final String title) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						aq.find(R.id.titlebar_title).text(title);
					}
				});
				// The script gets "success" back right away, before the posted title change has
				// run.
				return "success";
			}
		};
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView's history first and closes the activity only when no
		// earlier page is left.
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			this.finish();
		}
	}
}
