/*
 * Shows a web page inside a WebView under a title bar. onCreate sets the layout, then initTitlebar
 * reads the intent extras and, for type "activity", asks the server for the page address of the
 * given id; initview then configures the WebView. The reply's "data" string is the URL loaded into
 * the WebView, and MWebViewClient keeps http and https links inside the view while handing other
 * schemes to other apps. Downloads are passed to an outside viewer, and a file result is handed
 * back to a pending upload callback in onActivityResult.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailsActivity extends BaseActivity {

        private WebView wv;
        private ImageTextView itv_2;
        private String type;
        private String title;
        private String camid;
        private Handler handler;
        private String url;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_activity_details);
                // The request sent from initTitlebar is answered later through onComplete, which
                // loads into the wv that initview assigns.
                initTitlebar();
                initview();
        }

        @SuppressLint("SetJavaScriptEnabled")
        protected void initview() {
                handler = new Handler();
                wv = (WebView) findViewById(R.id.webview);
                wv.getSettings();
                wv.setWebViewClient(new MWebViewClient());
                wv.setWebChromeClient(new WebChromeClient());
                // JavaScript and DOM storage are enabled for loaded pages, and scripts may also
                // open windows without a user gesture.
                wv.getSettings().setJavaScriptEnabled(true);
                // UTF-8 is used as the default text encoding for pages that declare none.
                wv.getSettings().setDefaultTextEncodingName("UTF-8");
                wv.getSettings().setDomStorageEnabled(true);
                wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                wv.requestFocusFromTouch();
                // Files the page offers for download are sent to MDownLoadListener instead of
                // being saved by the WebView.
                wv.setDownloadListener(new MDownLoadListener());
        }
        private void initTitlebar() {
                itv_2 = (ImageTextView) findViewById(R.id.itv_2);
                type = getIntent().getStringExtra("type");
                // Only the "activity" type reads the id and title extras and starts the detail
                // request; for any other type the title field is still unset when it is put on the
                // title bar.
                if (type.equals("activity")) {
                        camid = getIntent().getStringExtra("id");
                        title = getIntent().getStringExtra("title");
                        activitydetail();
                }
                aq.find(R.id.titlebar_title).text(title);
                ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
                itv_1.setImageResource(R.drawable.baike_fanhui);
                itv_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The back icon only closes this screen.
                                finish();
                        }
                });
        }

        private void activitydetail() {
                Global.activitydetail(aq, camid, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                System.out.println("查询结果" + response);
                                try {
                                        // The server's "data" field is taken as the full URL to
                                        // show; a reply without it throws JSONException, which is
                                        // printed, and nothing loads.
                                        url = response.getString("data");
                                        wv.loadUrl(url);
                                        System.out.println("我的data" + url);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }


        /**
         * Same flow as activitydetail, but the URL is looked up by a page name through
         * Global.pagecommon.
         */
        private void pagecommon(String page) {
                Global.pagecommon(aq, page, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                try {
                                        url = response.getString("data");
                                        wv.loadUrl(url);
                                        System.out.println("我的data" + url);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }


        /**
         * Builds an object whose setTitle method changes the title bar text; the change is posted
         * through handler so it runs on the thread that created the handler, and the method
         * returns "success" at once.
         */
        private Object getHtmlObject() {
                return new Object() {
                        public String setTitle(final String title) {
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

        /**
         * Request code that ties a file-chooser result to mUploadMessage.
         */
        private static final int FILECHOOSER_RESULTCODE = 1;
        private ValueCallback<Uri> mUploadMessage;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // Delivers the picked file's Uri, or null when the chooser was cancelled or
                // returned no intent, then clears the callback so it is answered only once.
                if (requestCode == FILECHOOSER_RESULTCODE && null != mUploadMessage) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null
                                : intent.getData();
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                }

        }

        class MDownLoadListener implements DownloadListener {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                        // Hands the download URL to whichever app can view it as a browsable link.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                }

        }
        class MWebViewClient extends WebViewClient {
                //url 是打开链接的url
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https links are loaded in this same WebView.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                                view.loadUrl(url);
                                return false;
                        }
                        //其他的URL则会开启一个Acitity然后去调用原生APP
                        else {
                                // Schemes such as tel: or mailto: go to a matching app; if no app
                                // can handle it, the exception is dropped and the tap does
                                // nothing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                try {
                                        startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                                // Returning true tells the WebView not to load this URL itself.
                                return true;
                        }

                }


        }
}
