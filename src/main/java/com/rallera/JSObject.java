/*
 * Exposes one method to page JavaScript in a WebView: calling it shows a short toast and returns a
 * fixed string.
 */
package com.rallera;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JSObject {
    private Context context;
    public JSObject(Context context) {
        this.context = context;
    }
    @JavascriptInterface
    public String JsCallAndroid(){
    	Toast.makeText(context, "JsCallAndroid", Toast.LENGTH_SHORT).show();
        return "JS call Andorid";
    }
}
