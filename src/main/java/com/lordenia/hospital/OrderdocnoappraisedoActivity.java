/*
 * Lets the user review an order with a star rating and text. On creation it reads "orderno" and
 * loads a list of common phrases, which Gson parses into Positorylistbean. The callback posts
 * message 1, and handleMessage then adds one tappable TextView per phrase; tapping a phrase
 * appends it to the text box. The OK button sends the rounded rating and the trimmed text. On
 * success it shows a toast and closes; on error it only shows a toast.
 */
package com.lordenia.hospital;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.Positorylistbean;
import com.lordenia.ui.AutoNextLineLinearlayout;
import com.lordenia.ui.ColoredRatingBar;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class OrderdocnoappraisedoActivity extends BaseActivity implements Handler.Callback{

    private Handler  handler;
    private String orderno;
    private ArrayList<Positorylistbean.Data> list;
    private AutoNextLineLinearlayout lin1;
    private ColoredRatingBar rating_1;
    private EditText edt_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdocnoappraisedo);
          // initTitlebar must run first, because it reads orderno, which initview's phrase request
          // sends.
          initTitlebar();
        initview();
    }
    private void initTitlebar() {
       orderno=this.getIntent().getStringExtra("orderno");
        aq.find(R.id.titlebar_title).text("订单评价");
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.baike_fanhui);
        itv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void initview(){
        lin1=(AutoNextLineLinearlayout)findViewById(R.id.lin1);
        // Created before the request so the callback can post message 1 to it.
        handler=new Handler(this);
        commonexpositorylist();
        rating_1 = (ColoredRatingBar) findViewById(R.id.rating_1);
        edt_1 = (EditText) findViewById(R.id.edt_1);
        rating_1.setOnRatingBarChangeListener(new ColoredRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser) {
                // Rounds the rating to a whole number, half up: 3.5 becomes "4" and 2.4 becomes
                // "2".
                star = "" + new BigDecimal("" + rating).setScale(0, BigDecimal.ROUND_HALF_UP);
            }
        });
        aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so a whitespace-only review is rejected
                // with a toast.
                if(edt_1.getText().toString().trim().equals("")){
                    showToast("请您填写评论信息");
                }else{
                    docnoappraisedo();
                }
            }
        });
    }
    private void commonexpositorylist(){
        Global.commonexpositorylists(aq,"commonexpositorylist",orderno, new OnResultReturnListener() {
            @Override
            public void onFault(int resultcode){

            }
            @Override
            public void onError(MAppException e) {

            }
            @Override
            public void onComplete(JSONObject response){
                Gson gson = new Gson();
                // The whole response is turned into a string by concatenation and parsed with
                // Gson. Its data list becomes the phrase list.
                Positorylistbean mBean = gson.fromJson(response + "", Positorylistbean.class);
                    list=mBean.data;
                    handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Starts at "0" and is sent unchanged if the rating bar was never touched.
     */
    private String star = "0";
    private void docnoappraisedo(){
        String starmark=edt_1.getText().toString().trim();
        Global.docnoappraisedo(aq,orderno,star,starmark, new OnResultReturnListener() {
            @Override
            public void onFault(int resultcode) {
            }

            @Override
            public void onError(MAppException e) {
                // Only an error shows a toast. A fault gives the user no feedback.
                showToast("评论失败");
            }

            @Override
            public void onComplete(JSONObject response) {
                showToast("评论成功");
                finish();
            }
        });

    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Adds one view per phrase, and i serves as both the view id and the list index.
                for (int i=0;i<list.size();i++){
                    Textview(list.get(i).commonexpository,i);
                }

                break;

        }

        return false;
    }

    /**
     * Builds one phrase chip with a fixed style, appends it to lin1, and ties its click to the
     * phrase at index.
     */
    private void Textview(final String title,final int index){
        TextView tv=new TextView(this);
        tv.setBackgroundResource(R.drawable.share_bules);
        tv.setTextColor(Color.parseColor("#0097EA"));
        tv.setTextSize(15);
        tv.setPadding(10,10,10,10);
        tv.setGravity(Gravity.CENTER);
        tv.setId(index);
        tv.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        tv.setLayoutParams(params);
        lin1.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the phrase to the existing text instead of replacing it, then moves the
                // cursor to the end.
                edt_1.setText(edt_1.getText().toString()+list.get(index).commonexpository);
                edt_1.setSelection(edt_1.getText().length());
            }
        });
    }
}
