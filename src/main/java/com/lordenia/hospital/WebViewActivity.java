/*
 * Shows one web page in a WebView, taking the page address and the title-bar text from the "title"
 * and "url" extras. http and https links load inside the view, while other schemes and downloads
 * are handed to the system as ACTION_VIEW intents. Page script can call jsObj.setTitle to change
 * the title bar. Back, from the device or from the title-bar button, steps through the view's
 * history before it closes the screen.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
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

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;

/**
 * 网页：extras "title" 标题、"url" 地址
 */
public class WebViewActivity extends BaseActivity {

	private WebView wv;
	private String title, url;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		initTitlebar();
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		handler = new Handler();
		wv = (WebView) findViewById(R.id.wv_c);
		wv.setWebViewClient(new MWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setDomStorageEnabled(true);
		wv.setDownloadListener(new MDownLoadListener());
		// Page script reaches the object as jsObj and can call only its @JavascriptInterface
		// methods.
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
	}

	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http(s) 由 WebView 自己加载，其他协议交给系统
			if (url.startsWith("http:") || url.startsWith("https:")) {
				// Returning false lets the WebView load the link itself; returning true below
				// marks it as handled by the intent.
				return false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
		}
	}

	private Object getHtmlObject() {
		return new Object() {
			@JavascriptInterface
			public String setTitle(final String title) {
				// The title changes later, on the main thread, while "success" goes back to the
				// script at once.
				handler.post(new Runnable() {
					@Override
					public void run() {
						aq.find(R.id.titlebar_title).text(title);
					}
				});
				return "success";
			}
		};
	}

	@Override
	public void onBackPressed() {
		// The back button and onBackPressed both lead here, so each press goes one page back until
		// the history is empty, and only then closes the activity.
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			this.finish();
		}
	}
}
