/*
 * Builds a shop screen: a category list on the left, the goods of the chosen category on the
 * right, a horizontal strip of time-limited sale items, and a cart popup with a running total.
 * Network callbacks mostly post message codes to a Handler bound to this activity, and
 * handleMessage builds the adapters: 0 for no goods, 1 for categories, 2 for goods, 4 for the sale
 * strip, 5 for the cart popup and 6 for a background cart sync. The cart is fetched two ways:
 * request() fills list and opens the popup, while requests() fills lists and copies it into list,
 * every item checked. The cart badge comes from the unread count in shared preferences, which
 * several paths rewrite.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.adapter.CarsAdapter;
import com.lordenia.adapter.GoodAdapter;
import com.lordenia.adapter.GoodTypeAdapter;
import com.lordenia.adapter.HomePaniceAdapter;
import com.lordenia.adapter.OnGoodAddListener;
import com.lordenia.adapter.OnItemChangedListener;
import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.model.Goodsbean;
import com.lordenia.model.Panicbuybean;
import com.lordenia.model.ShoppingTypeBean;
import com.lordenia.ui.AnimUtils;
import com.lordenia.ui.HorizontalListView;
import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RenovationActivity extends BaseActivity implements Callback,
		OnItemChangedListener {

	/**
	 * Select-all box in the cart popup footer; it is assigned only in CarDialog, so it is null
	 * until the popup has been built once.
	 */
	private CheckBox cb;
	private ListView lv0, lv1;
	private HorizontalListView lv;
	private GoodTypeAdapter typeadapter;
	/**
	 * Replaced by the parsed result each time timelimitsalelist succeeds.
	 */
	private ArrayList<Panicbuybean> panlist = new ArrayList<Panicbuybean>();
	private PopupWindow pop;
	/**
	 * Categories are appended on each parttype success, and index 0 is selected automatically.
	 */
	private ArrayList<ShoppingTypeBean> shoptypelist = new ArrayList<ShoppingTypeBean>();
	/**
	 * Replaced on every category load; the goods list's item clicks index into the current
	 * instance.
	 */
	private ArrayList<Goodsbean> goodslist = new ArrayList<Goodsbean>();
	private Handler handler;
	private GoodAdapter goodsadapter;
	/**
	 * Both come from the launching intent; shop is the id sent with every request.
	 */
	private String shop, shopname;
	/**
	 * Total price of the checked cart items, rebuilt from zero on each computeTotalPrice call.
	 */
	private float p1;
	/**
	 * Reused checkout intent; onActivityResult may replace it, and later extras are then added to
	 * the returned intent.
	 */
	private Intent i;
	private TextView tl, tvNum;
	private HomePaniceAdapter homeadapter;
	private DecimalFormat df;
	/**
	 * Cart items shown in the popup and used for the total and checkout; request() reassigns it,
	 * while case 6 and shopcarclean change it in place.
	 */
	private ArrayList<Good> list = new ArrayList<Good>();
	/**
	 * Cart as fetched by requests(), copied into list by message 6.
	 */
	private ArrayList<Good> lists = new ArrayList<Good>();
	private RelativeLayout rl_bottom;
	/**
	 * Debounce flag for add taps, cleared by r or when the fly-to-cart animation ends.
	 */
	private boolean isLock;
	private CarsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renovation);
		// initview must run first: it creates the handler and reads shop, and both are used by the
		// requests that follow.
		initview();
		timelimitsalelist();
		initTitlebar();
	}

	private void initview() {
		pop = new PopupWindow(this);
		i = new Intent();
		lv = (HorizontalListView) findViewById(R.id.lv);
		// The badge starts at 0; the requests() call in onResume then rewrites it from the server
		// cart.
		SharedPreferencesUtils.keepCartUnread(this, 0);
		df = new DecimalFormat("0.00");
		tl = (TextView) findViewById(R.id.tvl);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		// The handler takes messages on the main thread, so handleMessage can touch views; it is
		// created before parttype() can post to it.
		handler = new Handler(this);
		shop = getIntent().getStringExtra("shop");
		shopname = getIntent().getStringExtra("shopname");
		System.out.println("shopname" + shopname);
		tvNum = (TextView) findViewById(R.id.tvn);
		lv0 = (ListView) findViewById(R.id.lv0);
		lv1 = (ListView) findViewById(R.id.lv1);
		// Single choice keeps the tapped category highlighted until another one is picked.
		lv0.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv0.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ShoppingTypeBean bean = shoptypelist.get(position);
				partlist(bean.getParttype(), "");

				lv0.setItemChecked(position, true);
				typeadapter.notifyDataSetChanged();
			}
		});
		parttype();
		// Toggles the cart popup. The window is dimmed to 0.7 before the cart is fetched, and the
		// popup itself is only shown after request() posts message 5; an empty cart or a failed
		// request undims it again.
		aq.find(R.id.ivv).clicked(new OnClickListener() {
			public void onClick(View v) {
				if (pop.isShowing()) {
					LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
					pop.dismiss();
				} else {
					LayoutParams params = getWindow().getAttributes();
					params.alpha = 0.7f;
					getWindow().setAttributes(params);
					request(shop);
				}
			}
		});
		// Any dismissal, including a tap outside the focusable popup, restores full window
		// brightness.
		pop.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		aq.find(R.id.tv_3).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checkout proceeds only if an item is checked, and only the checked items are
				// passed on.
				if (isSthSelected()) {
					i.putExtra("list", filterList(list));
					i.putExtra("shopid", shop);
					goToForResult(OrderActivity.class, i, 1);
				}
			}
		});
	}

	/**
	 * Works on a shallow clone so the cart list keeps its unchecked items; the Good objects stay
	 * shared. Example: [A checked, B unchecked, C checked] returns [A, C].
	 */
	private ArrayList<Good> filterList(ArrayList<Good> list) {
		ArrayList<Good> list2 = (ArrayList<Good>) list.clone();
		Iterator<Good> iter = list2.iterator();
		while (iter.hasNext()) {
			Good g = iter.next();
			if (!g.isCheck()) {
				iter.remove();
			}
		}
		return list2;
	}

	/**
	 * Shows the same toast for an empty cart and for one with nothing checked, and returns true at
	 * the first checked item.
	 */
	private boolean isSthSelected() {
		if (list == null || list.size() == 0) {
			showToast("请选择至少一件商品");
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			if (g.isCheck()) {
				return true;
			}
		}
		showToast("请选择至少一件商品");
		return false;
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(shopname);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_2.setImageResource(R.drawable.fangda_1);
		itv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("shop", shop);
			}
		});

	}

	/**
	 * Failures are ignored, so the category list stays empty and no goods load.
	 */
	private void parttype() {
		Global.parttype(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException err) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					List<ShoppingTypeBean> templist = JsonUtils
							.parse2pShoptypeList(str);
					// Message 1 is sent only for a non-empty result, which case 1 needs because it
					// reads index 0.
					if (templist.size() > 0) {
						shoptypelist.addAll(templist);
						handler.sendEmptyMessage(1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each failure path and each empty result sends message 0, which shows the empty view and
	 * hides the goods list.
	 */
	private void partlist(String parttype, String parentname) {
		Global.partlist(aq, shop, parttype, parentname,
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(MAppException err) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("data");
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

	/**
	 * num is "1" for virtual goods and empty for others (see onAnimationEnd).
	 */
	private void shopcaradd(final String parent, String num) {
		Global.shopcaradd(aq, parent, num, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException err) {

			}

			@Override
			public void onComplete(JSONObject response) {
				// The badge is bumped by one at once; requests() then leads to message 6, which
				// writes the summed quantities of the server cart. Example: badge 3 shows 4, and a
				// cart with quantities 2 and 2 then writes 4.
				int count = SharedPreferencesUtils.readCartUnread(RenovationActivity.this);
				SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, count + 1);
				requests(shop);
				refreshCart();
			}
		});
	}

	private void refreshCart() {
		int num=SharedPreferencesUtils.readCartUnread(this);
		// A count of zero or below shows as "0".
		if (num>0) {
			tvNum.setText(num+"");
		}  else {
			tvNum.setText("0");
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv1.setVisibility(View.GONE);
			break;
		// Selects the first category and loads its goods, which later posts 0 or 2.
		case 1:
			typeadapter = new GoodTypeAdapter(this, shoptypelist, lv0);
			lv0.setAdapter(typeadapter);
			lv0.setItemChecked(0, true);
			partlist(shoptypelist.get(0).getParttype(), "");
			break;
		case 2:
			aq.find(R.id.tv_empty).gone();
			lv1.setVisibility(View.VISIBLE);
			// A new adapter is built for each category load, and the list click listeners are set
			// again each time.
			goodsadapter = new GoodAdapter(this, goodslist,
					new OnGoodAddListener() {
						@Override
						public void onGoodAdd(final Goodsbean good, View from) {
							if (Global.getUserInstance() == null) {
								goTo(LoginActivity.class);
							} else if (!isLock) {
								// A tap while locked is dropped. The lock lasts 500 ms from the
								// add, or until the animation ends.
								handler.removeCallbacks(r);
								isLock = true;
								handler.postDelayed(r, 500);
								int[] start_location = new int[2];
								from.getLocationInWindow(start_location);
								final ImageView buyImg = new ImageView(
										RenovationActivity.this);
								buyImg.setImageResource(R.drawable.circlebg);
								AnimUtils.setAnim(buyImg, aq.find(R.id.ivv)
										.getView(), start_location,
										new AnimationListener() {
											public void onAnimationStart(
													Animation animation) {
											}

											public void onAnimationRepeat(
													Animation animation) {
											}

											public void onAnimationEnd(
													Animation animation) {
												handler.post(new Runnable() {
													public void run() {
														buyImg.setVisibility(View.GONE);
														// Virtual goods are added with quantity "1" and a
														// toast; other goods send an empty quantity.
														if (good.getIffictitious()
																.equals("Y")) {
															shopcaradd(
																	good.getParent(),
																	"1");
															showToast("只能购买一个虚拟商品");
														} else {
															shopcaradd(
																	good.getParent(),
																	"");
														}
														isLock = false;
													}

												});
											}
										});
							}
						}
					});
			lv1.setAdapter(goodsadapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Goodsbean good = goodslist.get(position);
					goTo(GoodDetailActivity.class,
							new Intent().putExtra("id", good.getParent())
									.putExtra("shop", shop)
									.putExtra("isf", good.getIffictitious()));
				}
			});
			lv.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent();
					i.putExtra("position", position);
					i.putExtra("shop", shop);
					goTo(PanicbuyingActivity.class, i);
				}
			});
			break;

		case 4:
			// The sale section is hidden when there are no sale items.
			if (panlist.size() == 0) {
				aq.find(R.id.lin1111).gone();
			} else {
				homeadapter = new HomePaniceAdapter(aq, panlist);
				lv.setAdapter(homeadapter);
				homeadapter.notifyDataSetChanged();
			}
			break;
		case 5:
			CarDialog();
			break;
		// Example: lists quantities 2 and 3 are all checked, the badge becomes 5, and the total
		// covers both items.
		case 6:
			list.clear();
			int num=0;
			for (int i = 0; i < lists.size(); i++) {
				lists.get(i).setIsCheck(true);
				num+=lists.get(i).getNum();
			}
			// list is refilled in place, so an adapter holding it sees the new items.
			list.addAll(lists);
			computeTotalPrice();
			SharedPreferencesUtils.keepCartUnread(this, num);
			refreshCart();
			break;
		default:
			break;
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		refreshCart();
		requests(shop);
		// Brightness is restored in both branches; an open popup is closed and the cart fetched
		// again, and a non-empty cart reopens it through message 5.
		if (!pop.isShowing()) {
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		} else {
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
			pop.dismiss();
			request(shop);
		}
	}

	private void request(String shop) {
		// Cleared before the fetch, so the total shows 0 while the request is pending.
		list.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

			@Override
			public void onError(MAppException err) {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				showToast("获取购物车失败");
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					list = JsonUtils.parse2GoodList(str);
					// For an empty cart no popup opens: the total is set to 0.00, the badge to 0
					// and the window is undimmed. A non-empty cart posts 5 to build the popup.
					if (list == null || list.size() == 0) {
						computeTotalPrice();
						SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, 0);
						refreshCart();
						LayoutParams params = getWindow().getAttributes();
						params.alpha = 1f;
						getWindow().setAttributes(params);
					} else {
						handler.sendEmptyMessage(5);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requests(String shop) {
		lists.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException err) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					lists = JsonUtils.parse2GoodList(str);
					// A null parse result leaves the cart and badge as they were; an empty list
					// still posts 6, which clears list and sets the badge to 0.
					if (lists == null) {
					} else {
						handler.sendEmptyMessage(6);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The price sums only checked items, but the badge count uses all items. Example: A at 2.50 ×
	 * 2 checked and B at 10 × 1 unchecked gives a total of 5.00 and a badge of 3.
	 */
	private void computeTotalPrice() {
		p1 = 0;
		int num=0;
		int num2=0;
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			num2+= g.getNum();
			if (g.isCheck()) {
				p1 += g.getPrice() * g.getNum();
				num += g.getNum();
			}
		}
		tl.setText("总价：￥" + df.format(p1));
		SharedPreferencesUtils.keepCartUnread(aq.getContext(), num2);
	}

	/**
	 * Rebuilds the popup content on each call; the footer box starts checked and every item is
	 * marked checked to match.
	 */
	private void CarDialog() {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_shopcar, null);
		View view1 = LayoutInflater.from(g).inflate(R.layout.footview_car,
				null);
		ListView lv = (ListView) layout.findViewById(R.id.lv);
		lv.addFooterView(view1);
		cb = (CheckBox) view1.findViewById(R.id.cb);
		cb.setChecked(true);
		LinearLayout clearcar = (LinearLayout) layout
				.findViewById(R.id.clearcar);
		adapter = new CarsAdapter(this, list, this, aq, lv);
		lv.setAdapter(adapter);
		adapter.checkAll(true);
		// Applies the box's new state to every item, then redraws and recomputes the total.
		cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cb.setChecked(cb.isChecked());
				adapter.checkAll(cb.isChecked());
				adapter.notifyDataSetChanged();
				computeTotalPrice();
			}
		});
		clearcar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shopcarclean(shop);
			}
		});
		pop.setContentView(layout);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		// 450 pixels high; the y value puts the popup's bottom edge on the top edge of the bottom
		// bar.
		pop.setHeight(450);
		pop.setWidth(LayoutParams.MATCH_PARENT);

		int[] location = new int[2];
		rl_bottom.getLocationOnScreen(location);
		pop.showAtLocation(rl_bottom, Gravity.NO_GRAVITY,
				location[0] + rl_bottom.getWidth() / 2 - pop.getWidth() / 2,
				location[1] - pop.getHeight());
	}

	/**
	 * The total updates at once; the item's new quantity goes to the server, and the badge
	 * refreshes only when the server confirms.
	 */
	@Override
	public void onItemChanged(int position) {
		computeTotalPrice();
		final Good g = list.get(position);
		if (g != null) {
			Global.shopcarupd(aq, g.getParent(), String.valueOf(g.getNum()),
					new OnResultReturnListener() {

						@Override
						public void onFault(int resultcode) {
						}

						@Override
						public void onError(MAppException err) {
						}

						@Override
						public void onComplete(JSONObject response) {
							refreshCart();
						}
					});
		}
	}

	@Override
	public void onItemDel() {
		refreshCart();
		computeTotalPrice();
	}

	/**
	 * Reached from the cart adapter, which CarDialog builds after assigning cb.
	 */
	@Override
	public void onItemCheckChanged(int position, boolean isChecked) {
		checkItemCheckedStatus(cb.isChecked());
		refreshCart();
		computeTotalPrice();
	}

	/**
	 * A checked box is cleared as soon as any item is unchecked; an unchecked box is checked again
	 * only when the cart is non-empty and every item is checked. Example: with three items all
	 * checked, unchecking one clears the box, and rechecking it sets the box again.
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		if (isCbChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					cb.setChecked(false);
					return;
				}
			}
		} else {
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
	}

	/**
	 * The local list is cleared only after the server confirms; failures leave the cart as it is.
	 */
	private void shopcarclean(String shop) {
		Global.shopcarclean(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException err) {
			}

			@Override
			public void onComplete(JSONObject response) {
				list.clear();
				adapter.notifyDataSetChanged();
				tl.setText("总价：￥0.00");
				SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, 0);
				refreshCart();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 911 replaces the reusable checkout intent with the returned data.
		if (resultCode == 911 && data != null)
			i = data;
	}
	private void timelimitsalelist() {
		Global.timelimitsalelist(aq, shop ,new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException err) {
			}

			@Override
			public void onComplete(JSONObject response) {
				panlist.clear();
				try {
					String str = response.getString("data");
					panlist = JsonUtils.parse2panicList(str);
					// Posted even for an empty result; case 4 then hides the sale section.
					handler.sendEmptyMessage(4);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Releases the add lock 500 ms after a tap; each new add removes the pending run before
	 * posting it again.
	 */
	private Runnable r = new Runnable() {

		@Override
		public void run() {
			isLock = false;

		}
	};
}
