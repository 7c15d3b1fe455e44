/*
 * Builds a home screen: initViews finds the title bar and list, creates a Handler that calls back
 * into this fragment, wires the tile click handlers, then starts requests through Global for
 * shops, carousel ads, hotline numbers and a friends list. The request callbacks fill the
 * shoplist, adlist and hotlist fields. The shop and hotline results go to handleMessage as
 * messages 1 and 9. The ad result posts a Runnable that builds the carousel. The carousel advances
 * every 4000 ms through one reused Runnable on the same handler, pauses while the pager is touched
 * and is cancelled in onDestroyView. Several tiles open their screen only for a logged-in user
 * whose authenstate is "2".
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.activity.MainActivity;
import com.lordenia.adapter.AdViewPagerAdapter;
import com.lordenia.hospital.ActivityDetailsActivity;
import com.lordenia.hospital.DepartmentActivity;
import com.lordenia.hospital.GuideActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.RenovationActivity;
import com.lordenia.hospital.RownumberActivity;
import com.lordenia.hospital3_0.AllActivity;
import com.lordenia.hospital3_0.NavigationActivity;
import com.lordenia.hospital3_0.ReportActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.lordenia.model.FriendsBean;
import com.lordenia.model.HotlineBean;
import com.lordenia.model.ShopListBean;
import com.lordenia.ui.AdImageView;
import com.lordenia.ui.ChildViewPager;
import com.lordenia.ui.ImageTextView;
import com.lordenia.utils.AlertDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.prilabex.SystemUtils;
import com.rentatec.thm.AssistantActivity;
import com.rentatec.thm.Billpaymentctivity;
import com.rentatec.thm.DiscountShopActivity;
import com.rentatec.thm.Hospital_queryActivity;
import com.rentatec.thm.PhoneActivity;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment1 extends BaseFragment implements Callback {

	/**
	 * Replaced as a whole by each carousel response; its size sets the number of indicator dots
	 * and the wrap-around point of auto-scroll.
	 */
	private ArrayList<Ad> adlist = new ArrayList<Ad>();

	/**
	 * Replaced by each hotline response; the list adapter and the item click handler both read it
	 * by row position.
	 */
	private ArrayList<HotlineBean> hotlist = new ArrayList<HotlineBean>();

	// 图片轮播
	private ChildViewPager viewpager_ad;
	/**
	 * One indicator dot per ad; the dot at index ad_currentItem is the one shown as focused.
	 */
	private ImageView[] tips;
	// 首页的轮播图当前页
	private int ad_currentItem = 0;

	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Created in initViews; the shop, hotline and ad callbacks reach the UI only through this
	 * handler.
	 */
	private Handler handler;

	/**
	 * Built lazily once and then reused, so removeCallbacks can always find any pending post of
	 * it.
	 */
	private Runnable autoScrollAdRun;

	protected int getContainerView() {
		return R.layout.frag1;
	}

	private ListView lv;

	@Override
	protected void initViews(View containerView) {
		// inittitlebar must run first because it assigns lv, which initview uses when it sets the
		// item listener. The handler is created before any request starts because the callbacks
		// send to it.
		inittitlebar(containerView);
		handler = new Handler(this);
		initview();
		shoplist();
		searchactivity();
		hotline();
	}

	/**
	 * Filled by shoplist(); the shop tiles read entries 0, 1 and 2, so each tile depends on how
	 * many shops were returned.
	 */
	private ArrayList<ShopListBean> shoplist = new ArrayList<ShopListBean>();

	private void initview() {

		// The friends list is fetched with isNeedLoading set to false, and its result is stored in
		// list.
		user_friend_list(false);

		aq.find(R.id.all).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(AllActivity.class);
			}
		});

		aq.find(R.id.rel_3).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No user means the login screen. A user whose authenstate is anything but "2"
				// gets a dialog whose confirm button opens Patient_visitsActivity. Only
				// authenstate "2" reaches ReportActivity.
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					if (!Global.getUserInstance().getAuthenstate().equals("2")) {
						AlertDialog alertDialog = new AlertDialog(getContext(),
								"您的就诊人还没有认证或正在认证中,是否去认证?", "取消", "认证",
								new MDialogListener() {

									@Override
									public void onYes() {
										goTo(Patient_visitsActivity.class);
									}

									@Override
									public void onNO() {
									}
								});
						alertDialog.show();
					} else {
						goTo(ReportActivity.class);
					}
				}
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position indexes hotlist directly, and hyphens are removed before dialing,
				// so "010-1234" is dialed as "0101234".
				SystemUtils.dialNumber(getContext(), hotlist.get(position)
						.getPhone().replace("-", ""));

			}
		});

		aq.find(R.id.rel_9).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(NavigationActivity.class);
			}
		});

		aq.find(R.id.rel_10).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(PhoneActivity.class);
			}
		});

		aq.find(R.id.rel_4).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tile checks only for a logged-in user; authenstate is not consulted.
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					goTo(RownumberActivity.class);
				}
			}
		});

		aq.find(R.id.rel_1).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					goTo(DepartmentActivity.class);
				}
			}
		});

		aq.find(R.id.rel_11).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// WebActivity receives the page key "keshi" and a display title as extras.
				goTo(WebActivity.class, new Intent().putExtra("page", "keshi")
						.putExtra("title", "科室介绍"));
			}
		});

		aq.find(R.id.rel_7).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(AssistantActivity.class);
			}
		});

		aq.find(R.id.rel_2).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					if (!Global.getUserInstance().getAuthenstate().equals("2")) {
						AlertDialog alertDialog = new AlertDialog(getContext(),
								"您的就诊人还没有认证或正在认证中,是否去认证?", "取消", "认证",
								new MDialogListener() {

									@Override
									public void onYes() {
										goTo(Patient_visitsActivity.class);
									}

									@Override
									public void onNO() {
									}
								});
						alertDialog.show();
					} else {
						goTo(Billpaymentctivity.class);
					}
				}
			}
		});

		aq.find(R.id.rel_8).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(GuideActivity.class);
			}
		});

		aq.find(R.id.rel_shop_1).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					// shop list not loaded yet
					if (shoplist.isEmpty()) {
						return;
					}
					Intent i = new Intent();
					// Both size branches pass entry 0, so any non-empty list opens
					// RenovationActivity with the first shop's id and name under request code 985.
					if (shoplist.size() == 1) {
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shopname", shoplist.get(0).getShopname());
					} else {
						i.putExtra("shop", shoplist.get(0).getShop());
						i.putExtra("shopname", shoplist.get(0).getShopname());
					}
					goToForResult(RenovationActivity.class, i, 985);
				}
			}
		});

		aq.find(R.id.rel_shop_2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					// Same authenstate gate. On success, the second loaded shop, index 1, is
					// passed, once the shop list has it.
					if (!Global.getUserInstance().getAuthenstate().equals("2")) {
						AlertDialog alertDialog = new AlertDialog(getContext(),
								"您的就诊人还没有认证或正在认证中,是否去认证?", "取消", "认证",
								new MDialogListener() {

									@Override
									public void onYes() {
										goTo(Patient_visitsActivity.class);
									}

									@Override
									public void onNO() {
									}
								});
						alertDialog.show();
					} else if (shoplist.size() > 1) {
						Intent i = new Intent();
						i.putExtra("shop", shoplist.get(1).getShop());
						i.putExtra("shopname", shoplist.get(1).getShopname());

						// With zero or one shop loaded, a tap from an authenticated user does
						// nothing.
						goToForResult(RenovationActivity.class, i, 985);
					}
				}
			}
		});

		aq.find(R.id.rel_5).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					if (!Global.getUserInstance().getAuthenstate().equals("2")) {
						AlertDialog alertDialog = new AlertDialog(getContext(),
								"您的就诊人还没有认证或正在认证中,是否去认证?", "取消", "认证",
								new MDialogListener() {

									@Override
									public void onYes() {
										goTo(Patient_visitsActivity.class);
									}

									@Override
									public void onNO() {
									}
								});
						alertDialog.show();
					} else {
						// The "type" extra of "1" is the only parameter passed to the query
						// screen.
						goTo(Hospital_queryActivity.class,
								new Intent().putExtra("type", "1"));
					}
				}
			}
		});

		aq.find(R.id.rel_6).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// rel_6 and image1 swap between two panel pairs: this tap shows rel111/lin111 and
				// hides rel222/lin222, and image1 does the reverse.
				aq.find(R.id.rel222).gone();
				aq.find(R.id.lin222).gone();
				aq.find(R.id.rel111).visible();
				aq.find(R.id.lin111).visible();

			}
		});

		aq.find(R.id.image1).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.find(R.id.rel111).gone();
				aq.find(R.id.lin111).gone();
				aq.find(R.id.rel222).visible();
				aq.find(R.id.lin222).visible();

			}
		});

		aq.find(R.id.rel_jiankang_2).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else {
					Intent i = new Intent();
					// Opens only when exactly three shops are loaded, using entry 2. Any other
					// count does nothing, and this tile has no authenstate check.
					if (shoplist.size() == 3) {
						i.putExtra("shop", shoplist.get(2).getShop());
						i.putExtra("shopname", shoplist.get(2).getShopname());
						goTo(DiscountShopActivity.class, i);
					}
				}
			}
		});

	}

	private void inittitlebar(View containerView) {
		// lv is assigned here rather than in initview, so the list listener set there depends on
		// this method running first.
		lv = (ListView) containerView.findViewById(R.id.lv);
		ImageTextView itv_1 = (ImageTextView) containerView
				.findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) containerView
				.findViewById(R.id.titlebar_title);

		itv_1.setImageResource(R.drawable.nav_man);
		itv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left title-bar icon toggles the side menu through the MainActivity instance.
				MainActivity.getInstance().toggleMenu();

			}
		});
		titlebar_title.setText("示例医疗中心");
	}

	@Override
	public String setParentTitle() {
		return null;
	}

	private void searchactivity() {
		// The ad request passes "1". Faults and errors are ignored, which leaves the carousel
		// unbuilt.
		Global.searchactivity(aq, "1", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("轮播图" + response);
				// The list is cleared before parsing. If getString or parsing throws, adlist stays
				// empty and neither showAds nor autoScrollAd runs.
				adlist.clear();
				try {
					adlist = JsonUtils.parseAdList(response.getString("data"));
					showAds();
					autoScrollAd();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void shoplist() {
		Global.shoplist(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的装修建材" + response);
				// Unlike adlist, the same list object is cleared and refilled, so on a parse
				// failure the tiles see an empty list. Message 1 is sent only after a successful
				// fill.
				shoplist.clear();
				try {
					String str = response.getString("data");
					ArrayList<ShopListBean> templist = JsonUtils
							.parse2pShopList(str);
					shoplist.addAll(templist);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Rows show hotline title and somark. getItem returns null and getItemId returns 0, so callers
	 * rely on the position alone.
	 */
	private class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new item_phone row is inflated on every call; convertView is not reused, and the
			// shou view is always hidden.
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_phone, null);

			TextView shou = (TextView) view.findViewById(R.id.shou);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			shou.setVisibility(View.GONE);
			tv_1.setText(hotlist.get(position).getTitle());
			tv_2.setText(hotlist.get(position).getSomark());

			return view;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 arrives after the shop list is filled, and message 9 after hotlist is
		// replaced.
		switch (msg.what) {
		case 1:

			// With a single shop, its shopatt decides whether it is kept as shop 1 or shop 2. Any
			// other shopatt value stores nothing. With more than one shop, the first goes to slot
			// 1 and the second to slot 2; with none, nothing is stored.
			if (shoplist.size() == 1) {
				// Example: a single shop with shopatt "2" is stored only through keepShop_2, and
				// slot 1 is left untouched.
				if (shoplist.get(0).getShopatt().equals("2")) {
					SharedPreferencesUtils.keepShop_2(g, shoplist.get(0).getShop());
				} else if(shoplist.get(0).getShopatt().equals("1")) {
					SharedPreferencesUtils.keepShop_1(g, shoplist.get(0).getShop());
				}
			} else if (shoplist.size() > 1) {
				SharedPreferencesUtils.keepShop_1(g, shoplist.get(0).getShop());
				SharedPreferencesUtils.keepShop_2(g, shoplist.get(1).getShop());
			}

			break;

		case 9:

			// A fresh adapter is set on each hotline result, so the list re-reads the current
			// hotlist.
			lv.setAdapter(new myAdapter());

			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	// 初始化图片轮播
	private void showAds() {
		System.out.println("轮播图数量" + adlist.size());
		// The view work is posted to the handler, so it runs on the handler's thread after the
		// callback returns. getView() must still return the fragment's view when it runs.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				viewpager_ad = (ChildViewPager) getView().findViewById(
						R.id.viewPager);
				ViewGroup group = (ViewGroup) getView().findViewById(
						R.id.viewGroup);
				if (group != null) {
					group.removeAllViews();
				}
				// Builds one 12x12 dot with 8-pixel margins per ad; only dot 0 starts focused.
				tips = new ImageView[adlist.size()];
				for (int y = 0; y < tips.length; y++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							12, 12);
					lp.setMargins(8, 8, 8, 8);
					imageView.setLayoutParams(lp);
					tips[y] = imageView;
					if (y == 0) {
						tips[y].setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[y].setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}

				// Reset so it matches the focused dot 0 and the first page of the new adapter.
				ad_currentItem = 0;

				final ArrayList<AdImageView> templist = new ArrayList<AdImageView>();
				// Each ad view opens ActivityDetailsActivity with the ad's title, its id and the
				// type "activity".
				for (final Ad adItem : adlist) {
					AdImageView ad = new AdImageView(getActivity(), adItem
							.getImage());
					ad.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("title", adItem.getTitle());
							i.putExtra("id", adItem.getId());
							i.putExtra("type", "activity");
							goTo(ActivityDetailsActivity.class, i);
						}
					});
					templist.add(ad);
				}

				// 让轮播内容展示
				viewpager_ad.setAdapter(new AdViewPagerAdapter(getActivity(),
						templist));

				// 设置 事件
				viewpager_ad
						.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageSelected(int arg0) {
								// Unfocuses the previous dot and focuses the new one. Taking the
								// modulo keeps the index inside tips. Example with 3 ads, moving
								// from page 2 to page 0: tips[2] is unfocused, tips[0] is focused,
								// and ad_currentItem becomes 0.
								tips[ad_currentItem]
										.setImageResource(R.drawable.page_indicator_unfocused);
								tips[arg0 % tips.length]
										.setImageResource(R.drawable.page_indicator_focused);
								ad_currentItem = arg0;
							}

						});
				viewpager_ad.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any action other than ACTION_UP cancels the pending advance. Lifting the
						// finger restarts it with a full 4000 ms delay. Returning false lets the
						// pager still handle the gesture.
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							autoScrollAd();
							break;
						default:
							stopScrollAd();
							break;
						}
						return false;
					}
				});
			}
		};
		handler.post(r);
	}

	private void autoScrollAd() {
		if (autoScrollAdRun == null) {
			autoScrollAdRun = new Runnable() {

				@Override
				public void run() {
					// Advances to (current + 1) modulo the ad count and reschedules itself. With 3
					// ads, page 2 wraps to 0. An empty adlist ends the chain.
					if (adlist.size() > 0) {
						viewpager_ad
								.setCurrentItem(
										(ad_currentItem + 1) % adlist.size(),
										true);
						autoScrollAd();
					}
				}
			};
		}

		// Removing any pending post first keeps at most one scheduled advance, for example when a
		// touch-up and a new ad response both restart the timer.
		stopScrollAd();
		handler.postDelayed(autoScrollAdRun, 4000);

	}

	private void stopScrollAd() {
		if (autoScrollAdRun != null) {
			handler.removeCallbacks(autoScrollAdRun);
		}
	}

	// the carousel stops with its view; a new view loads the ads again and restarts it
	@Override
	public void onDestroyView() {
		// The pending advance is removed before the view is torn down, so no post runs against the
		// old pager.
		stopScrollAd();
		super.onDestroyView();
	}

	private void hotline() {
		Global.hotline(false, aq, "O", "", "", new OnResultReturnListener() {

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
					// hotlist is swapped for the parsed list, then message 9 sets the adapter
					// through the handler. On a parse failure the old list and adapter remain.
					hotlist = JsonUtils.parse2HotlineBeanList(str);
					handler.sendEmptyMessage(9);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Receives the parsed friends list from user_friend_list.
	 */
	private ArrayList<FriendsBean> list = new ArrayList<FriendsBean>();

	private void user_friend_list(boolean isNeedLoading) {
		Global.user_friend_list(isNeedLoading, aq, new OnResultReturnListener() {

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
					// A parse failure leaves the previous list in place.
					list = JsonUtils.FriendsBean(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void refreshUI(Intent intent) {

	}

}
