/*
 * Drives the hospital payment screens under Robolectric against the test backend. Each test logs
 * in, sets a default patient, builds an activity, waits through idleUntil-based helpers for lists
 * to fill, taps views and follows the next started activity. No payment completes on screen: each
 * attempt ends in a failure toast. Paid states are made afterwards with backend.markPaid, using
 * the docno taken from the PayActivity intent. The backend keeps its orders across screens within
 * a test, so a later screen sees what an earlier one created, such as the bill list after a resume
 * or the home-service tab of my orders.
 */
package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.hospital.Home1PayActivity;
import com.lordenia.hospital.MyOrderActivity;
import com.lordenia.hospital.OrderDetailActivity;
import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.HomeSmallbean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Bills, one bill, the pay screen for each kind of order, and the home service order. */
public class PaymentTest extends AppHarness {
	/**
	 * Patient key passed to patient() in several tests so they reach the same backend records,
	 * including two open bills.
	 */
	private static final String ZHANG_WEI = "210102198503152414";

	@Test
	public void billsOfTheDefaultPatientAreSelectedAndPaidButStayUnpaid() {
		login();
		patient(ZHANG_WEI, "张伟", false);
		// The controller is kept, not just the activity, so the same screen can be paused and
		// resumed later to make it reload its list.
		ActivityController<Billpaymentctivity> c = Robolectric.buildActivity(Billpaymentctivity.class).setup();
		Billpaymentctivity bills = c.get();
		ListView lv = bills.findViewById(R.id.lv);
		rows(lv, 2);
		assertEquals("张伟", text(bills, R.id.txt1));
		// itv_2 selects the listed bills, as the refusal test shows, so the 143.00 below is the
		// sum of both. The single-bill test shows one of them at 63.00, which leaves 80.00 for the
		// other.
		click(bills, R.id.itv_2);
		click(bills, R.id.ok);
		PayActivity pay = next(bills, PayActivity.class);
		assertEquals("Bill", pay.getIntent().getStringExtra("type"));
		assertEquals("￥143.00元", text(pay, R.id.price));
		// Way 0 is the first listed way; the attempt fails and the pay screen stays open.
		payWith(pay, 0, "支付失败");
		// back on the list: unpaid, today's bills are still there; once paid, they are gone
		c.pause().resume();
		// Still two rows after the resume, since the failed attempt settled nothing.
		rows(lv, 2);
		// The order is settled by the docno the pay screen received; the assert requires the
		// backend to know that number.
		assertTrue(backend.markPaid(pay.getIntent().getStringExtra("docno")));
		c.pause().resume();
		// After the reload the unpaid list is empty and R.id.image shows, so the test waits for
		// the image rather than for a row count.
		idleUntil(() -> bills.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		// rel2 switches to the other list, where the paid item is one row whose first text starts
		// with a department name.
		click(bills, R.id.rel2);
		rows(lv, 1);
		assertTrue(text(lv.getChildAt(0), R.id.txt1).startsWith("内科"));
	}

	@Test
	public void billListRefusesPayingNothing() {
		login();
		patient("210103199001011233", "王芳", false);
		Billpaymentctivity none = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		// Waiting for the empty image means the list request has finished before the taps, so the
		// toast reports that there is nothing to pay.
		idleUntil(() -> none.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		click(none, R.id.itv_2);
		click(none, R.id.ok);
		assertEquals("没有交费项目", ShadowToast.getTextOfLatestToast());

		login();
		patient(ZHANG_WEI, "张伟", false);
		Billpaymentctivity bills = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		rows((ListView) bills.findViewById(R.id.lv), 2);
		// ok with no selection is refused, and no activity is queued.
		click(bills, R.id.ok);
		assertEquals("请选择缴费项目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bills).getNextStartedActivity());
	}

	@Test
	public void oneBillShowsItsItemsAndTotalAndIsPaid() {
		// The early tap is checked only by not throwing; the login and patient setup follow it.
		synchronized (backend) { // the stand-in answers once the row was tapped: no clinic number to show yet
			click(Robolectric.buildActivity(BillPayDsActivity.class, new Intent().putExtra("BRID", "1").putExtra("DJH", "DJ50001")).setup().get(), R.id.rel_1);
		}
		login();
		patient(ZHANG_WEI, "张伟", false);
		Billpaymentctivity bills = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		ListView list = bills.findViewById(R.id.lv);
		rows(list, 2);
		// Row 0 opens that bill's detail, whose DJH and values below come from the backend.
		list.performItemClick(list.getChildAt(0), 0, 0);
		BillPayDsActivity bill = next(bills, BillPayDsActivity.class);
		idleUntil(() -> text(bill, R.id.tv1).equals("DJ50001"));
		assertEquals("就诊人 : 张伟", text(bill, R.id.tv4));
		assertEquals("开单科室 : 外科", text(bill, R.id.tv9));
		// Both item rows add up to the 63.00 total: 57.00 on the first leaves 6.00 for the second.
		assertEquals("缴费合计 : 63.00", text(bill, R.id.txt_foodbill));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.image_ling).getVisibility());
		assertEquals(View.VISIBLE, bill.findViewById(R.id.ok).getVisibility());
		ListView lv = bill.findViewById(R.id.lv);
		assertEquals(4, lv.getAdapter().getCount()); // header, two items, footer
		// Child 1 is the first item row, because child 0 is the header.
		View item = lv.getChildAt(1);
		assertEquals("头孢克肟胶囊", text(item, R.id.tvs1));
		assertEquals("57.00", text(item, R.id.tvs5));
		click(bill, R.id.rel_1); // the clinic number as a barcode
		assertEquals("800123", text(ShadowDialog.getLatestDialog(), R.id.txt));
		ShadowDialog.getLatestDialog().dismiss();
		click(bill, R.id.ok);
		PayActivity pay = next(bill, PayActivity.class);
		// Starting payment also finishes the bill detail.
		assertTrue(bill.isFinishing());
		assertEquals("￥63.00元", text(pay, R.id.price));
	}

	@Test
	public void payScreenTakesEachKindOfOrderAndLeavesItUnpaid() throws Exception {
		login();
		// property fees: the ways are listed, and paying is not started here
		PayActivity fees = open(new Intent().putExtra("ifonline", "Y").putExtra("type", "wuye").putExtra("docno", "WY1").putExtra("money", "30"));
		rows((ListView) fees.findViewById(R.id.lv), 2);
		click(fees, R.id.ok);
		assertNull(ShadowToast.getTextOfLatestToast());

		// a shop order, as OrderActivity sends it on with online payment
		JSONObject shop = call((aq, l) -> Global.makesureord(aq, "", "", "G1101!1", "S2", "P0", "268.00", "", l)).getJSONObject("data");
		// Only create, start and resume run here, so the ok tap below happens before visible() and
		// before the ways are loaded.
		ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("ifonline", "Y").putExtra("type", "shop").putExtra("docno", shop.getString("docno")).putExtra("money", shop.getString("money")))
				.create().start().resume();
		click(c.get(), R.id.ok); // before its ways have come: nothing to pay with yet
		assertNull(ShadowToast.getTextOfLatestToast());
		// visible() finishes the lifecycle on the same controller; payWith then waits for both
		// ways.
		PayActivity pay = c.visible().get();
		// Way 1 is the second way, and its toast differs from the failure toast of way 0.
		payWith(pay, 1, "微信支付不可用，未支付");
		assertTrue(backend.markPaid(shop.getString("docno")));

		// a registration, as ExpartListDetailsActivity sends it on
		String patientid = patient(ZHANG_WEI, "张伟", true);
		String date = day(6);
		// The registration books the 14:30 slot on the day from day(6). Its docno and money reach
		// the pay screen without an ifonline extra.
		JSONObject reg = call((aq, l) -> Global.register_makeorder(aq, "104", "PT104", patientid, date + " 14:30", l)).getJSONObject("data");
		pay = open(new Intent().putExtra("type", "Expar").putExtra("docno", reg.getString("docno")).putExtra("money", reg.getString("money")));
		payWith(pay, 0, "支付失败");
		assertTrue(backend.markPaid(reg.getString("docno")));
	}

