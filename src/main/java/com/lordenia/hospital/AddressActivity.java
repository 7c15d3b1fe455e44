/*
 * Lists the user's saved delivery addresses and acts on taps according to the "type" extra.
 * addresslist fetches the list, parses it with JsonUtils and sends message 1, so handleMessage
 * builds an AddressAdapter over the new list; this runs at start and again on each onResume, so
 * edits made on AddAddrActivity or ModifyAddrActivity show up on return. With type "main" a tap
 * offers to make a non-default address the default, and with type "order" the tapped address is
 * returned to the caller. The adapter's image callback opens the edit screen.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.adapter.AddressAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.AddressBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements Handler.Callback, AddressAdapter.OnImageListener {

        private ListView lv;
        /**
         * Replaced as a whole by each reply, so handleMessage builds a new adapter pointing at the
         * new object.
         */
        private ArrayList<AddressBean> list = new ArrayList<AddressBean>();
        private AddressAdapter adapter;
        private String type;
        private Handler handler;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_address);
                // Read before initview because the item click listener branches on it; values
                // other than "main" and "order" make taps do nothing.
                type = getIntent().getStringExtra("type");
                inittitlebar();
                initview();
        }

        private void initview() {
                lv = (ListView) findViewById(R.id.lv);
                handler = new Handler(this);
                addresslist();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                if (type.equals("main")) {
                                        // Only addresses flagged "N" ask for confirmation; tapping
                                        // the current default does nothing.
                                        if (list.get(position).getBldefault().equals("N")) {
                                                AlertDialog dialog = new AlertDialog(AddressActivity.this, "更换默认家庭住址?", "取消", "更换", new MDialogListener() {
                                                        @Override
                                                        public void onYes() {
                                                                // Sends that address's addseq; onComplete then
                                                                // reloads the list so the new default shows.
                                                                addressdefault(list.get(position).getAddseq());
                                                        }

                                                        @Override
                                                        public void onNO() {

                                                        }
                                                });
                                                dialog.show();
                                        }
                                } else if (type.equals("order")) {
                                        Intent i = new Intent();
                                        // The AddressBean itself travels as the extra "address"
                                        // and is returned with result code 1 before the screen
                                        // closes.
                                        i.putExtra("address", list.get(position));
                                        setResult(1, i);

                                        finish();
                                }
                        }
                });
        }

        private void addressdefault(String addseq) {
                Global.addressdefault(aq, addseq, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                showToast("更换成功");
                                addresslist();
                        }
                });
        }

        private void inittitlebar() {
                ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
                ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
                TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
                itv_1.setImageResource(R.drawable.baike_fanhui);
                itv_2.setImageResource(R.drawable.jiahao);
                itv_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                finish();
                        }
                });
                titlebar_title.setText("我的收货地址");
                itv_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The plus button opens the add form; the new entry appears when
                                // onResume reloads.
                                goTo(AddAddrActivity.class);
                        }
                });
        }

        private void addresslist() {
                Global.addresslist(aq, new OnResultReturnListener() {
                        @Override
                        public void onFault(int resultcode) {

                        }

                        @Override
                        public void onError(MAppException mAppException) {

                        }

                        @Override
                        public void onComplete(JSONObject response) {
                                // Old entries are cleared before parsing; a reply without "data"
                                // leaves the list empty and sends no message.
                                list.clear();
                                try {
                                        String str = response.getString("data");
                                        // The parsed list replaces the field, and handleMessage
                                        // then wraps it in a fresh adapter.
                                        list = JsonUtils.parse2AddressBeanList(str);
                                        handler.sendEmptyMessage(1);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        @Override
        public boolean handleMessage(Message message) {
                switch (message.what) {
                        case 1:
                                // The activity is both the context and the OnImageListener, so the
                                // adapter's image taps come back to onlistener.
                                adapter = new AddressAdapter(list, this, this);
                                lv.setAdapter(adapter);
                                break;
                        default:
                                break;
                }
                // Returning false lets the Handler's own handling run as well.
                return false;
        }

        @Override
        protected void onResume() {
                // Reloads each time the screen comes back to the front, including right after
                // onCreate's own request.
                addresslist();
                super.onResume();
        }

        @Override
        public void onlistener(int position) {
                // Opens the edit form with the chosen AddressBean under "data" and type "1".
                goTo(ModifyAddrActivity.class, new Intent().putExtra("data", list.get(position)).putExtra("type", "1"));
        }
}
