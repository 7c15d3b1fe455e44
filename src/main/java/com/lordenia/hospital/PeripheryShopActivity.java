/*
 * Shows nearby shops under an ad carousel, with three filter tabs: a category screen opened for a
 * result, a two-level category popup and an ordering popup. Each request goes through Global with
 * a callback; its onComplete replaces a list field and sends an empty Handler message whose code
 * (0 to 3) tells handleMessage which adapter to rebuild. The lists, the current popupWindow and
 * lv_1 are shared between the popups, the callbacks and handleMessage. The handler must exist
 * before any request starts, and the filter bar lin moves between lin_1 and search01 depending on
 * how far the page has scrolled past searchLayoutTop.
 */
package com.lordenia.hospital;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.adapter.AdViewPagerAdapter;
import com.lordenia.adapter.PopAdapters;
import com.lordenia.adapter.PopAdapterss;
import com.lordenia.adapter.PopAdaptersss;
import com.lordenia.adapter.ShopAdapter;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.lordenia.model.Aroundclassone;
import com.lordenia.model.Shopbean;
import com.lordenia.ui.AdImageView;
import com.lordenia.ui.ChildViewPager;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.MyScrollView;
import com.lordenia.ui.StaticListView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback receives the list-ready messages from the network callbacks, and
 * OnScrollListener lets the filter bar stick to the top.
 */
public class PeripheryShopActivity extends BaseActivity implements Handler.Callback,MyScrollView.OnScrollListener{
	private LinearLayout search01;
	private ChildViewPager viewpager_ad;//广告
	/**
	 * First-level categories for the category popup; replaced whole by each parse result, so an
	 * adapter built earlier keeps pointing at the old list.
	 */
	private ArrayList<Aroundclassone> list1 = new ArrayList<>();
	private PopAdapters adapter1;
	private PopAdapterss adapter2;
	private PopAdaptersss adapter3;
	private ArrayList<Aroundclassone> list2 =  new ArrayList<>();
	private ArrayList<Aroundclassone> list3 =  new ArrayList<>();
	
