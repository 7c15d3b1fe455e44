/*
 * Exercises the shop screens under Robolectric against the test backend, whose carts, addresses,
 * orders and favourites last across screens within a test. Tests build activities and wait through
 * idleUntil-based checks for list counts, popups, toasts or new adapters. They then tap views and
 * read the intent the screen started. Robolectric does not return results from child screens on
 * its own. So a request intent is peeked before next() takes it, and it is handed back with
 * receiveResult together with the child's result code and intent. Helpers at the end cover
 * touches, placing an order through the order screen, waiting on the my-orders list and reading
 * popups.
 */
package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordenia.adapter.OrderAdapter;
import com.lordenia.fragment.Fragment4;
import com.lordenia.fragment.ShopFragment1;
import com.lordenia.fragment.ShopFragment2;
import com.lordenia.fragment.ShopFragment3;
import com.lordenia.hospital.ActivityDetailsActivity;
import com.lordenia.hospital.AddAddrActivity;
import com.lordenia.hospital.AddressActivity;
import com.lordenia.hospital.AmbitusActivity;
import com.lordenia.hospital.BaiduMapActivity;
import com.lordenia.hospital.FavListActivity;
import com.lordenia.hospital.GoodDetailActivity;
import com.lordenia.hospital.LookCommActivity;
import com.lordenia.hospital.ModifyAddrActivity;
import com.lordenia.hospital.MyOrderActivity;
import com.lordenia.hospital.OrderActivity;
import com.lordenia.hospital.OrderDetailActivity;
import com.lordenia.hospital.OrderdocnoappraisedoActivity;
import com.lordenia.hospital.PanicbuyingActivity;
import com.lordenia.hospital.PayActivity;
import com.lordenia.hospital.PeripheryShopActivity;
import com.lordenia.hospital.RenovationActivity;
import com.lordenia.hospital.ShopDetailsActivity;
import com.lordenia.hospital.ShopTypeActivity;
import com.lordenia.model.Ad;
import com.lordenia.model.Good;
import com.lordenia.ui.ColoredRatingBar;
import com.lordenia.ui.ErweimaDialog;
import com.lordenia.ui.HorizontalListView;
import com.lordenia.ui.ImageTextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop: nearby shops, a shop's goods and cart, the cart tab, orders, addresses, favourites. */
public class ShopTest extends AppHarness {