	@Test
	public void homeServiceIsOrderedForTheDefaultPatientAndLeftUnpaid() {
		login();
		patient("210103199001011233", "王芳", false);
		// DiagnosisActivity lists three home services and shows the default patient in txt_2 once
		// its request returns.
		DiagnosisActivity home = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
		ListView lv = home.findViewById(R.id.lv);
		rows(lv, 3);
		idleUntil(() -> text(home, R.id.txt_2).equals("王芳"));
		assertTrue(text(home, R.id.txt).startsWith("就医陪诊"));
		click(home, R.id.ok);
		// Before any service is picked, ok is refused with a toast and nothing starts.
		assertEquals("请您选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		View row = lv.getChildAt(0);
		lv.performItemClick(row, 0, 0);
		// pick() accepts the picker's first choices, which fill the row's tv2 and set the price to
		// 80.0.
		pick();
		assertEquals("半日陪诊", text(row, R.id.tv2));
		assertEquals("￥80.0", text(home, R.id.price));
		click(home, R.id.ok);
		Home1PayActivity checkout = next(home, Home1PayActivity.class);
		@SuppressWarnings("unchecked")
		ArrayList<HomeSmallbean> picked = (ArrayList<HomeSmallbean>) checkout.getIntent().getSerializableExtra("bean");
		// The checkout receives the picked services as a serialized list, and its first item keeps
		// the H101 class id.
		assertEquals("H101", picked.get(0).getHomesmallclassid());
		// The checkout shows two decimals, 80.00, where the list screen showed 80.0.
		idleUntil(() -> text(checkout, R.id.txt_price).equals("￥80.00"));
		assertEquals("王芳", text(checkout, R.id.txt_2));
		click(checkout, R.id.check);
		// Ticking check applies points: 80.00 less the 2.00 reduction gives 78.00. The label pairs
		// 2.00 with 20 points, which is ten points per unit.
		idleUntil(() -> text(checkout, R.id.txt_price).equals("￥78.00"));
		assertEquals("减免金额:2.00(20云积分)", text(checkout, R.id.tv_6));
		click(checkout, R.id.btn);
		// Without a service time, btn is refused.
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(checkout).getNextStartedActivity());
		click(checkout, R.id.rel_year);
		pick();
		// The picker's first choices give the day from day(1) at 08:00.
		String when = day(1) + " 08:00";
		assertEquals(when, text(checkout, R.id.txttime));
		click(checkout, R.id.sli_1);
		type(checkout, R.id.edt_1, "轮椅");
		click(checkout, R.id.btn);
		PayActivity pay = next(checkout, PayActivity.class);
		assertEquals("jiazheng", pay.getIntent().getStringExtra("type"));
		assertEquals("￥78.00元", text(pay, R.id.price));
		payWith(pay, 0, "支付失败");
		click(pay, R.id.itv_1); // leaving asks first
		// rel_2 in the dialog confirms leaving, which finishes the pay screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		assertTrue(pay.isFinishing());
		// my orders' home-service tab pays it the same way
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Waits until the latest dialog is no longer showing before the tab is tapped.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(orders, R.id.rel_6);
		ListView ol = orders.findViewById(R.id.lv);
		// One home order gives three children and sits at row 1; the next test shows four children
		// for two orders.
		waitCount(ol, 3);
		button((ViewGroup) row(ol, 1).findViewById(R.id.ll_btncontainter), "去支付").performClick();
		assertEquals("jiazheng", started(orders, PayActivity.class).getStringExtra("type"));
		// The docno comes from the checkout's PayActivity intent, which is the same order the
		// tab's button paid.
		assertTrue(backend.markPaid(pay.getIntent().getStringExtra("docno")));
		// paid, it is confirmed used there, and the tab shows the home orders again
		click(orders, R.id.rel_6);
		idleUntil(() -> count(ol) == 3 && text(row(ol, 1), R.id.tv_status).equals("已支付"));
		// Confirming use moves the order from paid to finished.
		button((ViewGroup) row(ol, 1).findViewById(R.id.ll_btncontainter), "确认使用").performClick();
		waitToast("已确认使用");
		idleUntil(() -> count(ol) == 3 && text(row(ol, 1), R.id.tv_status).equals("已完成"));
	}

