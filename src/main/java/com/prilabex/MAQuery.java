/*
 * Sends AQuery requests, optionally opening a loading dialog first and handing it to the callback
 * through setLd so the callback holds the dialog when the response arrives. The dialog is one
 * field per instance, and opening a new one dismisses the previous one. ajax0 also adds the
 * logged-in user's guid and memid to the parameters.
 */
package com.prilabex;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.lordenia.lm.Global;
import com.lordenia.ui.LoadingDialog;
import com.rentatec.thm.R;

import java.util.HashMap;
import java.util.Map;

public class MAQuery<K> {
    private LoadingDialog ld;

    public <T> void ajax(boolean isNeedLoading, AQuery aq, String url, Map<String, Object> params, Class<T> t, AjaxCallback<T> callback) {
        if (isNeedLoading) {
            // When loading is wanted the callback must be an MAjaxCallback, or the cast that
            // follows throws ClassCastException.
            showLoadingDialog(aq.getContext());
            ((MAjaxCallback) callback).setLd(ld);
        }
        Log.d("framework", params.toString());

        aq.ajax(url, params, t, callback);

    }

    public <T> void ajax0(boolean isNeedLoading, AQuery aq, String url, Map<String, Object> params, Class<T> t, AjaxCallback<T> callback) {
        if (isNeedLoading) {
            showLoadingDialog(aq.getContext());
            ((MAjaxCallback) callback).setLd(ld);
        }
        //如果用户不为空，则不论是否是登陆接口都要传递 guid memid
        if (Global.getUserInstance() != null) {
            // Writes into the caller's map, so that map keeps these keys after the call.
            params.put("guid", Global.getUserInstance().getGuid());
            params.put("memid", Global.getUserInstance().getMemid());
        }

        Log.d("framework", params.toString());
        Log.d("URL", url);
        aq.ajax(url, params, t, callback);

    }

    protected void showLoadingDialog(Context c) {
        if (ld != null) {
            // Closes any dialog still open from an earlier request before the field is replaced.
            ld.dismiss();
        }
        ld = new LoadingDialog(c, R.style.loading_dialog);
        try {
            // An exception from show is swallowed, so the request still goes out with no dialog on
            // screen.
            ld.show();
        } catch (Exception e) {
        }
    }

    protected void dismissLoadingDialog() {
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
    }

    public void ajax(boolean isNeedLoading, AQuery aq, String url, HashMap<String, Object> params, Class<String> t, MAjaxCallback2 callback) {
        if (isNeedLoading) {
            showLoadingDialog(aq.getContext());
            callback.setLd(ld);
        }

        Log.d("framework", params.toString());

        aq.ajax(url, params, String.class, callback);


    }

    public void ajax00(boolean isNeedLoading, AQuery aq, String url, HashMap<String, Object> params, Class<String> t, MAjaxCallback2 callback) {
        if (isNeedLoading) {
            showLoadingDialog(aq.getContext());
            callback.setLd(ld);
        }

        Log.d("framework", params.toString());

        aq.ajax(url, params, String.class, callback);


    }
}