	private LinearLayout lin_1;
	private ImageView [] tips;
	private Runnable autoScrollAdRun;//广告轮播图
	/**
	 * Index of the ad page last reported by onPageSelected; both the focused dot and the next
	 * auto-scroll target are worked out from it.
	 */
	private int ad_currentItem = 0; //当前轮播页
	private Handler handler;
	private MyScrollView myScrollView;
	private String shoptype;
	private StaticListView lv;
	private ShopAdapter shopadapter;
	private ArrayList<Shopbean> shoplist =  new ArrayList<>();
	private TextView txt_1;
	private ImageView image1,image2,image3;
	private ListView lv_1,lv_2;
	private String communityguid;
	/**
	 * Request code that onActivityResult matches for the category screen's reply.
	 */
	private static final int ONESHOPTYPE = 1;
	/**
	 * Scroll offset at which the filter bar docks; it stays 0 until the first window focus, so
	 * until then any scroll position docks the bar.
	 */
	private int searchLayoutTop;
	private TextView txt_11,txt_22,txt_33,txt_2,txt_3;
	private ArrayList<Ad> adlist;//广告列表
	private PopupWindow popupWindow;
	private LinearLayout lin;
	private RelativeLayout rl_ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periphery_shop);
		communityguid = SharedPreferencesUtils.readXiaoquID(g);
		viewinit();
		initTitlebar();
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Read here rather than in onCreate because getBottom returns 0 until the layout has
			// been measured and placed.
			searchLayoutTop = rl_ad.getBottom();
		}
	}
	private void viewinit() {
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		search01 = (LinearLayout) findViewById(R.id.search01);
		lin = (LinearLayout) findViewById(R.id.lin);
		rl_ad  = (RelativeLayout) findViewById(R.id.rl_ad);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		myScrollView.setOnScrollListener(this);
		// Created before searchactivity() because the request callbacks post to and message this
		// handler; since it is built on the main thread, handleMessage runs there.
		handler = new Handler(this);
		lv = (StaticListView) findViewById(R.id.lv);
		searchactivity();
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_11 = (TextView) findViewById(R.id.txt_11);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_22 = (TextView) findViewById(R.id.txt_22);
		txt_33 = (TextView) findViewById(R.id.txt_33);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		
		// Each tab handler highlights its own tab in purple (rgb 102,69,153 equals #664599),
		// resets the other two to white and black, scrolls the bar to the top and then opens its
		// picker.
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_11.setBackgroundColor(Color.rgb(102, 69, 153));
				txt_22.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_33.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_1.setTextColor(Color.parseColor("#664599"));
				txt_2.setTextColor(Color.parseColor("#000000"));
				txt_3.setTextColor(Color.parseColor("#000000"));
				image1.setImageResource(R.drawable.xiala_1);
				image2.setImageResource(R.drawable.xiala);
				image3.setImageResource(R.drawable.xiala);
				// The scroll is posted to run after the click has been handled; reaching
				// searchLayoutTop makes onScroll dock the filter bar.
				myScrollView.post(new Runnable() {
					
					@Override
					public void run() {
						myScrollView.smoothScrollTo(0, searchLayoutTop);
					}
				});
				// The chosen category comes back through onActivityResult under ONESHOPTYPE.
				goToForResult(ShopTypeActivity.class, ONESHOPTYPE);
			}
		});
		
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_11.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_22.setBackgroundColor(Color.rgb(102, 69, 153));
				txt_33.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_1.setTextColor(Color.parseColor("#000000"));
				txt_2.setTextColor(Color.parseColor("#664599"));
				txt_3.setTextColor(Color.parseColor("#000000"));
				image1.setImageResource(R.drawable.xiala);
				image2.setImageResource(R.drawable.xiala_1);
				image3.setImageResource(R.drawable.xiala);
				myScrollView.post(new Runnable() {
					
					@Override
					public void run() {
						myScrollView.smoothScrollTo(0, searchLayoutTop);
					}
				});
				showPop();
			}
		});
		
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_11.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_22.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_33.setBackgroundColor(Color.rgb(102, 69, 153));
				txt_1.setTextColor(Color.parseColor("#000000"));
				txt_2.setTextColor(Color.parseColor("#000000"));
				txt_3.setTextColor(Color.parseColor("#664599"));
				image1.setImageResource(R.drawable.xiala);
				image2.setImageResource(R.drawable.xiala);
				image3.setImageResource(R.drawable.xiala_1);
				myScrollView.post(new Runnable() {
					
					@Override
					public void run() {
						myScrollView.smoothScrollTo(0, searchLayoutTop);
					}
				});
				showpops();
			}
		});
		
		
		
		// position indexes shoplist directly; this lines up because message 2 builds shopadapter
		// from the same list.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent();
				i.putExtra("shop", shoplist.get(position).getShop());
				i.putExtra("shopname", shoplist.get(position).getShopname());
				goTo(ShopDetailsActivity.class,i);
			}
		});
		
	}
	
	
	//点击了分类
	private void showPop(){
		// Each call builds a new PopupWindow and overwrites popupWindow and lv_1, so the message-0
		// reply fills this popup's list.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_item,null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可点击
		// Alpha 80 out of 255 makes the popup's root background mostly see-through; the layout
		// root must have a background or getBackground returns null.
		view.getBackground().setAlpha(80);
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.PopAnimationPreview);
		// A non-null background is what lets the popup close on an outside touch or Back on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(txt_11,0,0);
		lv_1 = (ListView) view.findViewById(R.id.lv_1);
		lv_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_2 = (ListView) view.findViewById(R.id.lv_2);
		// The reply to this call (message 0) fills lv_1 and then loads the second level for the
		// first entry on its own.
		aroundclassone();//调用周边小类的 第一级目录接口
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Loading the picked category's children refills lv_2 through message 1.
				aroundclasstwo(list1.get(position).getAroundclassone());
				lv_1.setItemChecked(position, true);
				adapter1.notifyDataSetChanged();
			}
		});
		
		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A second-level pick filters shops by that value only; the other three filters
				// are sent as empty strings.
				String  type = list2.get(position).getAroundclasstwo();
				aroundshoplist("", "", type, "");
				txt_2.setText(list2.get(position).getAroundclasstwoname());
				popupWindow.dismiss();
			}
		});
		
		
		
		
	}
	
	//点击了智能排序
	private void showpops(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_two,null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		view.getBackground().setAlpha(80);
		popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可点击
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.PopAnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(txt_11,0,0);
		// Replaces the BitmapDrawable set a few lines up, after the popup is already showing.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//实例化一个ColorDrawable颜色为半透明  
        popupWindow.setBackgroundDrawable(dw);  
		
		// In this layout lv_1 is the only list; message 3 gives it the ordering options.
		lv_1 = (ListView) view.findViewById(R.id.lv_1);
		lv_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		intelligenorder();//调用智能排序接口
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The chosen entry's intelligen value is sent as the ordering parameter, and all
				// other filters are cleared.
				String type = list3.get(position).getIntelligen();
				aroundshoplist("", "", "", type);
				popupWindow.dismiss();
			}
		});
	}
	
	private void initTitlebar() {//标题栏 左右
		aq.find(R.id.titlebar_title).text("周边商家");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_2.setText("周边小店");
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goTo(AmbitusActivity.class);
			}
		});
	}
	
	//调用周边商家小类的 第一级目录接口
	private void aroundclassone() {
		// The list is emptied before the request, so a fault or error, whose handlers do nothing,
		// leaves it empty.
		list1.clear();
		Global.aroundclassone(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				String str;
				try {
					str = json.getString("data");
					// Reassigned rather than filled in place, so handleMessage case 0 has to build
					// a new adapter over the new list.
					list1 = JsonUtils.parse2oneList(str);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void aroundclasstwo(String aroundclasstwo){
		// Clearing empties the list that the old adapter2 still holds, and notifying hides its
		// rows while the new request is pending.
		list2.clear();
		if (adapter2 != null) {
			adapter2.notifyDataSetChanged();
		}
		Global.aroundclasstwo(aq, aroundclasstwo, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				String str;
				try {
					str = json.getString("data");
					list2 = JsonUtils.parse2oneList(str);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	@Override
	public boolean handleMessage(Message arg0) {
		
		// Codes: 0 is first-level categories, 1 is second-level, 2 is shops and 3 is ordering
		// options; each builds a fresh adapter over the list that was just replaced.
		switch (arg0.what) {
		case 0:
			adapter1 = new PopAdapters(this, list1, lv_1);
			lv_1.setAdapter(adapter1);
			// The first row is checked even when list1 is empty; the guard below skips the
			// second-level request in that case.
			lv_1.setItemChecked(0, true);
			if (!list1.isEmpty()) {
				aroundclasstwo(list1.get(0).getAroundclassone());
			}
			break;
		case 1:
			adapter2 = new PopAdapterss(this, list2);
			lv_2.setAdapter(adapter2);
			break;
		case 2:
			shopadapter = new ShopAdapter(this, shoplist);
			lv.setAdapter(shopadapter);
			break;
		case 3:
			adapter3 = new PopAdaptersss(this, list3);
			lv_1.setAdapter(adapter3);
			break;
		}
		// Returning false lets Handler.handleMessage run as well, which does nothing here because
		// the Handler is not subclassed.
		return false;
	}

	
	private void searchactivity() {
		// The shop list loads on fault, error and success alike, so shops still show when the ads
		// fail; on success it loads only after "data" is read.
		Global.searchactivity(aq, "5", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				aroundshoplist("", "", "", "");
			}
			
			@Override
			public void onError(MAppException exception) {
				aroundshoplist("", "", "", "");
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					adlist = JsonUtils.parseAdList(json.getString("data"));
					aroundshoplist("", "", "", "");
					// The carousel starts only when at least one ad came back.
					if(adlist != null && adlist.size() != 0){
						showAds();
						autoScrollAd();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	private void showAds() {
		// Posted through the handler so that the views are built on the main thread.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				viewpager_ad = (ChildViewPager) findViewById(R.id.viewPager);
				ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
				tips = new ImageView[adlist.size()];
				// One 12 by 12 dot with an 8-pixel margin is made for each ad, and only the first
				// starts out focused.
				for (int y = 0; y < tips.length; y++) {
					ImageView imageView = new ImageView(PeripheryShopActivity.this);
					LayoutParams lp = new LayoutParams(12,12);
					lp.setMargins(8, 8, 8, 8);
					imageView.setLayoutParams(lp);
					tips[y] = imageView;
					if (y == 0) {
						tips[y]
								.setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[y]
								.setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}
				ad_currentItem = 0;
				ArrayList<AdImageView> templist = new ArrayList<>();
				// Each ad becomes its own page, and a tap on it opens the activity details for
				// that ad's id and title.
				for(final Ad item:adlist){
					AdImageView ad = new AdImageView(PeripheryShopActivity.this, item.getImage());
					ad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("title", item.getTitle());
							i.putExtra("id", item.getId());
							i.putExtra("type", "activity");
							goTo(ActivityDetailsActivity.class, i);
						}
					});
					templist.add(ad);
				}
				
				viewpager_ad.setAdapter(new AdViewPagerAdapter(PeripheryShopActivity.this, templist));// 设置填充ViewPager页面的适配器
				viewpager_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int position) {
					}

					@Override
					public void onPageScrolled(int position, float arg1,
							int arg2) {
					}

					@Override
					public void onPageSelected(int position) {
						// The dot for the previous page is unfocused and position modulo the dot
						// count is focused; with 3 ads, selecting page 2 focuses dot 2.
						tips[ad_currentItem]
								.setImageResource(R.drawable.page_indicator_unfocused);
						tips[position % (tips.length)]
								.setImageResource(R.drawable.page_indicator_focused);
						ad_currentItem = position;
					}
				});
				// Any touch other than ACTION_UP pauses autoplay and a release restarts the
				// 4-second timer; returning false still lets the pager handle the swipe.
				viewpager_ad.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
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
		// A single Runnable is made lazily so that removeCallbacks can find it again later.
		if (autoScrollAdRun == null) {
			autoScrollAdRun = new Runnable() {
				@Override
				public void run() {
					// Moves to the next page, wrapping around: with 3 ads, page 2 goes to (2+1)%3
					// = 0; it then calls autoScrollAd again to make a 4000 ms loop.
					viewpager_ad.setCurrentItem(
							(ad_currentItem + 1) % adlist.size(), true);
					autoScrollAd();
				}
			};
		}
		// Removing any pending copy first keeps at most one scheduled, so repeated calls reset the
		// delay instead of stacking timers.
		stopScrollAd();
		handler.postDelayed(autoScrollAdRun, 4000);
	}

	private void stopScrollAd() {
		if (autoScrollAdRun != null) {
			handler.removeCallbacks(autoScrollAdRun);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the loop so that the posted runnable does not drive the pager after the activity
		// is gone.
		stopScrollAd();
		super.onDestroy();
	}
	
	/**
	 * The callers fill at most one of the four filters and leave the rest as empty strings.
	 */
	private void aroundshoplist(String smlclass,String bigclass,String aroundclasstwo,String intelligen){
		// Emptying and notifying the current adapter removes the old rows at once, so clicks while
		// loading cannot pick a shop from an earlier result.
		shoplist.clear();
		if (shopadapter != null) {
			shopadapter.notifyDataSetChanged();
		}
		Global.aroundshoplist(aq, smlclass, bigclass, aroundclasstwo, intelligen, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				String str;
				try {
					str = json.getString("data");
					shoplist = JsonUtils.parse2ShopList(str);
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ONESHOPTYPE:
			// data is null when the category screen closes without returning an intent.
			if(data != null){
				shoptype = data.getStringExtra("shoptype");
				String typename = data.getStringExtra("shopname");
				String type = data.getStringExtra("type");
				txt_1.setText(typename);
				// A "one" result filters by shoptype as bigclass and a "two" result as smlclass;
				// any other type only changes the label.
				if(type.equals("one")){
					aroundshoplist("", shoptype, "", "");
				}else if(type.equals("two")){
					aroundshoplist(shoptype, "", "", "");
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void intelligenorder(){
		// The reply (message 3) puts the options into the lv_1 of the ordering popup that was open
		// last.
		list3.clear();
		Global.intelligenorder(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				String str;
				try {
					str = json.getString("data");
					list3 = JsonUtils.parse2oneList(str);
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onScroll(int scrollY) {
		// 当滚动的距离大于或等于搜索框的上偏移量时，重新设置搜索框的父布局
		if(scrollY >= searchLayoutTop){
			// The parent check avoids moving the bar again on every scroll event; the view is
			// removed from its old parent first because addView throws if it still has one.
			if(lin.getParent() != search01){
				lin_1.removeView(lin);
				search01.addView(lin);
				rl_ad.setVisibility(View.VISIBLE);
				lin_1.setVisibility(View.VISIBLE);
			}
		}else{
			if(lin.getParent() != lin_1){
				search01.removeView(lin);
				lin_1.addView(lin);
				rl_ad.setVisibility(View.VISIBLE);
				lin_1.setVisibility(View.VISIBLE);
			}
		}
	}
}