	@Test
	public void nearbyShopsFilterAndOpen() {
		final PeripheryShopActivity a = Robolectric.buildActivity(PeripheryShopActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// The unfiltered list holds five shops; the later waits for 2, 1 and 5 follow each filter.
		waitCount(lv, 5);
		// the ads: one opens its page
		ViewPager ads = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, ads.getAdapter().getCount());
		// Child 0 of the pager is the first ad page, and tapping it opens ActivityDetailsActivity
		// titled with that ad.
		ads.getChildAt(0).performClick();
		ActivityDetailsActivity ad = next(a, ActivityDetailsActivity.class);
		assertEquals("周边商户优惠", text(ad, R.id.titlebar_title));
		// category chooser: a big class filters the list
		click(a, R.id.rel_1);
		// Peeking leaves the intent queued for next() and keeps it as the request that
		// receiveResult must match.
		Intent req = shadowOf(a).peekNextStartedActivity();
		ShopTypeActivity t = next(a, ShopTypeActivity.class);
		ListView types = (ListView) t.findViewById(R.id.lv);
		waitCount(types, 4);
		// Tapping the row's txt, not the row itself, finishes the chooser with the chosen class as
		// its result.
		row(types, 1).findViewById(R.id.txt).performClick();
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(req, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals("餐饮美食", text(a, R.id.txt_1));
		// The chosen big class narrows the shop list from five rows to two.
		waitCount(lv, 2);
		// class popup: first level, then second level
		click(a, R.id.rel_2);
		View pop = popup();
		ListView lv2 = (ListView) pop.findViewById(R.id.lv_2);
		waitCount(lv2, 2);
		// Row 1 of the second level sets txt_2 and leaves one shop.
		tapRow(lv2, 1);
		assertEquals("快餐", text(a, R.id.txt_2));
		waitCount(lv, 1);
		assertEquals("便民快餐", name(lv, 0));
		// order popup: nearest first
		click(a, R.id.rel_3);
		ListView order = (ListView) popup().findViewById(R.id.lv_1);
		waitCount(order, 4);
		// Row 1 of the order popup is applied, after which the list holds five shops again in the
		// new order.
		tapRow(order, 1);
		waitCount(lv, 5);
		assertEquals("仁心大药房", name(lv, 0));
		tapRow(lv, 0);
		Intent i = started(a, ShopDetailsActivity.class);
		// The shop's id goes to ShopDetailsActivity under the shop extra.
		assertEquals("R04", i.getStringExtra("shop"));
		// the small shops around, a tap dials
		click(a, R.id.itv_2);
		AmbitusActivity m = next(a, AmbitusActivity.class);
		ListView ml = (ListView) m.findViewById(R.id.lv);
		waitCount(ml, 5);
		// Row 3 dials: the started intent carries a tel: URI for that shop's number.
		tapRow(ml, 3);
		assertEquals("tel:02423100004", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void nearbyShopsTappedBeforeTheirListsAndLeft() {
		ActivityController<PeripheryShopActivity> c = Robolectric.buildActivity(PeripheryShopActivity.class).setup();
		PeripheryShopActivity a = c.get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		waitCount(lv, 5);
		// another class, and a second-level row tapped before that class's rows come
		click(a, R.id.rel_2);
		View pop = popup();
		ListView lv1 = (ListView) pop.findViewById(R.id.lv_1);
		ListView lv2 = (ListView) pop.findViewById(R.id.lv_2);
		waitCount(lv2, 2);
		// First-level row 2 starts loading its own second level. The touch on lv2 row 0 lands on
		// the old rows before the one-row list arrives.
		lv1.performItemClick(row(lv1, 2), 2, 2);
		touch(lv2, 0);
		waitCount(lv2, 1);
		assertEquals("宾馆", ((TextView) row(lv2, 0).findViewById(R.id.pop_text)).getText().toString());
		// another order, and a shop tapped before the new list comes
		click(a, R.id.rel_3);
		ListView order = (ListView) popup().findViewById(R.id.lv_1);
		waitCount(order, 4);
		// A new order is chosen and the first shop row is touched while the reload is still
		// pending; the list then settles at five.
		order.performItemClick(row(order, 1), 1, 1);
		touch(lv, 0);
		waitCount(lv, 5);
		assertEquals("仁心大药房", name(lv, 0));
		// leaving stops the ads' rotation
		ViewPager ads = (ViewPager) a.findViewById(R.id.viewPager);
		// The page shown before leaving is recorded. After destroy and 5000 ms of clock the same
		// page must still show, which means the rotation stopped with the screen.
		int shown = ads.getCurrentItem();
		c.pause().stop().destroy();
		pass(5000);
		assertEquals(shown, ads.getCurrentItem());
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
		// btn_buy on the first good adds one to the cart.
		row(lv1, 0).findViewById(R.id.btn_buy).performClick();
		waitToast("已加入购物车");
		// appraisals
		ListView ap = (ListView) page(d, ShopFragment2.class).findViewById(R.id.lv);
		waitCount(ap, 2);
		assertEquals("饭菜清淡可口,送餐准时。", rowText(ap, 0, R.id.txt1));
		// the shop's info and phones, a tap dials
		d.findViewById(R.id.tv3).performClick();
		d.findViewById(R.id.rel_address).performClick(); // before the shop's info has come: nothing yet
		assertNull(shadowOf(d).getNextStartedActivity());
		View info = page(d, ShopFragment3.class);
		ListView phones = (ListView) info.findViewById(R.id.lv);
		// One phone row; tapping it starts a tel: intent.
		waitCount(phones, 1);
		assertEquals("示例路11号", text(info, R.id.tv3));
		tapRow(phones, 0);
		assertEquals("tel:02423100001", shadowOf(d).getNextStartedActivity().getDataString());
	}

	@Test
	public void shopGoodsAndCart() {
		login();
		RenovationActivity r = Robolectric.buildActivity(RenovationActivity.class,
				new Intent().putExtra("shop", "S01").putExtra("shopname", "装修建材")).setup().get();
		ListView lv1 = (ListView) r.findViewById(R.id.lv1);
		// lv0 holds three part types and lv1 the two goods of the first.
		waitCount((ListView) r.findViewById(R.id.lv0), 3);
		waitCount(lv1, 2);
		// the cart icon while the cart is empty: no popup, and the screen is not left dimmed
		click(r, R.id.ivv);
		idleUntil(() -> r.getWindow().getAttributes().alpha == 1f);
		// add to the cart, twice: the badge follows the server's cart
		addGood(r, lv1, "1", "268.00");
		addGood(r, lv1, "2", "536.00");
		// the cart popup: one line of 2; + makes 3
		click(r, R.id.ivv);
		ListView cart = (ListView) popup().findViewById(R.id.lv);
		// The popup list counts two children for its one line. Tapping + on row 0 raises the count
		// from 2 to 3, so the total is 3 × 268.00 = 804.00.
		waitCount(cart, 2);
		row(cart, 0).findViewById(R.id.iamgeadd).performClick();
		assertEquals("总价：￥804.00", text(r, R.id.tvl));
		// select all off: nothing to check out
		CheckBox all = (CheckBox) popup().findViewById(R.id.cb);
		// Unchecking all drops the total to 0.00 and makes checkout refuse; checking all again
		// restores the selection.
		all.performClick();
		assertEquals("总价：￥0.00", text(r, R.id.tvl));
		click(r, R.id.tv_3);
		waitToast("请选择至少一件商品");
		all.performClick();
		click(r, R.id.tv_3);
		Intent order = started(r, OrderActivity.class);
		// The order intent carries the line with its count of 3 and the shop id.
		assertEquals(3, ((ArrayList<Good>) order.getSerializableExtra("list")).get(0).getNum());
		assertEquals("S01", order.getStringExtra("shopid"));
		// clear the cart
		popup().findViewById(R.id.clearcar).performClick();
		waitText(r, R.id.tvn, "0");
		// a good's detail, and a time-limited sale from the strip
		tapRow(lv1, 1);
		Intent detail = shadowOf(r).getNextStartedActivity();
		assertEquals("G1102", detail.getStringExtra("id"));
		assertEquals("N", detail.getStringExtra("isf"));
		final HorizontalListView strip = (HorizontalListView) r.findViewById(R.id.lv);
		// performItemClick is given a view built by the strip's adapter for position 0.
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		PanicbuyingActivity p = next(r, PanicbuyingActivity.class);
		ListView sales = (ListView) p.findViewById(R.id.lv);
		waitCount(sales, 1);
		// The sale's ok starts an order whose good carries the sale price 129, compared exactly
		// with delta 0.
		row(sales, 0).findViewById(R.id.ok).performClick();
		order = shadowOf(p).getNextStartedActivity();
		assertEquals(129f, ((ArrayList<Good>) order.getSerializableExtra("list")).get(0).getPrice(), 0);
	}

	@Test
	public void soldOutSaleRefused() {
		login();
		PanicbuyingActivity p = Robolectric.buildActivity(PanicbuyingActivity.class,
				new Intent().putExtra("position", 0).putExtra("shop", "S02")).setup().get();
		ListView sales = (ListView) p.findViewById(R.id.lv);
		// Row 0 is sold out, so its ok is refused with a toast and nothing starts.
		waitCount(sales, 2);
		assertEquals("6折", rowText(sales, 0, R.id.txt_4));
		row(sales, 0).findViewById(R.id.ok).performClick();
		waitToast("该商品已售完");
		assertNull(shadowOf(p).getNextStartedActivity());
		// its detail says so and adds nothing
		tapRow(sales, 0);
		GoodDetailActivity g = next(p, GoodDetailActivity.class);
		// The detail of a sold-out good shows a button that is not clickable, instead of one that
		// adds.
		assertEquals("已售完", text(g, R.id.btn));
		assertFalse(g.findViewById(R.id.btn).isClickable());
	}

	@Test
	public void cartTab() {
		login();
		// The goods are added through their detail screens before the tab is built, so its first
		// load has them. G3101 is the virtual one, isf Y.
		addToCart("G1101", "N");
		addToCart("G1102", "N");
		addToCart("G3101", "Y");
		// the tab, in a host started as after logging in
		Intent start = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ActivityController<FragmentActivity> host = cartTab(start);
		FragmentActivity h = host.get();
		ListView lv = (ListView) h.findViewById(R.id.lv);
		// The tab opens on the first shop with three children, and its shop label is shown inside
		// itv_2.
		waitCount(lv, 3);
		assertEquals("装修建材", ((TextView) h.findViewById(R.id.itv_2).findViewById(R.id.textView)).getText().toString());
		// select all (its label), then one more of the first: totals follow
		click(h, R.id.tv_cb);
		assertEquals("合计：￥397.00", text(h, R.id.tvl));
		row(lv, 0).findViewById(R.id.tvp).performClick();
		assertEquals("合计：￥665.00", text(h, R.id.tvl));
		assertEquals("合计：￥665.00", text(h, R.id.txt_price_all));
		// delete asks first: "否" keeps it, "是" deletes
		row(lv, 1).findViewById(R.id.iv_del).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("否", text(d, R.id.txt_2));
		// rel_1 answers no, and the adapter still holds three rows.
		d.findViewById(R.id.rel_1).performClick();
		assertEquals(3, lv.getAdapter().getCount());
		row(lv, 1).findViewById(R.id.iv_del).performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("是", text(d, R.id.txt_3));
		// rel_2 answers yes, the row goes and the list shrinks to two.
		d.findViewById(R.id.rel_2).performClick();
		waitCount(lv, 2);
		// checkout: the checked goods, without the host's task flags
		click(h, R.id.btn);
		Intent order = started(h, OrderActivity.class);
		assertEquals(2, ((ArrayList<Good>) order.getSerializableExtra("list")).get(0).getNum());
		// Masking the order's flags with CLEAR_TASK must give 0.
		assertEquals(0, order.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// switch shop: a virtual good stays at one
		click(h, R.id.itv_2);
		ListView shops = (ListView) popup().findViewById(R.id.lv_pop);
		assertEquals(3, shops.getAdapter().getCount()); // each shop once
		// Row 2 switches to the shop with the virtual good. That good is capped at one, so + shows
		// a toast instead.
		tapRow(shops, 2);
		waitCount(lv, 2);
		assertEquals("基础体检套餐", name(lv, 0));
		row(lv, 0).findViewById(R.id.tvp).performClick();
		waitToast("只能购买一个虚拟商品");
		// away and back: the same shop, the check kept
		row(lv, 0).findViewById(R.id.cb).performClick();
		Adapter before = lv.getAdapter();
		host.pause().resume();
		reloaded(lv, before);
		assertEquals("医院优惠", ((TextView) h.findViewById(R.id.itv_2).findViewById(R.id.textView)).getText().toString());
		assertTrue(((Good) lv.getAdapter().getItem(0)).isCheck());
		tapRow(lv, 0);
		Intent detail = shadowOf(h).getNextStartedActivity();
		// The virtual good's detail opens with isf Y.
		assertEquals("Y", detail.getStringExtra("isf"));
	}

	@Test
	public void cartCheckoutNeedsSelection() {
		login();
		addToCart("G1101", "N");
		FragmentActivity h = cartTab(new Intent()).get();
		// Two children for the one good. Nothing is checked yet, so checkout is refused and
		// nothing starts.
		waitCount((ListView) h.findViewById(R.id.lv), 2);
		click(h, R.id.btn);
		waitToast("请选择至少一件商品");
		assertNull(shadowOf(h).getNextStartedActivity());
	}

	@Test
	public void confirmOrder() {
		login();
		// Two addresses are added without the lady option; the first one added shows on the order
		// screen as the default.
		addAddress("沈阳", "示例小区", "1-1-101", "张三", "13800000001", false);
		addAddress("大连", "海景花园", "2-3-502", "李四", "13800000002", false);
		ActivityController<RenovationActivity> shop = Robolectric.buildActivity(RenovationActivity.class,
				new Intent().putExtra("shop", "S01").putExtra("shopname", "装修建材")).setup();
		RenovationActivity r = shop.get();
		ListView goods = (ListView) r.findViewById(R.id.lv1);
		waitCount(goods, 2);
		addGood(r, goods, "1", "268.00");
		click(r, R.id.tv_3);
		// The request is peeked so the order screen's result can later be fed back to the shop
		// screen.
		Intent req = shadowOf(r).peekNextStartedActivity();
		OrderActivity o = next(r, OrderActivity.class);
		// The order screen opens with the shop's notice, which has to be closed before other taps.
		notice();
		// the default address, then another one from the address book
		waitText(o, R.id.txt_1, "沈阳   示例小区");
		click(o, R.id.lin_address);
		Intent pick = shadowOf(o).peekNextStartedActivity();
		AddressActivity book = next(o, AddressActivity.class);
		ListView addrs = (ListView) book.findViewById(R.id.lv);
		waitCount(addrs, 2);
		// Row 1 picks the second address, and the book's result is handed back by hand.
		tapRow(addrs, 1);
		shadowOf(o).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertEquals("李四   13800000002", text(o, R.id.txt_3));
		// delivery and payment ways; the amounts come from the server
		choose(o, R.id.rl_deliver, R.id.slv_2, 0);
		waitText(o, R.id.tv_b7, "实付金额: ￥268.00");
		assertEquals("满99元免配送费", text(o, R.id.tv_b1));
		choose(o, R.id.rl_pay, R.id.slv_1, 0);
		assertEquals("在线支付", text(o, R.id.tv_pay));
		type(o, R.id.et_memo, "请下午送");
		// back to change the goods: the choices and the memo come back with the screen
		click(o, R.id.tv_modify);
		shadowOf(r).receiveResult(req, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		click(r, R.id.tv_3);
		o = next(r, OrderActivity.class);
		notice();
		waitText(o, R.id.tv_b7, "实付金额: ￥268.00");
		// The delivery choice and memo come back, while the address shown is the default one
		// again.
		assertEquals("送货上门", text(o, R.id.tv_deliver));
		assertEquals("请下午送", text(o, R.id.et_memo));
		waitText(o, R.id.txt_1, "沈阳   示例小区");
		// place it: online payment goes on to pay (unpaid)
		click(o, R.id.btn_ok);
		// Online payment leads to PayActivity with type shop and a non-empty docno.
		Intent pay = started(o, PayActivity.class);
		assertEquals("shop", pay.getStringExtra("type"));
		assertTrue(pay.getStringExtra("docno").length() > 0);
		// the shop screen again: its cart is empty now
		shop.pause().resume();
		waitText(r, R.id.tvn, "0");
		click(r, R.id.tv_3);
		waitToast("请选择至少一件商品");
	}

	@Test
	public void orderNeedsDeliveryWay() {
		login();
		ArrayList<Good> list = new ArrayList<Good>();
		// One good of count 2 at 9.9 for shop S02; with no delivery way chosen, placing is
		// refused.
		list.add(new Good("", "G2201", "84消毒液 500ml", 2, 9.9f, "N"));
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class,
				new Intent().putExtra("list", list).putExtra("shopid", "S02")).setup().get();
		notice();
		click(o, R.id.btn_ok);
		waitToast("请选择配送方式");
		assertNull(shadowOf(o).getNextStartedActivity());
	}

	@Test
	public void addressBook() {
		login();
		addAddress("沈阳", "示例小区", "1-1-101", "张三", "13800000001", false);
		// The second address is added with the lady option, which the edit screen later shows as
		// radio2 checked.
		addAddress("大连", "海景花园", "2-3-502", "李四", "13800000002", true);
		ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class,
				new Intent().putExtra("type", "main")).setup();
		AddressActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		waitCount(lv, 2);
		// The txt marker on row 0 shows the current default.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.txt).getVisibility());
		// another default, after asking
		tapRow(lv, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitToast("更换成功");
		idleUntil(new Check() {
			public boolean holds() {
				return row(lv, 1).findViewById(R.id.txt).getVisibility() == View.VISIBLE;
			}
		});
		// edit: the address's own phone and sex; save
		row(lv, 1).findViewById(R.id.tv_modify).performClick();
		ModifyAddrActivity m = next(a, ModifyAddrActivity.class);
		assertEquals("13800000002", text(m, R.id.ed3));
		assertTrue(((RadioButton) m.findViewById(R.id.radio2)).isChecked());
		// ok, which deletes the other address below, is hidden for the default one.
		assertEquals(View.GONE, m.findViewById(R.id.ok).getVisibility());
		// An empty ed1 is refused with a toast and the screen stays open.
		type(m, R.id.ed1, "");
		click(m, R.id.itv_2);
		waitToast("请输入您的门牌号");
		assertFalse(m.isFinishing());
		type(m, R.id.ed1, "2-3-502");
		type(m, R.id.ed2, "李四娘");
		click(m, R.id.itv_2);
		waitFinish(m);
		// delete the other one
		Adapter before = lv.getAdapter();
		c.pause().resume();
		reloaded(lv, before);
		// Row 1 shows the edited name with the phone kept.
		assertEquals("李四娘   13800000002", name(lv, 1));
		row(lv, 0).findViewById(R.id.tv_modify).performClick();
		m = next(a, ModifyAddrActivity.class);
		// On the non-default address ok is shown and deletes it, which leaves one row after the
		// reload.
		click(m, R.id.ok);
		waitFinish(m);
		c.pause().resume();
		waitCount(lv, 1);
	}

	@Test
	public void addAddressNeedsAnAddress() {
		login();
		AddAddrActivity a = Robolectric.buildActivity(AddAddrActivity.class).setup().get();
		click(a, R.id.txt1);
		Intent req = shadowOf(a).getNextStartedActivity();
		// back from the picker without choosing
		shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null);
		type(a, R.id.ed1, "1-1-101");
		type(a, R.id.ed2, "张三");
		click(a, R.id.itv_2);
		waitToast("请选择您的地址");
		assertFalse(a.isFinishing());
	}

	@Test
	public void myOrdersRowActions() {
		login();
		// Pay choice 0 is online, so the started intent is PayActivity's and carries the docno.
		// Choice 1 below is cash on delivery, whose started intent opens the detail.
		String unpaid = placeOrder("S01", "G1101", "N", 1, 0).getStringExtra("docno");
		// cash on delivery opens the order's detail
		Intent cod = placeOrder("S01", "G1201", "N", 1, 1);
		// The same started intent builds OrderDetailActivity.
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, cod).setup().get();
		waitText(d, R.id.txt2, cod.getStringExtra("docno"));
		MyOrderActivity m = shopOrders();
		ListView lv = (ListView) m.findViewById(R.id.lv);
		// Rows come newest first: the cash order is row 0 and the unpaid online order is row 1.
		waitOrders(lv, 2);
		// unpaid: pay goes to PayActivity; cancel, then delete, each after asking
		rowButton(lv, 1, "去支付");
		Intent pay = started(m, PayActivity.class);
		assertEquals(unpaid, pay.getStringExtra("docno"));
		rowButton(lv, 1, "取消订单");
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitToast("订单已取消");
		waitStatus(lv, 1, "已取消");
		// A cancelled order can then be deleted, which also asks first.
		rowButton(lv, 1, "删除订单");
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitOrders(lv, 1);
		// cash on delivery: the shop's phones
		rowButton(lv, 0, "联系商家");
		idleUntil(new Check() {
			public boolean holds() {
				// Waits for the phone dialog's title before its list is read.
				return ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null;
			}
		});
		ListView tels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		assertEquals(2, tels.getAdapter().getCount());
		tapRow(tels, 1);
		// Row 1 of the two phones dials the second number.
		assertEquals("tel:024-23000002", shadowOf(m).getNextStartedActivity().getDataString());
		// a row opens its detail
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(m).getNextStartedActivity();
		assertEquals("1", detail.getStringExtra("type"));
		// the other shops' tabs
		click(m, R.id.rel_4);
		// Another tab lists no orders and shows tv_empty.
		waitOrders(lv, 0);
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void orderUsedAppraisedAndViewed() {
		login();
		// A virtual good with delivery 0 and online pay; markPaid makes it paid without the pay
		// screen.
		String docno = placeOrder("S03", "G3101", "Y", 0, 0).getStringExtra("docno");
		assertTrue(backend.markPaid(docno));
		// the paid package's code, from the order's detail
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("docno", docno)
				.putExtra("type", "1").putExtra("shoptype", "shop").putExtra("shop", "S03")).setup().get();
		ListView goods = (ListView) d.findViewById(R.id.slv_3);
		waitCount(goods, 1);
		// The good row's btn shows the code in an ErweimaDialog.
		row(goods, 0).findViewById(R.id.btn).performClick();
		idleUntil(new Check() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof ErweimaDialog;
			}
		});
		// used, then appraised, then the appraisal viewed
		MyOrderActivity m = shopOrders();
		ListView lv = (ListView) m.findViewById(R.id.lv);
		// rel_5 is the tab that lists the paid order.
		click(m, R.id.rel_5);
		waitOrders(lv, 1);
		rowButton(lv, 0, "确认使用");
		waitToast("已确认使用");
		waitStatus(lv, 0, "已完成");
		rowButton(lv, 0, "评价");
		OrderdocnoappraisedoActivity a = next(m, OrderdocnoappraisedoActivity.class);
		final ViewGroup tags = (ViewGroup) a.findViewById(R.id.lin1);
		idleUntil(new Check() {
			public boolean holds() {
				return tags.getChildCount() == 5;
			}
		});
		// The first tag is tapped and the rating set to 4 before submitting; no text is typed.
		tags.getChildAt(0).performClick();
		((ColoredRatingBar) a.findViewById(R.id.rating_1)).setRating(4);
		click(a, R.id.btn_ok);
		waitToast("评论成功");
		// Reloading the tab shows the appraised status, and its button opens the appraisal.
		click(m, R.id.rel_5);
		waitStatus(lv, 0, "已评价");
		rowButton(lv, 0, "查看评价");
		LookCommActivity look = next(m, LookCommActivity.class);
		waitText(look, R.id.edt_1, "商品质量很好");
	}

