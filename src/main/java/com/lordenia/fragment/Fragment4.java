/*
 * Shows a shopping cart for one shop at a time: it fetches the shop list, picks the first shop,
 * then fetches that shop's cart into list and renders it through CartAdapter. Network callbacks
 * post messages to a Handler owned by this fragment, and handleMessage switches between the empty
 * view and the list, rebuilds the adapter and recomputes totals. Per-item check states are saved
 * as a comma-separated string in shared preferences on pause and reapplied by position after each
 * load. Checked goods go to OrderActivity through the intent field i, and a shop popup lets the
 * user switch shops, which reloads the cart.
 */
package com.lordenia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.adapter.CartAdapter;
import com.lordenia.adapter.OnItemChangedListener;
import com.lordenia.adapter.PopAdapter;
import com.lordenia.hospital.GoodDetailActivity;
import com.lordenia.hospital.OrderActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.model.ShopListBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.ScrollDisabledListView;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as Handler.Callback so handleMessage receives the messages that network callbacks post, and
 * as OnItemChangedListener so CartAdapter can report quantity, delete and check changes back here.
 */
public class Fragment4 extends BaseFragment implements Handler.Callback, OnItemChangedListener {


	private ListView lv;
	private TextView tl, tl2;
	private CheckBox cb;
	private TextView tv;
	private TextView tvcb;
	private Button btn;
	/**
	 * Reused for every checkout: it starts with the host activity's extras, gains list and shopid
	 * on each checkout tap, and is replaced by the intent OrderActivity returns with result code
	 * 911.
	 */
	private Intent i;
	private String selectId;
	private Handler handler;
	private CartAdapter adapter;
	private ArrayList<Good> list = new ArrayList<Good>();
	private DecimalFormat df;
	private TextView view_pop;
	private ArrayList<ShopListBean> shoplist = new ArrayList<ShopListBean>();
	/**
	 * Name of the selected shop, handed to the parent as right button text; null until message 3
	 * or a popup pick sets it.
	 */
	private String Rightbutton;
	/**
	 * While null, onResume fetches no cart and message 3 picks the first shop; once set, message 3
	 * does nothing.
	 */
	private String shopid;

    private ImageTextView itv_2;

	@Override
	public String setParentTitle() {
		return null;
	}

	@Override
	public String setParentRightButtonText() {
		if (Rightbutton != null) {
			return Rightbutton;
		}
		return null;
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag4;
	}

	@Override
	protected void initViews(View containerView) {

        itv_2 = (ImageTextView) containerView.findViewById(R.id.itv_2);
		((TextView) containerView.findViewById(R.id.titlebar_title)).setText("购物车");
		
		// The host activity's intent extras are copied into the intent sent to OrderActivity (not its
		// flags, which may clear the task), so extras put on it for checkout stay on it.
		i = new Intent().putExtras(((Activity) aq.getContext()).getIntent());
		df = new DecimalFormat("0.00");
		handler = new Handler(this);
		selectId = i.getStringExtra("id");
		view_pop = (TextView) containerView.findViewById(R.id.view_pop);
		// init wires the views that handleMessage touches, so it runs before shoplist() starts the
		// request that ends in message 3.
		init(containerView);
		shoplist.clear();
		shoplist();
	}

