package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.widget.TextView;

import com.lordenia.fragment.ShopFragment1;
import com.lordenia.fragment.ShopFragment2;
import com.lordenia.fragment.ShopFragment3;
import com.lordenia.hospital.AmbitusActivity;
import com.lordenia.hospital.PeripheryShopActivity;
import com.lordenia.hospital.ShopDetailsActivity;
import com.lordenia.hospital.ShopTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop: nearby shops, a shop's goods and cart, the cart tab, orders, addresses, favourites. */
public class ShopTest extends AppHarness {

	@Test
	public void nearbyShopsFilterAndOpen() {
		final PeripheryShopActivity a = Robolectric.buildActivity(PeripheryShopActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		waitCount(lv, 5);
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
		// category chooser: a big class filters the list
		click(a, R.id.rel_1);
		Intent req = shadowOf(a).peekNextStartedActivity();
		ShopTypeActivity t = next(a, ShopTypeActivity.class);
		ListView types = (ListView) t.findViewById(R.id.lv);
		waitCount(types, 4);
		row(types, 1).findViewById(R.id.txt).performClick();
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(req, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals("餐饮美食", text(a, R.id.txt_1));
		waitCount(lv, 2);
		// class popup: first level, then second level
		click(a, R.id.rel_2);
		View pop = popup();
		ListView lv2 = (ListView) pop.findViewById(R.id.lv_2);
		waitCount(lv2, 2);
		itemClick(lv2, 1);
		assertEquals("快餐", text(a, R.id.txt_2));
		waitCount(lv, 1);
		assertEquals("便民快餐", name(lv, 0));
		// order popup: nearest first
		click(a, R.id.rel_3);
		ListView order = (ListView) popup().findViewById(R.id.lv_1);
		waitCount(order, 4);
		itemClick(order, 1);
		waitCount(lv, 5);
		assertEquals("仁心大药房", name(lv, 0));
		itemClick(lv, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("R04", i.getStringExtra("shop"));
		// the small shops around, a tap dials
		click(a, R.id.itv_2);
		AmbitusActivity m = next(a, AmbitusActivity.class);
		ListView ml = (ListView) m.findViewById(R.id.lv);
		waitCount(ml, 5);
		itemClick(ml, 3);
		assertEquals("tel:02423100004", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void shopDetailsGoodsAppraisalsInfo() {
		login();
		ShopDetailsActivity d = Robolectric.buildActivity(ShopDetailsActivity.class,
				new Intent().putExtra("shop", "R01").putExtra("shopname", "康宁餐厅")).setup().get();
		assertEquals("康宁餐厅", text(d, R.id.titlebar_title));
		// goods: the shop's part types and their goods; the add button puts one into the cart
		View goods = page(d, ShopFragment1.class);
		ListView lv1 = (ListView) goods.findViewById(R.id.lv1);
		waitCount(lv1, 1);
		assertEquals("低盐营养套餐", name(lv1, 0));
		row(lv1, 0).findViewById(R.id.btn_buy).performClick();
		assertEquals("已加入购物车", toast());
		// appraisals
		ListView ap = (ListView) page(d, ShopFragment2.class).findViewById(R.id.lv);
		waitCount(ap, 2);
		assertEquals("饭菜清淡可口,送餐准时。", ((TextView) row(ap, 0).findViewById(R.id.txt1)).getText().toString());
		// the shop's info and phones, a tap dials
		click(d, R.id.tv3);
		View info = page(d, ShopFragment3.class);
		ListView phones = (ListView) info.findViewById(R.id.lv);
		waitCount(phones, 1);
		assertEquals("示例路11号", ((TextView) info.findViewById(R.id.tv3)).getText().toString());
		itemClick(phones, 0);
		assertEquals("tel:02423100001", shadowOf(d).getNextStartedActivity().getDataString());
	}

	// ------------------------------------------------------------------ helpers

	static View page(android.support.v4.app.FragmentActivity a, Class<?> c) {
		idleUntil(new Check() {
			public boolean holds() {
				return true;
			}
		});
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + c.getSimpleName());
	}

	static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	static void itemClick(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
		idleUntil(new Check() {
			public boolean holds() {
				return true;
			}
		});
	}

	static String name(ListView lv, int pos) {
		return ((TextView) row(lv, pos).findViewById(R.id.tv_name)).getText().toString();
	}

	static void waitCount(final ListView lv, final int n) {
		idleUntil(new Check() {
			public boolean holds() {
				Adapter ad = lv.getAdapter();
				return ad != null && ad.getCount() == n;
			}
		});
	}

	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	static String toast() {
		idleUntil(new Check() {
			public boolean holds() {
				return true;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}
}