	@Test
	public void homeOrderDetailIsTheTappedOneAndShowsItsCancel() throws Exception {
		login();
		String patientid = patient("210103199001011233", "王芳", false);
		// Two home orders are made one day apart. Only the first docno is kept, to check which
		// order the detail shows.
		String older = call((aq, l) -> Global.makeorder(aq, patientid, "H101!1", "N", "", day(1) + " 08:00", l)).getJSONObject("data").getString("docno");
		call((aq, l) -> Global.makeorder(aq, patientid, "H101!1", "N", "", day(2) + " 08:00", l));
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(orders, R.id.rel_6);
		ListView ol = orders.findViewById(R.id.lv);
		// Four children hold the two orders, newest first, so row 2 is the older one, which the
		// detail's txt2 must then show.
		waitCount(ol, 4);
		tapRow(ol, 2);
		OrderDetailActivity d = next(orders, OrderDetailActivity.class);
		waitText(d, R.id.txt2, older);
		// Cancelling asks first, and rel_2 confirms.
		button((ViewGroup) d.findViewById(R.id.ll_btncontainter), "取消订单").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitToast("订单已取消");
		// The status sits in the second child of the hdt0 group.
		idleUntil(() -> ((TextView) ((ViewGroup) d.findViewById(R.id.hdt0)).getChildAt(1)).getText().toString().equals("已取消"));
	}

	// ------------------------------------------------------------------ helpers

	private static void rows(ListView lv, int n) {
		// Waits for exactly n children counted by count() and a visible list; a list that keeps
		// more rows never meets the condition.
		idleUntil(() -> count(lv) == n && lv.getVisibility() == View.VISIBLE);
	}

	private static PayActivity open(Intent extras) {
		// The caller's extras intent is reused, pointed at PayActivity within the application
		// context, and run through setup().
		return Robolectric.buildActivity(PayActivity.class, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
	}

	/** Picks a way (0 Alipay, 1 WeChat) once the list is there and pays; the stand-in answers unpaid. */
	private static void payWith(PayActivity pay, int way, String toast) {
		// Both ways must be listed first; tapping earlier would find no child at the way position.
		ListView lv = pay.findViewById(R.id.lv);
		rows(lv, 2);
		lv.getChildAt(way).findViewById(R.id.chenk).performClick();
		click(pay, R.id.ok);
		waitToast(toast);
		// The failed attempt must not close the screen, so the caller can go on using it.
		assertFalse(pay.isFinishing());
	}

	/** Confirms the bottom picker with its first choices. */
	private static void pick() {
		// Requires a showing dialog that contains pick1, so an earlier dialog without the picker
		// layout is not taken for it.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pick1) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ok).performClick();
		// Confirming with ok must dismiss the picker.
		assertFalse(d.isShowing());
	}
}
