/*
 * Hosts the main screen: a sliding side menu with logout, update check, feedback and contact
 * entries, and a five-page pager driven by a bottom bar. onCreate stores the activity in a static
 * field, sets the layout, then wires the menu and the pager, so both find their views only after
 * the layout exists. The bar and the pager keep each other in step: a bar tap moves the pager, and
 * a page change moves the bar's selection. The update check asks the server through Global and,
 * when a download URL comes back, offers to start DownService with it.
 */
package com.lordenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordenia.fragment.Fragment1;
import com.lordenia.fragment.Fragment2;
import com.lordenia.fragment.Fragment3;
import com.lordenia.fragment.Fragment4;
import com.lordenia.fragment.Fragment5;
import com.lordenia.hospital.FeedbackActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.lm.Global;
import com.lordenia.ui.BottomNaviView;
import com.lordenia.ui.CircleUserImageViews;
import com.lordenia.ui.MViewPager;
import com.lordenia.ui.SlidingMenu;
import com.lordenia.ui.UpdateDialog;
import com.lordenia.utils.MDialogListener;
import com.prilabex.BaseActivity;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SystemUtils;
import com.rallera.DownService;
import com.rentatec.thm.AboutActivity;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：侧滑菜单 + 五个页面（首页、就诊记录、购物车、我、消息），页面只随底部栏切换。
 */
public class MainActivity extends BaseActivity {
	/**
	 * Set in onCreate to the most recently created instance; getInstance returns null until one
	 * has been created.
	 */
	private static MainActivity instance;
	public MViewPager viewPager;
	private BottomNaviView bottomNaviView;
	private SlidingMenu menu;
	/**
	 * Filled once by initpager; the adapter hands out these exact fragment instances, so list
	 * order is page order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		// initmenu and initpager both look up views, so they must run after setContentView.
		initmenu();
		initpager();
	}

	/**
	 * 页面顺序与底部栏图标一致：首页、就诊记录、购物车、我、消息
	 */
	private void initpager() {
		fragments.add(new Fragment1());
		fragments.add(new Fragment2());
		fragments.add(new Fragment4());
		fragments.add(new Fragment5());
		fragments.add(new Fragment3());
		viewPager = (MViewPager) findViewById(R.id.mvp);
		// A limit of size minus one (4 for five pages) keeps every page alive, so switching tabs
		// never rebuilds a page's view.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		bottomNaviView = (BottomNaviView) findViewById(R.id.ll_bottom);
		bottomNaviView.setOnBottomItemClickListener(new BottomNaviView.OnBottomNaviViewClickListener() {
			@Override
			public boolean onItemClick(int index) {
				// Passing false jumps straight to the page, without the sliding animation.
				viewPager.setCurrentItem(index, false);
				return true;
			}
		});
		// 代码切换页面时（如“我”里的就诊记录）底部栏跟着变
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				bottomNaviView.setSelection(position);
			}
		});
		// Marks the first tab at start, since the page listener is not told about the page the
		// pager opens on.
		bottomNaviView.setSelection(0);
	}

	private void initmenu() {
		menu = (SlidingMenu) findViewById(R.id.id_menu);
		aq.find(R.id.quit).clicked(new View.OnClickListener() {//退出登录
			@Override
			public void onClick(View v) {
				Global.logout();
				// NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
				// Back on the login screen cannot return here.
				goTo(LoginActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});
		aq.find(R.id.update).clicked(new View.OnClickListener() {//检查更新
			@Override
			public void onClick(View v) {
				updatecheck();
			}
		});
		aq.find(R.id.yijian).clicked(new View.OnClickListener() {//意见反馈
			@Override
			public void onClick(View v) {
				goTo(FeedbackActivity.class);
			}
		});
		aq.find(R.id.lianxi).clicked(new View.OnClickListener() {//联系我们
			@Override
			public void onClick(View v) {
				goTo(AboutActivity.class);
			}
		});
	}

	/**
	 * 打开或关闭侧滑菜单
	 */
	public void toggleMenu() {
		menu.toggle();
	}

	/**
	 * 菜单头像随用户信息刷新（如修改头像后返回）
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// With no logged-in user, the menu keeps whatever picture it already shows.
		if (Global.getUserInstance() != null) {
			((CircleUserImageViews) findViewById(R.id.iamge_head)).setImageUrl2(Global.getUserInstance().getImageurl());
		}
	}

	/**
	 * 检查更新：有新版本时 data 为 {version, url, content}，否则为空
	 */
	private void updatecheck() {
		Global.updatecheck(aq, SystemUtils.getAppVersion(this), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject json) {
				try {
					JSONObject data = json.optJSONObject("data");
					// A missing data object and an empty url both mean no update. For example, a
					// reply of {"data":{}} only shows the toast.
					if (data == null || data.optString("url").equals("")) {
						showToast("当前已是最新版本");
						return;
					}
					// Declared final so the dialog listener below can capture it.
					final String url = data.getString("url");
					UpdateDialog dialog = new UpdateDialog(MainActivity.this, "发现新版本" + data.optString("version"),
							"以后再说", "立即更新", data.optString("content"), new MDialogListener() {
								@Override
								public void onYes() {
									// The download runs in DownService, which receives the address
									// as the "url" extra.
									startService(new Intent(MainActivity.this, DownService.class).putExtra("url", url));
								}

								@Override
								public void onNO() {
								}
							});
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
