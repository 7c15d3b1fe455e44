/*
 * Checks rules in the ui classes that screens depend on. These are pinyin initials and department
 * sort order, XListView's header offset and single load-more, and the date picker clamping the day
 * to the month. They are also the ad pager clearing its touching flag on a cancel, and the image
 * views reporting a load to the listener given with the url.
 */
package com.lordenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lordenia.lm.Global;
import com.lordenia.model.DeartentBean;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prilabex.OnNetImageLoadListener;
import com.rentatec.thm.AppHarness;
import com.rentatec.thm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.Backend;

/** Rules of the ui classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void pinyinGivesEachChineseCharactersInitial() {
		// Each Chinese character becomes its lower-case pinyin initial; i, u and v never occur
		// because no pinyin syllable starts with them.
		assertEquals("abcdefghjklmnopqrstwxyz", PinyinUtils.getPingYin("啊白菜的饿发个哈几可了吗你哦怕去人是他哇下呀座"));
		assertEquals("Bcs", PinyinUtils.getPingYin("B超室"));
		// Latin letters and digits pass through unchanged, e.g. "120" stays "120".
		assertEquals("120jjzx", PinyinUtils.getPingYin("120急救中心"));
	}

	/** DepartmentActivity sorts its departments under "@" first, A-Z, then "#", each group in server order. */
	@Test
	public void departmentSortKeepsGroupsAndOrderWithManyEntries() {
		List<DeartentBean> list = new ArrayList<DeartentBean>();
		// 32 keys mixing "@", letters and "#", with many ties, so the order inside each group is
		// tested.
		for (char c : "@CC@##BCCC#CC#B@CC@CBCACBC#ACB@@".toCharArray()) {
			DeartentBean b = new DeartentBean();
			b.setEmplnoflet(String.valueOf(c));
			list.add(b);
		}
		List<DeartentBean> expected = new ArrayList<DeartentBean>(list);
		// Mapping '@' to a space and '#' to '~' puts them before and after the letters;
		// Collections.sort is stable, so ties keep input order.
		Collections.sort(expected, Comparator.comparing((DeartentBean b) -> b.getEmplnoflet().replace('@', ' ').replace('#', '~')));
		Collections.sort(list, new PinyinComparator());
		// Element by element, the comparator must give the same grouping and keep the order within
		// each group.
		assertEquals(expected, list);
	}

	/** List screens (e.g. MyOrderActivity) read row arg2 - 1; paging loads the next page once per stopLoadMore. */
	@Test
	public void xListViewRowsFollowTheHeaderAndTheFooterLoadsMoreOnce() {
		XListView lv = new XListView(activity);
		lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		// Position 0 is the header row, so the first item "a" sits at 1.
		assertEquals("a", lv.getItemAtPosition(1));
		final int[] loads = {0};
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads[0]++;
			}
		});
		lv.setPullLoadEnable(true);
		// Two items plus the header and the footer put the footer at position 3.
		View more = lv.getAdapter().getView(3, null, lv).findViewById(R.id.xlistview_footer_content);
		more.performClick();
		// The second click comes while a load is still running and must not start another.
		more.performClick();
		assertEquals(1, loads[0]);
		// Ends the running load so that the footer can trigger the next page.
		lv.stopLoadMore();
		more.performClick();
		assertEquals(2, loads[0]);
	}

	/** RemindDetailsActivity's start date: a month too short for the chosen day gives its last day. */
	@Test
	public void datePickerSendsTheChosenDayClampedToTheMonth() {
		final String[] got = new String[1];
		// The start time is 2024-01-31 09:30:00.
		DatePickerPopWindow w = new DatePickerPopWindow(activity, "20240131093000", new DatePickerPopWindow.OnButtonListenet() {
			public void onDisLitener() {
			}

			public void onOkLitener(String day) {
				got[0] = day;
			}
		});
		View month = w.getContentView().findViewById(R.id.month);
		// One 40 dp drag upward moves the month wheel on by one, from January to February.
		float step = 40 * activity.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
		month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - step, 0));
		w.getContentView().findViewById(R.id.txt_ok).performClick();
		// February 2024 has 29 days, so day 31 is clamped to 29.
		assertEquals("2024-02-29", got[0]);
	}

	/** The ad carousel's pager: a touch the parent takes over (cancelled) ends the touching, as a release does. */
	@Test
	public void adPagerTouchEndsWhenTheGestureIsCancelled() {
		ChildViewPager pager = new ChildViewPager(activity);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The cancel stands in for a release, and the flag must be cleared by it.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 40, 0));
		assertFalse(Global.mRollViewPagerTouching);
	}

	/** An ad image made from a picture shows that picture. */
	@Test
	public void adImageMadeFromABitmapShowsIt() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The view must hold the very Bitmap it was given.
		assertSame(bitmap, ((BitmapDrawable) new AdImageView(activity, bitmap).getDrawable()).getBitmap());
	}

	/** The network image views tell the listener given with the url when the picture has loaded. */
	@Test
	public void netImageViewsTellTheirListenerWhenLoaded() {
		// Starts the backend that serves the image urls.
		Backend.start();
		final List<String> loaded = new ArrayList<String>();
		// Extends SimpleImageLoadingListener to get no-op callbacks for the other events, and
		// implements OnNetImageLoadListener so setImageUrl accepts it.
		class Listener extends SimpleImageLoadingListener implements OnNetImageLoadListener {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loaded.add(view.getClass().getSimpleName());
			}
		}
		new AdImageView(activity).setImageUrl(Backend.BASE + "images/ad_1.png", new Listener());
		new NetImageView(activity).setImageUrl(Backend.BASE + "images/goods_1.png", new Listener());
		new NetImageZj(activity).setImageUrl(Backend.BASE + "images/expert_1.png", new Listener());
		// The loads may finish in any order, so only the count of three is awaited.
		AppHarness.idleUntil(() -> loaded.size() == 3);
	}
}
