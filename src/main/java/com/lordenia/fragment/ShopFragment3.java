/*
 * Shows one shop's details: picture, name, average spend per person, address, description and a
 * list of phone numbers. newInstance stores the shop key in the arguments, onCreateView inflates
 * the layout, and initview reads that key, wires the views and calls shopinfo. The network reply
 * is parsed into data and list, then an empty message 1 hands the fill-in work to handleMessage,
 * which sets the texts and attaches MyAdapter over list. Tapping a number dials it, and tapping
 * the address row opens ActivityDetailsActivity with the shop name and address once data has
 * arrived.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.hospital.ActivityDetailsActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.ShopInfobean;
import com.lordenia.ui.NetImageView;
import com.lordenia.ui.StaticListView;
import com.prilabex.BaseFragment;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;
import com.google.gson.Gson;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment3 extends BaseFragment implements Handler.Callback {

        private NetImageView image;
        private TextView tv1, tv2, tv3, tv4;
        private StaticListView lv;
        private RelativeLayout rel_address;
        private String shop;
        private Handler handler;
        private MyAdapter adapter;
        private ArrayList<ShopInfobean.Data.Telarray> list;
        private ShopInfobean.Data data;
        private AQuery aq;

        /**
         * Builds the fragment with the shop key stored under "shop" in its arguments, which is the
         * only place initview reads it from; a fragment created any other way has no arguments to
         * read.
         */
        public static ShopFragment3 newInstance(String shop) {
                ShopFragment3 f = new ShopFragment3();
                Bundle b = new Bundle();
                b.putString("shop", shop);
                f.setArguments(b);
                return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
        Bundle savedInstanceState) {
                // Inflated with no parent, so the root is returned unattached and the framework
                // adds it to the container.
                View view = inflater.inflate(R.layout.shop_fragment3, null);
                initview(view);
                return view;
        }

        private void initview(View view) {
                // Handler(this) routes messages to handleMessage on the looper of the thread
                // running onCreateView.
                handler = new Handler(this);
                aq = new AQuery(getActivity());
                shop = getArguments().getString("shop");
                lv = (StaticListView) view.findViewById(R.id.lv);
                image = (NetImageView) view.findViewById(R.id.image);
                tv1 = (TextView) view.findViewById(R.id.tv1);
                tv2 = (TextView) view.findViewById(R.id.tv2);
                tv3 = (TextView) view.findViewById(R.id.tv3);
                tv4 = (TextView) view.findViewById(R.id.tv4);
                rel_address = (RelativeLayout) view.findViewById(R.id.rel_address);
                // Starts the request early; the listeners below read data and list, which the
                // reply fills in later.
                shopinfo();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Hyphens are stripped before dialing, so "0571-8888" becomes
                                // "05718888"; position i indexes list directly, matching
                                // MyAdapter's row order.
                                SystemUtils.dialNumber(getActivity(), list.get(i).telphone.replace("-", ""));
                        }
                });
                rel_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // the shop's info has not come yet
                                if (data == null) {
                                        return;
                                }
                                Intent i = new Intent();
                                i.putExtra("title", data.shopname);
                                i.putExtra("type", "shop");
                                i.putExtra("shopaddress", data.shopaddress);
                                goTo(ActivityDetailsActivity.class, i);
                        }
                });

        }


        /**
         * Fetches the shop by its key; on fault or error nothing happens, so the views keep their
         * layout defaults and data stays null.
         */
        private void shopinfo() {
                Global.shopinfo(aq, shop, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                try {
                                        // Only the "data" member is handed to Gson as
                                        // ShopInfobean.Data; a reply without it throws
                                        // JSONException, which is printed and leaves data and list
                                        // as they were.
                                        String str = response.getString("data");
                                        Gson gson = new Gson();
                                        data = gson.fromJson(str, ShopInfobean.Data.class);
                                        // list shares the phone entries held by data, and both
                                        // MyAdapter and the item click read it.
                                        list = (ArrayList<ShopInfobean.Data.Telarray>) data.telarray;
                                        // The view updates are deferred to handleMessage through
                                        // the handler rather than made here.
                                        handler.sendEmptyMessage(1);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }


        @Override
        public void refreshUI(Intent intent) {

        }

        @Override
        public String setParentTitle() {
                return null;
        }

        @Override
        protected void initViews(View containerView) {

        }

        @Override
        protected int getContainerView() {
                return 0;
        }

        @Override
        public boolean handleMessage(Message message) {
                switch (message.what) {
                        case 1:
                                image.setImageUrl(data.imageurl);
                                tv1.setText(data.shopname);
                                // Prefixes the yuan sign, so a capitaavg of 58 shows as "￥58".
                                tv2.setText("￥" + data.capitaavg);
                                tv3.setText(data.shopaddress);
                                tv4.setText(data.shopdesc);
                                // A new adapter is made on each reply, so it reads the list that
                                // was just set.
                                adapter = new MyAdapter();
                                lv.setAdapter(adapter);
                                break;
                        default:
                                break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
        }

        /**
         * Adapter over the shared list field; getCount reads list.size(), so it is attached only
         * after list is set, as handleMessage does.
         */
        private class MyAdapter extends BaseAdapter {


                @Override
                public int getCount() {
                        return list.size();
                }

                @Override
                public Object getItem(int i) {
                        return null;
                }

                @Override
                public long getItemId(int i) {
                        return 0;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                        // Inflates a fresh row for every position and shows only that entry's
                        // telphone text.
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopphone, null);
                        TextView tv = (TextView) v.findViewById(R.id.tv);
                        tv.setText(list.get(i).telphone);
                        return v;
                }
        }

}
