/*
 * Shows a shop's goods as swipeable tabs, one tab per part type fetched from the server for the
 * shop passed in the intent. onCreate reads the intent extras and starts the part-type request.
 * The response callback appends the types to shoptypelist and posts message 1. handleMessage then
 * builds the tab titles, attaches the pager adapter and styles the navigation bar. The adapter
 * reads the same shoptypelist, so the list must be filled before message 1 is handled.
 */
package com.rentatec.thm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordenia.fragment.DisShopFragment;
import com.lordenia.lm.Global;
import com.lordenia.model.Goodsbean;
import com.lordenia.model.ShoppingTypeBean;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.NavitationLayout;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountShopActivity extends BaseActivity implements Handler.Callback{
	private ViewPager viewpager;
	private ArrayList<ShoppingTypeBean> shoptypelist=new ArrayList<ShoppingTypeBean>();
	private ArrayList<Goodsbean> goodslist=new ArrayList<Goodsbean>();
	private List<Fragment> fragmentlist=new ArrayList<Fragment>();
	private NavitationLayout navitationLayout;
	private String shop,shopname;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_shop);
		// The handler must exist before initview, because initview starts the request whose
		// callback posts to it; initTitlebar comes after initview because it shows the shopname
		// read there.
		handler=new Handler(this);
		initview();
		initTitlebar();
	}
	private void initview() {
		navitationLayout=(NavitationLayout) findViewById(R.id.bar);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		shopname=getIntent().getStringExtra("shopname");
		shop=getIntent().getStringExtra("shop");
		parttype();
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(shopname);
		ImageTextView itv_2=(ImageTextView)findViewById(R.id.itv_2);
		ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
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
				Intent i=new Intent();
				i.putExtra("shop", shop);
			}
		});
	}
	private void parttype()
	{
		Global.parttype(aq, shop, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException exception) {
				
			}
			
			@Override
			public void onComplete(JSONObject responseObject) {
				try {
					String str=responseObject.getString("data");
					
					List<ShoppingTypeBean> templist=JsonUtils.parse2pShoptypeList(str);
					// An empty response posts nothing, so the pager is left without an adapter and
					// no tabs appear.
					if(templist.size()>0)
					{
						shoptypelist.addAll(templist);
						handler.sendEmptyMessage(1);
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
		case 1:
			
			// Tab titles follow list order, so tab i and page i describe the same part type; with
			// types named A and B this builds [A, B] and two pages.
			int size=shoptypelist.size();
			String[] str=new String[size];
			for(int i=0;i<size;i++)
			{
				str[i]=shoptypelist.get(i).getParttypename();
			}
			ViewPagerAdapter viewPagerAdapter1=new ViewPagerAdapter(getSupportFragmentManager());
			viewpager.setAdapter(viewPagerAdapter1);
			navitationLayout.setViewPager(this, str, viewpager,R.color.bottom_text_color_selected,R.color.bottom_text_color_selected, 16, 16, 0, 0, true);
			navitationLayout.setBgLine(this, 1, R.color.white); 
			navitationLayout.setNavLine(this, 1, R.color.bottom_text_color_selected, 0);
			break;
		default:
			break;
		}
		return false;
	}
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count equals the number of fetched part types, read live from shoptypelist.
			return shoptypelist.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new DisShopFragment whose arguments carry the shop, part type code
			// and part type name of the entry at the same position as its tab.
			Fragment ft = new DisShopFragment();
			Bundle args = new Bundle();
			args.putString("shop", shoptypelist.get(position).getShop());
			args.putString("parttype", shoptypelist.get(position).getParttype());
			args.putString("parentname", shoptypelist.get(position).getParttypename());
			ft.setArguments(args);
			return ft;
		}

	}
}
