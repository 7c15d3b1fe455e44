package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.hospital.ETActivity;
import com.lordenia.hospital.Home1PayActivity;
import com.lordenia.hospital.PayActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.HomeSmallbean;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Bills, one bill, the pay screen for each kind of order, and the home service order (#8). */
public class PaymentTest extends AppHarness {
	private static final String ZHANG_WEI = "210102198503152414";

	@Test
	public void billsOfTheDefaultPatientAreSelectedAndPaidButStayUnpaid() {
		login();
		addPatient(ZHANG_WEI, "张伟");
		ActivityController<Billpaymentctivity> c = Robolectric.buildActivity(Billpaymentctivity.class).setup();
		Billpaymentctivity bills = c.get();
		ListView lv = bills.findViewById(R.id.lv);
		rows(lv, 2);
		assertEquals("张伟", text(bills, R.id.txt1));
		click(bills, R.id.itv_2);
		click(bills, R.id.ok);
		PayActivity pay = started(bills, PayActivity.class);
		assertEquals("Bill", pay.getIntent().getStringExtra("type"));
		assertEquals("￥143.00元", text(pay, R.id.price));
		payWith(pay, 0, "支付失败");
		// back on the list: unpaid, today's bills are still there; once paid, they are gone
		c.pause().resume();
		rows(lv, 2);
		assertTrue(backend.markPaid(pay.getIntent().getStringExtra("docno")));
		c.pause().resume();
		idleUntil(() -> bills.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		click(bills, R.id.rel2);
		rows(lv, 1);
		assertTrue(((TextView) lv.getChildAt(0).findViewById(R.id.txt1)).getText().toString().startsWith("内科"));
	}

	@Test
	public void billListRefusesPayingNothing() {
		login();
		addPatient("210103199001011233", "王芳");
		Billpaymentctivity none = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		idleUntil(() -> none.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		click(none, R.id.itv_2);
		click(none, R.id.ok);
		assertEquals("没有交费项目", ShadowToast.getTextOfLatestToast());

		login();
		addPatient(ZHANG_WEI, "张伟");
		Billpaymentctivity bills = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		rows((ListView) bills.findViewById(R.id.lv), 2);
		click(bills, R.id.ok);
		assertEquals("请选择缴费项目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bills).getNextStartedActivity());
	}

	@Test
	public void oneBillShowsItsItemsAndTotalAndIsPaid() {
		login();
		addPatient(ZHANG_WEI, "张伟");
		Billpaymentctivity bills = Robolectric.buildActivity(Billpaymentctivity.class).setup().get();
		ListView list = bills.findViewById(R.id.lv);
		rows(list, 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		BillPayDsActivity bill = next(bills, BillPayDsActivity.class);
		idleUntil(() -> text(bill, R.id.tv1).equals("DJ50001"));
		assertEquals("就诊人 : 张伟", text(bill, R.id.tv4));
		assertEquals("开单科室 : 外科", text(bill, R.id.tv9));
		assertEquals("缴费合计 : 63.00", text(bill, R.id.txt_foodbill));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.image_ling).getVisibility());
		assertEquals(View.VISIBLE, bill.findViewById(R.id.ok).getVisibility());
		ListView lv = bill.findViewById(R.id.lv);
		assertEquals(4, lv.getAdapter().getCount()); // header, two items, footer
		View item = lv.getChildAt(1);
		assertEquals("头孢克肟胶囊", ((TextView) item.findViewById(R.id.tvs1)).getText().toString());
		assertEquals("57.00", ((TextView) item.findViewById(R.id.tvs5)).getText().toString());
		click(bill, R.id.rel_1); // the clinic number as a barcode
		assertEquals("800123", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		click(bill, R.id.ok);
		PayActivity pay = started(bill, PayActivity.class);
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
		PayActivity pay = open(new Intent().putExtra("ifonline", "Y").putExtra("type", "shop")
				.putExtra("docno", shop.getString("docno")).putExtra("money", shop.getString("money")));
		payWith(pay, 1, "微信支付不可用，未支付");
		assertTrue(backend.markPaid(shop.getString("docno")));

		// a registration, as ExpartListDetailsActivity sends it on
		String patientid = addPatient(ZHANG_WEI, "张伟");
		authenticate(patientid);
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(6));
		JSONObject reg = call((aq, l) -> Global.register_makeorder(aq, "104", "PT104", patientid, date + " 14:30", l)).getJSONObject("data");
		pay = open(new Intent().putExtra("type", "Expar").putExtra("docno", reg.getString("docno")).putExtra("money", reg.getString("money")));
		payWith(pay, 0, "支付失败");
		assertTrue(backend.markPaid(reg.getString("docno")));
	}

	@Test
	public void homeServiceIsOrderedForTheDefaultPatientAndLeftUnpaid() {
		login();
		addPatient("210103199001011233", "王芳");
		DiagnosisActivity home = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
		ListView lv = home.findViewById(R.id.lv);
		rows(lv, 3);
		idleUntil(() -> text(home, R.id.txt_2).equals("王芳"));
		assertTrue(text(home, R.id.txt).startsWith("就医陪诊"));
		click(home, R.id.ok);
		assertEquals("请您选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		View row = lv.getChildAt(0);
		lv.performItemClick(row, 0, 0);
		pick();
		assertEquals("半日陪诊", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
		assertEquals("￥80.0", text(home, R.id.price));
		click(home, R.id.ok);
		Home1PayActivity checkout = next(home, Home1PayActivity.class);
		@SuppressWarnings("unchecked")
		ArrayList<HomeSmallbean> picked = (ArrayList<HomeSmallbean>) checkout.getIntent().getSerializableExtra("bean");
		assertEquals("H101", picked.get(0).getHomesmallclassid());
		idleUntil(() -> text(checkout, R.id.txt_price).equals("￥80.00"));
		assertEquals("王芳", text(checkout, R.id.txt_2));
		click(checkout, R.id.check);
		idleUntil(() -> text(checkout, R.id.txt_price).equals("￥78.00"));
		assertEquals("减免金额:2.00(20云积分)", text(checkout, R.id.tv_6));
		click(checkout, R.id.btn);
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(checkout).getNextStartedActivity());
		click(checkout, R.id.rel_year);
		pick();
		String when = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(1)) + " 08:00";
		assertEquals(when, text(checkout, R.id.txttime));
		click(checkout, R.id.sli_1);
		type(checkout, R.id.edt_1, "轮椅");
		click(checkout, R.id.btn);
		PayActivity pay = started(checkout, PayActivity.class);
		assertEquals("jiazheng", pay.getIntent().getStringExtra("type"));
		assertEquals("￥78.00元", text(pay, R.id.price));
		payWith(pay, 0, "支付失败");
		click(pay, R.id.itv_1); // leaving asks first
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		assertTrue(pay.isFinishing());
		assertTrue(backend.markPaid(pay.getIntent().getStringExtra("docno")));
	}

	// ------------------------------------------------------------------ helpers

	/** Adds a patient with that ID number as the patient screens do; returns its id. */
	private String addPatient(String id, String name) {
		try {
			return call((aq, l) -> Global.patientadd(aq, id, name, newPhone(), "1", "", l)).getJSONObject("data").getString("patientid");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Uploads both ID card pictures and authenticates the patient, as AuthenticationActivity does. */
	private void authenticate(String patientid) throws Exception {
		String[] names = {patientid + "_1.jpg", patientid + "_2.jpg"};
		for (String name : names) {
			File f = File.createTempFile("card", ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new byte[] {1, 2, 3});
			}
			final String[] got = new String[1];
			Global.uploadPic(new AQuery(Robolectric.buildActivity(ETActivity.class).setup().get()),
					"patientauthen", name, f, new OnResultReturnListener2() {
						public void onComplete(String response) {
							got[0] = response;
						}

						public void onError(MAppException e) {
							throw new AssertionError(e);
						}
					});
			idleUntil(() -> got[0] != null);
		}
		call((aq, l) -> Global.patientauthen(aq, patientid, names[0], names[1], l));
	}

	private static java.util.Date day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTime();
	}

	private static void rows(ListView lv, int n) {
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getVisibility() == View.VISIBLE);
	}

	/** The screen that was started from {@code from} (after its server answer). */
	private static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> cls) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	private static PayActivity open(Intent extras) {
		return Robolectric.buildActivity(PayActivity.class, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
	}

	/** Picks a way (0 Alipay, 1 WeChat) once the list is there and pays; the stand-in answers unpaid. */
	private static void payWith(PayActivity pay, int way, String toast) {
		ListView lv = pay.findViewById(R.id.lv);
		rows(lv, 2);
		lv.getChildAt(way).findViewById(R.id.chenk).performClick();
		click(pay, R.id.ok);
		idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
	}

	/** Confirms the bottom picker with its first choices. */
	private static void pick() {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pick1) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ok).performClick();
		assertFalse(d.isShowing());
	}
}