	@Test
	public void appraisalNeedsWords() {
		login();
		OrderdocnoappraisedoActivity a = Robolectric.buildActivity(OrderdocnoappraisedoActivity.class,
				new Intent().putExtra("orderno", "SO0")).setup().get();
		((ColoredRatingBar) a.findViewById(R.id.rating_1)).setRating(5);
		// A rating alone is refused, because words are required.
		click(a, R.id.btn_ok);
		waitToast("请您填写评论信息");
		assertFalse(a.isFinishing());
	}

	@Test
	public void favourites() {
		login();
		GoodDetailActivity g = Robolectric.buildActivity(GoodDetailActivity.class, new Intent()
				.putExtra("id", "G1101").putExtra("shop", "S01").putExtra("isf", "N")).setup().get();
		// Waits for the good's name, then for the favourite label before saving.
		waitText(g, R.id.tv_name, "环保内墙乳胶漆 5L");
		waitText(g, R.id.txt_fav, "收藏");
		click(g, R.id.txt_fav);
		waitText(g, R.id.txt_fav, "已收藏");
		ActivityController<FavListActivity> c = Robolectric.buildActivity(FavListActivity.class).setup();
		FavListActivity f = c.get();
		ListView lv = (ListView) f.findViewById(R.id.lv);
		waitCount(lv, 1);
		tapRow(lv, 0);
		assertEquals("G1101", shadowOf(f).getNextStartedActivity().getStringExtra("id"));
		// removing asks first
		row(lv, 0).findViewById(R.id.btn_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitToast("删除收藏成功");
		Adapter before = lv.getAdapter();
		c.pause().resume();
		// The list reloads empty and tv_empty shows.
		reloaded(lv, before);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, f.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void discountShopAndPackages() {
		login();
		DiscountShopActivity s = Robolectric.buildActivity(DiscountShopActivity.class,
				new Intent().putExtra("shop", "S03").putExtra("shopname", "医院优惠")).setup().get();
		final ViewPager vp = (ViewPager) s.findViewById(R.id.viewpager);
		// The pager's adapter is set once the part types arrive, and two pages are expected.
		idleUntil(new Check() {
			public boolean holds() {
				return vp.getAdapter() != null && vp.getAdapter().getCount() == 2;
			}
		});
		// the first tab's page: the first part type's goods
		ListView goods = (ListView) s.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.lv);
		waitCount(goods, 2);
		tapRow(goods, 0);
		// the package's page, bought now: online payment only, used at the hospital
		ActivityController<ShopDisWebActivity> wc = Robolectric.buildActivity(ShopDisWebActivity.class,
				started(s, ShopDisWebActivity.class)).create();
		click(wc.get(), R.id.itv_2); // tapped before the package's details arrive: nothing to buy yet
		// The rest of the lifecycle then runs on the same controller.
		ShopDisWebActivity w = wc.start().postCreate(null).resume().visible().get();
		final ImageTextView buy = (ImageTextView) w.findViewById(R.id.itv_2);
		waitText(w, R.id.titlebar_title, "基础体检套餐");
		idleUntil(new Check() {
			public boolean holds() {
				// The buy label appears only with the details, showing the price 258.0.
				return text(buy, R.id.textView).equals("258.0元  购买");
			}
		});
		click(w, R.id.itv_2);
		OrderActivity o = next(w, OrderActivity.class);
		notice();
		// Buying now gives an order of one good; delivery choice 0 is the hospital-use way.
		assertEquals(1, ((ListView) o.findViewById(R.id.slv_1)).getAdapter().getCount());
		choose(o, R.id.rl_deliver, R.id.slv_2, 0);
		assertEquals("到院使用", text(o, R.id.tv_deliver));
		// the packages: three tabs of offers
		DiscountActivity p = Robolectric.buildActivity(DiscountActivity.class).setup().get();
		final ListView lv = (ListView) p.findViewById(R.id.lv);
		waitCount(lv, 2);
		// rel_2 switches tabs, and the test waits until the first item's title changes.
		click(p, R.id.rel_2);
		idleUntil(new Check() {
			public boolean holds() {
				return ((Ad) lv.getAdapter().getItem(0)).getTitle().equals("温泉疗养三日游");
			}
		});
	}

	// ------------------------------------------------------------------ helpers

	/** A finger's tap on the list's visible row, as the touch screen delivers it. */
	private static void touch(ListView lv, int pos) {
		// getChildAt counts visible rows only. Left and top are in the list's own coordinates,
		// which dispatchTouchEvent expects.
		View r = lv.getChildAt(pos);
		float x = r.getLeft() + r.getWidth() / 2f;
		float y = r.getTop() + r.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart count as a tap, not a scroll or a long press.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Orders one of a good from the order screen, as the buy-now screens open it. */
	private Intent placeOrder(String shop, String parent, String isf, int ship, int pay) {
		ArrayList<Good> list = new ArrayList<Good>();
		// A good of count 1 with an empty name and price 0, keyed by the parent id and isf.
		list.add(new Good("", parent, "", 1, 0f, isf));
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class,
				new Intent().putExtra("list", list).putExtra("shopid", shop)).setup().get();
		notice();
		// ship and pay are row positions in the delivery list slv_2 and the payment list slv_1.
		choose(o, R.id.rl_deliver, R.id.slv_2, ship);
		choose(o, R.id.rl_pay, R.id.slv_1, pay);
		click(o, R.id.btn_ok);
		// Returns whatever the order screen started: PayActivity or the detail, depending on pay.
		return started(o);
	}

	/** My orders, on its shop tab once the first lists have come. */
	private static MyOrderActivity shopOrders() {
		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView lv = (ListView) m.findViewById(R.id.lv);
		idleUntil(new Check() {
			public boolean holds() {
				// The first adapter must exist before it is captured.
				return lv.getAdapter() != null;
			}
		});
		Adapter before = lv.getAdapter();
		// tv2 switches to the shop tab. Waiting for a different adapter ensures the shop list
		// replaced the first one.
		click(m, R.id.tv2);
		reloaded(lv, before);
		return m;
	}

	static Adapter orders(ListView lv) {
		// Valid only while the list is wrapped for header or footer views; waitOrders checks that
		// before the other helpers use it.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static void waitOrders(final ListView lv, final int n) {
		idleUntil(new Check() {
			public boolean holds() {
				// The wrapper and the wrapped OrderAdapter are checked before counting, so another
				// adapter set in the meantime is not counted.
				return lv.getAdapter() instanceof HeaderViewListAdapter && orders(lv) instanceof OrderAdapter
						&& orders(lv).getCount() == n;
			}
		});
	}

	static void waitStatus(final ListView lv, final int pos, final String status) {
		idleUntil(new Check() {
			public boolean holds() {
				// Guards the index while the list is still shorter, such as during a reload.
				if (orders(lv).getCount() <= pos) {
					return false;
				}
				// getView builds a fresh row from the adapter, so the status can be read even for
				// rows not laid out.
				return text(orders(lv).getView(pos, null, lv), R.id.tv_status).equals(status);
			}
		});
	}

	/** Taps the order row's button with that label. */
	static void rowButton(ListView lv, int pos, String label) {
		// The button with that label is looked up in the container of a row built by getView, and
		// clicked there.
		button((ViewGroup) orders(lv).getView(pos, null, lv).findViewById(R.id.ll_btncontainter), label).performClick();
		// The condition already holds, so this only passes through idleUntil once after the tap.
		idleUntil(new Check() {
			public boolean holds() {
				return true;
			}
		});
	}

	/** Opens a choice list of the order screen and picks one. */
	private static void choose(Activity o, int row, int list, int pos) {
		click(o, row);
		// The choice list must be visible after its row is tapped, and only then is a position
		// tapped.
		assertEquals(View.VISIBLE, o.findViewById(list).getVisibility());
		tapRow((ListView) o.findViewById(list), pos);
	}

	/** Closes the shop's notice the order screen shows. */
	private static void notice() {
		idleUntil(new Check() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a dialog that contains R.id.text counts as the notice.
				return d != null && d.isShowing() && d.findViewById(R.id.text) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	/** Adds an address the way the address book does, through the map picker's stand-in. */
	private void addAddress(String city, String place, String no, String name, String tel, boolean lady) {
		AddAddrActivity a = Robolectric.buildActivity(AddAddrActivity.class).setup().get();
		click(a, R.id.txt1);
		// Peeking keeps the map picker's request for receiveResult.
		Intent req = shadowOf(a).peekNextStartedActivity();
		BaiduMapActivity m = next(a, BaiduMapActivity.class);
		type(m, R.id.ed1, city);
		type(m, R.id.ed2, place);
		// itv_2 on the map screen finishes it with the city and place as its result.
		click(m, R.id.itv_2);
		shadowOf(a).receiveResult(req, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		type(a, R.id.ed1, no);
		type(a, R.id.ed2, name);
		type(a, R.id.ed3, tel);
		// lady picks radio2, which the edit screen later shows checked.
		if (lady) {
			click(a, R.id.radio2);
		}
		click(a, R.id.itv_2);
		// The helper waits for the save to finish the screen.
		waitFinish(a);
	}

	static void waitFinish(final Activity a) {
		idleUntil(new Check() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
	}

	/** The cart tab (Fragment4) in a host started with that intent. */
	private static ActivityController<FragmentActivity> cartTab(Intent start) {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, start).setup();
		// Fragment4 is placed in the host's content view.
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment4()).commit();
		// Runs the commit now so the fragment's views exist when the caller looks them up.
		c.get().getSupportFragmentManager().executePendingTransactions();
		return c;
	}

	/** Puts a good into the cart from its detail screen. */
	private void addToCart(String id, String isf) {
		GoodDetailActivity g = Robolectric.buildActivity(GoodDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("isf", isf)).setup().get();
		// Reset so that an earlier add's toast cannot satisfy the check below.
		ShadowToast.reset();
		click(g, R.id.btn);
		idleUntil(new Check() {
			public boolean holds() {
				return ShadowToast.showedToast("已加入购物车");
			}
		});
	}

	/** Adds the first good, and waits for the shop screen's cart to show it. */
	private void addGood(Activity a, ListView lv, String badge, String total) {
		row(lv, 0).findViewById(R.id.btn_buy).performClick();
		// pass(1000) moves the clock on before the cart texts are awaited.
		pass(1000);
		// The total is awaited first, then the badge, each polled until it matches.
		waitText(a, R.id.tvl, "总价：￥" + total);
		waitText(a, R.id.tvn, badge);
	}

	static String name(ListView lv, int pos) {
		return rowText(lv, pos, R.id.tv_name);
	}

	/** The popup window showing now. */
	static View popup() {
		idleUntil(new Check() {
			public boolean holds() {
				// The latest popup of the application may be one shown earlier, so only a showing
				// one passes.
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && p.isShowing();
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Waits for the list to get its new adapter after a reload. */
	static void reloaded(final ListView lv, final Adapter before) {
		idleUntil(new Check() {
			public boolean holds() {
				// Compared by identity: a new adapter counts even if it has the same rows.
				return lv.getAdapter() != before;
			}
		});
	}
}
