/*
 * Runs a shop's goods page as two chained loads. initViews starts parttype, which fills
 * shoptypelist and posts message 1. handleMessage then binds lv0 through GoodTypeAdapter, checks
 * row 0 and calls partlist for that category, whose result posts 2 to bind lv1 or 0 to show
 * tv_empty. Tapping a category runs partlist again for it, and a goods row opens
 * GoodDetailActivity. An add tap calls shopcaradd, which raises the stored cart count on success.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.GoodAdapter;
import com.lordenia.adapter.GoodTypeAdapter;
import com.lordenia.adapter.OnGoodAddListener;
import com.lordenia.hospital.GoodDetailActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Goodsbean;
import com.lordenia.model.ShoppingTypeBean;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 1 of ShopDetailsActivity, the shop's goods: its categories (lv0) and the goods of the
 * chosen one (lv1). A row opens the goods' detail; its add button puts it into the cart.
 */
public class ShopFragment1 extends BaseFragment implements Handler.Callback {

	private ListView lv0, lv1;
	private String shop;
	private Handler handler;
	private GoodTypeAdapter typeadapter;
	private ArrayList<ShoppingTypeBean> shoptypelist = new ArrayList<ShoppingTypeBean>();
	private ArrayList<Goodsbean> goodslist = new ArrayList<Goodsbean>();

	/**
	 * Create the page with this method, because initViews reads the "shop" argument from the
	 * arguments bundle set here.
	 */
	public static ShopFragment1 newInstance(String shop) {
		ShopFragment1 f = new ShopFragment1();
		Bundle b = new Bundle();
		b.putString("shop", shop);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getContainerView() {
		return R.layout.shop_fragment1;
	}

	@Override
	protected void initViews(View containerView) {
		handler = new Handler(this);
		shop = getArguments().getString("shop");
		lv0 = (ListView) containerView.findViewById(R.id.lv0);
		lv1 = (ListView) containerView.findViewById(R.id.lv1);
		// Single choice lets lv0 keep one checked category, and setItemChecked moves it on each
		// tap.
		lv0.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				partlist(shoptypelist.get(position).getParttype());
				lv0.setItemChecked(position, true);
				// Redraws the category rows after the check moves. GoodTypeAdapter is given lv0
				// when it is built in message 1.
				typeadapter.notifyDataSetChanged();
			}
		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Goodsbean good = goodslist.get(position);
				goTo(GoodDetailActivity.class, new Intent()
						.putExtra("id", good.getParent())
						.putExtra("shop", shop)
						.putExtra("isf", good.getIffictitious()));
			}
		});
		parttype();
	}

	private void parttype() {
		// Cleared first so a reload does not append categories to the old ones. onFault and
		// onError post no message, so a failed load leaves lv0 without an adapter.
		shoptypelist.clear();
		Global.parttype(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					List<ShoppingTypeBean> templist = JsonUtils.parse2pShoptypeList(str);
					if (templist.size() > 0) {
						shoptypelist.addAll(templist);
						handler.sendEmptyMessage(1);
					} else {
						// Message 0 for a shop with no categories shows tv_empty and hides lv1,
						// the same view as a category without goods.
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void partlist(String parttype) {
		Global.partlist(aq, shop, parttype, "", new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(MAppException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					// Each category load replaces goodslist, and message 2 then builds a new
					// GoodAdapter over it.
					goodslist = JsonUtils.parse2pGoodsList(str);
					if (goodslist == null || goodslist.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	private void shopcaradd(String parent, String num) {
		Global.shopcaradd(aq, parent, num, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// Counts one more unread cart entry for each successful add, whatever num was; for
				// example, a stored 2 becomes 3.
				int count = SharedPreferencesUtils.readCartUnread(g);
				SharedPreferencesUtils.keepCartUnread(g, count + 1);
				showToast("已加入购物车");
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv1.setVisibility(View.GONE);
			break;
		case 1:
			typeadapter = new GoodTypeAdapter(getActivity(), shoptypelist, lv0);
			lv0.setAdapter(typeadapter);
			// Row 0 is checked and loaded first. Message 1 is posted only when templist had at
			// least one entry, so get(0) exists.
			lv0.setItemChecked(0, true);
			partlist(shoptypelist.get(0).getParttype());
			break;
		case 2:
			aq.find(R.id.tv_empty).gone();
			lv1.setVisibility(View.VISIBLE);
			lv1.setAdapter(new GoodAdapter(getActivity(), goodslist, new OnGoodAddListener() {
				@Override
				public void onGoodAdd(Goodsbean good, View view) {
					// Adding needs a signed-in user; otherwise the login screen opens and nothing
					// is sent. Virtual goods ("Y") are added with num "1" and a toast saying only
					// one can be bought. Other goods send an empty num.
					if (Global.getUserInstance() == null) {
						goTo(LoginActivity.class);
					} else if (good.getIffictitious().equals("Y")) {
						shopcaradd(good.getParent(), "1");
						showToast("只能购买一个虚拟商品");
					} else {
						shopcaradd(good.getParent(), "");
					}
				}
			}));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	@Override
	public String setParentTitle() {
		return null;
	}
}
