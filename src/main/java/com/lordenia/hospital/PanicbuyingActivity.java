/*
 * Shows the time-limited sale list for the shop passed in the launching intent's "shop" extra.
 * onCreate sets up the title bar and then initview, which creates the Handler before
 * timelimitsalelist sends the request, because the request callback posts message 0 to that
 * Handler. handleMessage then binds panlist to a new PanicAdapter. Tapping a row opens
 * GoodDetailActivity; the adapter's onClick callback either rejects a sold-out item or starts
 * OrderActivity with a one-item buy-now list.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.PanicAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.model.Panicbuybean;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购列表
 */
public class PanicbuyingActivity  extends BaseActivity implements Handler.Callback, PanicAdapter.Onclick {
	private ListView lv;
	
	
	/**
	 * Only grows, by appending each non-empty parsed result; nothing in this class clears it.
	 */
	private ArrayList<Panicbuybean> panlist=new ArrayList<Panicbuybean>();
	private PanicAdapter myadapter;
	private Handler handler;
	/**
	 * Row to scroll to once the list is bound; it is 0 when the intent has no "position" extra.
	 */
	private int position;
	private String shop;   //获取当前的店铺...
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panicbuying);
		shop=this.getIntent().getStringExtra("shop");
		initTitlebar();
		initview();
	}
	
	private void initview() {
		handler = new Handler(this);
		position = this.getIntent().getIntExtra("position", 0);
		lv = (ListView) findViewById(R.id.lv);
		timelimitsalelist();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A qtyscale of 100 or more is the sold-out case, and only then does the detail
				// page also get type "1". qtyscale must parse as an integer, or parseInt throws
				// NumberFormatException.
				if(Integer.parseInt(panlist.get(arg2).getQtyscale())>=100){
					goTo(GoodDetailActivity.class,new Intent()
					.putExtra("id", panlist.get(arg2).getParent())
					.putExtra("shop", panlist.get(arg2).getShop())
					.putExtra("type", "1")
					.putExtra("isf", panlist.get(arg2).getIffictitious()));
				}else{
					goTo(GoodDetailActivity.class,new Intent()
					.putExtra("id", panlist.get(arg2).getParent())
					.putExtra("shop", panlist.get(arg2).getShop())
					.putExtra("isf", panlist.get(arg2).getIffictitious()));
				}
			}
		});
	}


	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("限时抢购");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PanicbuyingActivity.this.finish();
			}
		});

	}

	
	private void timelimitsalelist(){
		Global.timelimitsalelist(aq, shop,new OnResultReturnListener() {

			@Override
			public void onFault(int arg0) {
			}

			@Override
			public void onError(MAppException arg0) {
			}

			@Override
			public void onComplete(JSONObject arg0) {
				try {
					String str = arg0.getString("data");
					ArrayList<Panicbuybean> templist = JsonUtils.parse2panicList(str);
					// An empty result posts no message, so no adapter is set and the list stays
					// empty.
					if (templist.size()>0) {
						panlist.addAll(templist);
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			myadapter=new PanicAdapter(this, panlist, this);
			lv.setAdapter(myadapter);
			// setSelection runs after setAdapter because the list has no rows to scroll to before
			// then.
			lv.setSelection(position);
			myadapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(int position, int stock) {
		// Uses the same 100 threshold as the row click: for example, stock 100 shows the sold-out
		// toast, while 99 goes on to the order.
		if(stock>=100){   //返回大于100 抢购完了
			showToast("该商品已售完");
		}else{
			Panicbuybean obj=panlist.get(position);
			ArrayList<Good> list = new ArrayList<Good>();
			// Builds a single Good with quantity 1 and the price parsed with Float.valueOf.
			// OrderActivity receives it as a buy-now list together with the item's shop id.
			Good g = new Good(obj.getIamgeurl(), obj.getParent(),
					obj.getParentname(), 1, Float.valueOf(obj.getPrice()),obj.getIffictitious());
			list.add(g);
			System.out.println("我的商家ID"+obj.getShop());
			goTo(OrderActivity.class,new Intent().putExtra("list", list).putExtra("isbuynow", true).putExtra("shopid", obj.getShop()));
		}
		}
	

}