	private void init(View view) {
		tl = (TextView) view.findViewById(R.id.tvl);
		tl2 = (TextView) view.findViewById(R.id.txt_price_all);
		cb = (CheckBox) view.findViewById(R.id.cb);
		tvcb = (TextView) view.findViewById(R.id.tv_cb);
		btn = (Button) view.findViewById(R.id.btn);
		lv = (ListView) view.findViewById(R.id.lv);
		View v = LayoutInflater.from(aq.getContext()).inflate(
				R.layout.list_item_array_footer3, null);
		tv = (TextView) v.findViewById(R.id.tv_name);
		// Because of this footer, a click on the footer row reports position list.size(), which
		// the item click listener skips.
		lv.addFooterView(v);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isSthSelected shows a toast and returns false when no good is checked, so
				// nothing is started.
				if (isSthSelected()) {
					// The list and shopid extras are overwritten on each tap, so only the current
					// checked goods and shop are sent.
					i.putExtra("list", filterList(list));
					i.putExtra("shopid", shopid);
					// onActivityResult checks only the result code, not this request code 1.
					goToForResult(OrderActivity.class, i, 1);
				}
			}

		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With three goods the footer sits at position 3, so position 3 opens nothing and
				// positions 0 to 2 open their good.
				if (list != null && arg2 != list.size()) {
					Good good = list.get(arg2);
					goTo(GoodDetailActivity.class, new Intent().putExtra("id",
							good.getParent()).putExtra("shop", shopid).putExtra("isf", good.getIffictitious()));
				}
			}

		});
		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					cb.setChecked(cb.isChecked());
					// By the time this runs the box already shows its new state, so that state is
					// pushed to every item before totals are recomputed.
					adapter.checkAll(cb.isChecked());
					computeTotalPrice();
				}
			}

		});
		tvcb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Forwards label taps to the box so both share the box's click handler.
				cb.performClick();
			}

		});
		// When list is empty these calls set zero totals and leave the box unchecked;
		// readListCheckedStatus returns early.
		readListCheckedStatus();
		computeTotalPrice();
		checkItemCheckedStatus(cb.isChecked());

        itv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindouw();
            }
        });
	}

	/**
	 * Fault and error callbacks do nothing, so after a failed request list stays empty.
	 */
	private void request(String shop) {
		list.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject jo) {
				try {
					String data = jo.getString("data");
					// The field gets a new list object, so the current adapter keeps the old one
					// until message 1 builds a new adapter.
					list = JsonUtils.parse2GoodList(data);
					if (list == null || list.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private boolean isSthSelected() {
		if (list == null || list.size() == 0) {
			showToast("请选择至少一件商品");
			return false;
		}
		// Returns on the first checked good; the toast below shows only when none is checked.
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			if (g.isCheck()) {
				return true;
			}
		}
		showToast("请选择至少一件商品");
		return false;
	}

	private ArrayList<Good> filterList(ArrayList<Good> list) {
		// ArrayList.clone is shallow, so the Good objects are shared; only the copy loses its
		// unchecked entries and list keeps them all.
		ArrayList<Good> tempList = (ArrayList<Good>) list.clone();
		Iterator<Good> iter = tempList.iterator();
		while (iter.hasNext()) {
			Good g = iter.next();
			if (!g.isCheck()) {
				iter.remove();
			}
		}
		return tempList;
	}

	@Override
	public void refreshUI(Intent intent) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
			break;
		case 1:
			lv.setVisibility(View.VISIBLE);
			aq.find(R.id.tv_empty).gone();
			// Saved check states are applied before the adapter is built so rows render with them,
			// then totals and the select-all box are brought in line.
			readListCheckedStatus();
			adapter = new CartAdapter(aq.getContext(), list, this, aq);
			lv.setAdapter(adapter);
			computeTotalPrice();
			checkItemCheckedStatus(cb.isChecked());
			break;
		// Message 3 arrives once the shop list has entries; the first shop becomes the selected
		// one and its cart is loaded, unless a shop is already selected.
		case 3:
			if (shopid != null) break;
            //右边按钮
			Rightbutton = shoplist.get(0).getShopname();
			itv_2.setText(shoplist.get(0).getShopname());
			shopid = shoplist.get(0).getShop();
			request(shoplist.get(0).getShop());
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too; the plain Handler built in
		// initViews adds nothing.
		return false;
	}

	@Override
	public void onItemChanged(int position) {
		// Totals are updated locally first; the new quantity is then sent for the good's parent,
		// and all callbacks are empty, so a failed update changes nothing on screen.
		computeTotalPrice();
		Good g = list.get(position);
		if (g != null) {
			Global.shopcarupd(aq, g.getParent(), String.valueOf(g.getNum()),
					new OnResultReturnListener() {

						@Override
						public void onFault(int resultcode) {

						}

						@Override
						public void onError(MAppException exception) {
						}

						@Override
						public void onComplete(JSONObject jo) {

						}

					});
		}
	}

	@Override
	public void onItemDel() {
		// Only totals are recomputed here; no server call is made.
		computeTotalPrice();
	}

	@Override
	public void onItemCheckChanged(int position, boolean isChecked) {
		// Passes the box's current state so checkItemCheckedStatus can clear it when an item is
		// unchecked or set it when every item is now checked.
		checkItemCheckedStatus(cb.isChecked());
		computeTotalPrice();
	}

	@Override
	public void onResume() {
		// The shop list is fetched again on each resume; once shopid is set, message 3 does
		// nothing and the cart is refreshed straight from shopid.
		shoplist.clear();
		shoplist();
        if (shopid != null) {
            request(shopid);
        }

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// States are saved on every pause so the next load can restore them by position.
		keepListCheckedStatus();
	}

	private void keepListCheckedStatus() {
		if (list == null || list.size() == 0) {
			// An empty string is stored for an empty cart, which readListCheckedStatus treats as
			// nothing saved.
			SharedPreferencesUtils.keepListCheckedStatus(aq.getContext(), "");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Good g : list) {
			// Three goods with the second unchecked give "true,false,true,", and the trailing
			// comma is cut off below.
			sb.append(g.isCheck()).append(",");
		}
		SharedPreferencesUtils.keepListCheckedStatus(aq.getContext(), sb
				.toString().substring(0, sb.length() - 1));
	}

	private void readListCheckedStatus() {
		try {
			if (list == null || list.size() == 0) {
				return;
			}
			String status = SharedPreferencesUtils
					.readListCheckedStatus(aq.getContext());
			if (!"".equals(status)) {
				String[] listStatus = status.split(",");
				// States attach by position, so if the cart's order or size changed they land on
				// other goods; with fewer saved states than goods the catch below ends the loop
				// and later goods keep their parsed state.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIsCheck(Boolean.parseBoolean(listStatus[i]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the total of the checked goods from the last computeTotalPrice call.
	 */
	private float p1;
	private float p2;

	/**
	 * Sums price times quantity over checked goods: checked goods at 12.5 x 2 and 3 x 1 give 28.00
	 * and a count of 3; total counts every unit and is stored as the cart badge count.
	 */
	private void computeTotalPrice() {
		// On an empty list the loop below adds nothing, so the texts are written again with 0.00
		// and a count of 0.
		if (list == null || list.size() == 0) {
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
			tl.setText("合计：￥0.00");
			aq.find(R.id.tvl1).text("总额：￥0.00");
			tl2.setText("合计：￥0.00");
			tv.setText("共0件商品");
		}
		p1 = 0;
		int num = 0, total = 0;
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			total += g.getNum();
			if (g.isCheck()) {
				p1 += (g.getPrice() * g.getNum());
				num += g.getNum();
			}
		}

		tl.setText("合计：￥" + df.format(p1));
		tl2.setText("合计：￥" + df.format(p1));
		aq.find(R.id.tvl1).text("总额：￥" + df.format(p1));

		tv.setText("共" + num + "件商品");
		SharedPreferencesUtils.keepCartUnread(aq.getContext(), total);
	}

	/**
	 * Only clears the box when it is checked and some good is unchecked, and only sets it when it
	 * is unchecked, the list is non-empty and every good is checked.
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		if (isCbChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					cb.setChecked(false);
					break;
				}
			}
			return;
		}
		if (list == null || list.size() == 0) {
			cb.setChecked(false);
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			if (!g.isCheck()) {
				return;
			}
		}
		cb.setChecked(true);
	}

	/**
	 * Replaces shoplist with the parsed shops and posts message 3 only when there is at least one;
	 * on failure it stays cleared and the popup lists no shops.
	 */
	private void shoplist() {
		shoplist.clear();
		Global.shoplist(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject jo) {
				System.out.println("我的商城三个按钮" + jo);
				try {
					String msg = jo.getString("data");
					ArrayList<ShopListBean> templist = JsonUtils
							.parse2pShopList(msg);
					shoplist.clear();
					shoplist.addAll(templist);
					if (shoplist.size() > 0) {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	};

	@Override
	public Runnable bindParentRightRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				showpopwindouw();
			}
		};
	}

	@SuppressLint("InlinedApi")
	private void showpopwindouw() {
		PopupWindow pp = new PopupWindow(g);
		LayoutInflater mLayoutInflater = LayoutInflater.from(g);
		View mPopView = mLayoutInflater.inflate(R.layout.item_pop, null);
		pp.setContentView(mPopView);
		pp.setHeight(LayoutParams.WRAP_CONTENT);
		pp.setWidth(170);
		pp.setFocusable(true);
		pp.setOutsideTouchable(true);
		pp.update();
		pp.setBackgroundDrawable(new BitmapDrawable());
		pp.setAnimationStyle(R.style.PopAnimationPreview);
		pp.showAsDropDown(view_pop);
		int[] location = new int[2];
		// The popup is placed at the right edge of view_pop on screen: a view at x 100 with width
		// 40 gives x 140 at the view's top y.
		view_pop.getLocationOnScreen(location);
		/**
		 * 设置显示的位置
		 */
		pp.showAtLocation(view_pop, Gravity.NO_GRAVITY, location[0]
				+ view_pop.getWidth(), location[1]);
		ScrollDisabledListView lv = (ScrollDisabledListView) mPopView
				.findViewById(R.id.lv_pop);
		final PopAdapter adapter = new PopAdapter(g, shoplist);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// Picking a shop clears the select-all box, shows the shop name and reloads its
				// cart; computeTotalPrice runs on the list that request just cleared, so zero
				// totals show until message 1 arrives.
				cb.setChecked(false);
				Rightbutton = shoplist.get(arg2).getShopname();
				itv_2.setText(shoplist.get(arg2).getShopname());
				setParentRightButtonText();
				shopid = shoplist.get(arg2).getShop();
				request(shopid);
				computeTotalPrice();
				pp.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		// Any request with result code 911 replaces i, so the next checkout starts from the
		// returned intent's extras.
		if (resultCode == 911) {
			if (arg2 != null) {
				i = arg2;
			}
		}
	}

}
