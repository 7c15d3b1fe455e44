/*
 * Exercises patient management, department and expert registration, the order list, queue numbers
 * and visit records. Each test logs in through AppHarness, often sets up patients or bookings
 * straight through Global requests (patient(), book(), payOrder()), then drives the screens and
 * waits on lists, toasts and dialogs. Several screens are built straight from the intents an
 * earlier screen started, and results are passed back with receiveResult to link screens together.
 * The private helpers reach rows of adapter views in activities and dialogs, tap expandable-list
 * children, let pending answers arrive, and pick booking days by weekday.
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
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lordenia.fragment.Fragment2;
import com.lordenia.hospital.DepartmentActivity;
import com.lordenia.hospital.MyOrderActivity;
import com.lordenia.hospital.PayActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.RownumberActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.PatientBean;
import com.lordenia.ui.TiaoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

/**
 * Patients, registration, queue numbers and visit records, through the screens and the
 * backend stand-in. 张伟 and 李娜 have hospital records and verify; 210112196001201558 is unknown.
 */
public class PatientsRegistrationTest extends AppHarness {
	/**
	 * ID numbers used as patient identities; the class comment says which of them have hospital
	 * records.
	 */
	static final String ZHANG = "210102198503152414", LI = "210104199207083626", UNKNOWN = "210112196001201558";

	// ------------------------------------------------------------------ patients

	@Test
	public void patientListSetsDefaultAndDeletes() throws Exception {
		login();
		patient(ZHANG, "张伟", false);
		patient(LI, "李娜", false);
		final Patient_visitsActivity a = Robolectric.buildActivity(Patient_visitsActivity.class).setup().get();
		// Waits for both rows and the count label, because the list and the label can fill at
		// different times.
		idleUntil(() -> count(a, R.id.lv) == 2 && text(a, R.id.xt).length() > 0);
		// Two added and three remaining shows a limit of five patients.
		assertEquals("已添加2位就诊人,还可以添加3位就诊人", text(a, R.id.xt));
		assertEquals("李娜", text(row(a, R.id.lv, 1), R.id.txt2));
		// image1 on a row makes that patient the default, which also changes the name on the
		// Global user.
		row(a, R.id.lv, 1).findViewById(R.id.image1).performClick();
		waitToast("设置成功");
		assertEquals("李娜", Global.getUserInstance().getName());
		// txt11 on row 0 deletes the first patient, leaving the second patient alone in row 0.
		row(a, R.id.lv, 0).findViewById(R.id.txt11).performClick();
		idleUntil(() -> count(a, R.id.lv) == 1 && text(a, R.id.xt).startsWith("已添加1位"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李娜", text(row(a, R.id.lv, 0), R.id.txt2));
	}

	@Test
	public void pickerReturnsOnlyVerifiedPatient() throws Exception {
		login();
		patient(UNKNOWN, "王五", false);
		patient(ZHANG, "张伟", true);
		// The "order" type makes the list a picker that hands a patient back to the caller.
		final Patient_visitsActivity a = Robolectric.buildActivity(Patient_visitsActivity.class,
				new Intent().putExtra("type", "order")).setup().get();
		idleUntil(() -> count(a, R.id.lv) == 2);
		tapRow(a, R.id.lv, 0);
		// Row 0 is the unverified patient, so the tap only shows a toast.
		assertEquals("该就诊人还没有认证或认证中", ShadowToast.getTextOfLatestToast());
		// A key other than back leaves the picker open.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		tapRow(a, R.id.lv, 1);
		assertTrue(a.isFinishing());
		// Picking a verified patient finishes with result code 1 and the PatientBean in the
		// "patient" extra.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("张伟", ((PatientBean) shadowOf(a).getResultIntent().getSerializableExtra("patient")).getName());
	}

	@Test
	public void addPatientLooksUpIdAndCardType() {
		login();
		Patient_visitsActivity list = Robolectric.buildActivity(Patient_visitsActivity.class).setup().get();
		click(list, R.id.ok);
		final AddPatient_visitsActivityActivity a = next(list, AddPatient_visitsActivityActivity.class);
		((EditText) a.findViewById(R.id.ed1)).getText().append(LI);
		// Appending to the Editable fires the field's text watchers, which start the lookup; it
		// fills txt2 and sets the sex in txt1.
		idleUntil(() -> text(a, R.id.txt2).length() > 0);
		assertEquals("女", text(a, R.id.txt1));
		click(a, R.id.image1);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
		// The card-type dialog is built once its cancel view is present; row 1 puts its card type
		// into txt3.
		tapRow(ShadowDialog.getLatestDialog(), R.id.lv, 1);
		assertEquals("医保卡", text(a, R.id.txt3));
		type(a, R.id.ed2, "李娜");
		type(a, R.id.ed3, "13900000001");
		type(a, R.id.ed4, "YB001");
		click(a, R.id.ok);
		idleUntil(a::isFinishing);
		assertEquals("添加就诊人成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addPatientChecksItsFields() {
		login();
		final AddPatient_visitsActivityActivity a = Robolectric.buildActivity(AddPatient_visitsActivityActivity.class).setup().get();
		click(a, R.id.ok);
		// With an empty ID field, the ID is checked first.
		assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ed1)).getText().append(ZHANG.substring(0, 17));
		// With 17 characters the complaint is the missing name, so the name is checked before the
		// ID's length.
		click(a, R.id.ok);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.ed2, "张伟");
		click(a, R.id.ok);
		// With a name given, the incomplete ID is refused. Adding the 18th character completes it
		// and starts the lookup, and then the phone is next.
		assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ed1)).getText().append("4");
		idleUntil(() -> text(a, R.id.txt2).length() > 0);
		click(a, R.id.ok);
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void patientDetailsEditsAndShowsBarcode() throws Exception {
		login();
		patient(ZHANG, "张伟", false);
		Patient_visitsActivity list = Robolectric.buildActivity(Patient_visitsActivity.class).setup().get();
		idleUntil(() -> count(list, R.id.lv) == 1);
		row(list, R.id.lv, 0).findViewById(R.id.txt12).performClick();
		// started() returns the intent the list fired. The activity is brought up short of
		// visible, so the two taps below happen before any details load.
		ActivityController<PatientDetailsActivity> c = Robolectric.buildActivity(PatientDetailsActivity.class,
				started(list, PatientDetailsActivity.class)).create().start().postCreate(null).resume();
		final PatientDetailsActivity a = c.get();
		click(a, R.id.txt11); // tapped before the details arrive
		click(a, R.id.txt9);
		// Making it visible lets the details load. The taps made before then started nothing that
		// the assertions below see.
		c.visible();
		waitText(a, R.id.txt1, "张伟");
		assertEquals("未认证", text(a, R.id.txt9));
		assertEquals("800123", text(a, R.id.txt8));
		click(a, R.id.txt11);
		assertEquals("暂时没有唯一码", ShadowToast.getTextOfLatestToast());
		// txt8 opens a TiaoDialog showing the visit number.
		click(a, R.id.txt8);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof TiaoDialog);
		assertEquals("800123", text(d, R.id.txt));
		type(a, R.id.txt5, "13700000002");
		type(a, R.id.ed2, "JZ77");
		click(a, R.id.ok);
		idleUntil(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A fresh instance with the same intent reloads from the backend, which shows the edit was
		// saved.
		final PatientDetailsActivity again = Robolectric.buildActivity(PatientDetailsActivity.class, a.getIntent()).setup().get();
		waitText(again, R.id.ed2, "JZ77");
		assertEquals("13700000002", text(again, R.id.txt5));
	}

	@Test
	public void authenticationUploadsPicturesAndVerifies() throws Exception {
		login();
		String id = patient(ZHANG, "张伟", false);
		final ActivityController<PatientDetailsActivity> c = Robolectric.buildActivity(PatientDetailsActivity.class,
				new Intent().putExtra("id", id)).setup();
		// txt9 opens authentication only while the status reads unverified.
		waitText(c.get(), R.id.txt9, "未认证");
		click(c.get(), R.id.txt9);
		final AuthenticationActivity a = next(c.get(), AuthenticationActivity.class);
		click(a, R.id.ok);
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
		for (int which = 1; which <= 2; which++) {
			click(a, which == 1 ? R.id.image1 : R.id.image2);
			Intent pick = shadowOf(a).getNextStartedActivity();
			// Each picture gets its own content uri with PICTURE registered behind it, so the
			// activity can read it through its ContentResolver.
			Uri uri = Uri.parse("content://media/picture" + which);
			shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PICTURE));
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		}
		// Both images load asynchronously; ok is tapped only once both drawables are set.
		idleUntil(() -> ((ImageView) a.findViewById(R.id.image1)).getDrawable() != null
				&& ((ImageView) a.findViewById(R.id.image2)).getDrawable() != null);
		click(a, R.id.ok);
		idleUntil(a::isFinishing);
		// Pausing and resuming the details screen makes it load again and show the new status.
		c.pause().resume();
		waitText(c.get(), R.id.txt9, "已认证");
		assertEquals("P20150001", text(c.get(), R.id.txt11));
		// Once verified, the details can no longer be submitted.
		assertFalse(c.get().findViewById(R.id.ok).isClickable());
	}

	// ------------------------------------------------------------------ registration

	@Test
	public void departmentsToScheduleToExpertSlots() {
		login();
		final DepartmentActivity deps = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
		// The department list loads four rows; txt shows the name and shou shows its index letter.
		idleUntil(() -> count(deps, R.id.lv) == 4);
		assertEquals("儿科", text(row(deps, R.id.lv, 0), R.id.txt));
		assertEquals("E", text(row(deps, R.id.lv, 0), R.id.shou));
		assertEquals("外科", text(row(deps, R.id.lv, 3), R.id.txt));
		tapRow(deps, R.id.lv, 3);
		final DepartmenDetailsActivity s = next(deps, DepartmenDetailsActivity.class);
		assertEquals("外科", text(s, R.id.titlebar_title));
		// Needs the seven-day grid and the expandable list's adapter before a day is tapped.
		idleUntil(() -> count(s, R.id.gridview1) == 7 && count(s, R.id.lv) >= 0 && exlv(s).getExpandableListAdapter() != null);
		// weekday() returns days from today starting at 1, and grid position 0 is that first day,
		// so the day's position is d - 1.
		final int d = weekday(1, 2, 3, 4, 5);
		tapRow(s, R.id.gridview1, d - 1);
		idleUntil(() -> count(s, R.id.lv) == 1);
		assertEquals("刘强", text(row(s, R.id.lv, 0), R.id.txt1));
		click(s, R.id.rel_2);
		assertEquals(View.VISIBLE, exlv(s).getVisibility());
		assertEquals("普通号", groupText(s, 0));
		// rel_2 shows the expandable list. Group 0 child 0 starts booking with index PT102 on the
		// chosen day.
		tapChild(s, 0, 0);
		Intent common = shadowOf(s).getNextStartedActivity();
		assertEquals("PT102", common.getStringExtra("index"));
		assertEquals(day(d), common.getStringExtra("DATA"));
		// The expert row opens that expert's slot list, carrying index ZJE03.
		tapRow(s, R.id.lv, 0);
		final ExpartListActivity x = next(s, ExpartListActivity.class);
		assertEquals("ZJE03", x.getIntent().getStringExtra("index"));
		idleUntil(() -> count(x, R.id.lv) == 5);
		tapRow(x, R.id.lv, 1);
		// Slot row 1 covers 09:00-10:00; its id extra is the department id, 102.
		Intent slot = started(x, ExpartListDetailsActivity.class);
		assertEquals("09:00-10:00", slot.getStringExtra("time"));
		assertEquals("102", slot.getStringExtra("id"));
		assertEquals(day(d), slot.getStringExtra("DATA"));
	}

	@Test
	public void fullSlotsAreRefused() throws Exception {
		// Two users each register both verified patients, and all book PT104 at 14:30. Only the
		// first user also books ZJE05, so PT104 gets four bookings and ZJE05 two.
		final int d = weekday(1, 3, 5, 7);
		for (int u = 0; u < 2; u++) {
			login();
			for (String id : new String[] {patient(ZHANG, "张伟", true), patient(LI, "李娜", true)}) {
				book("104", "PT104", id, day(d) + " 14:30");
				if (u == 0) {
					book("104", "ZJE05", id, day(d) + " 14:30");
				}
			}
		}
		final DepartmenDetailsActivity s = Robolectric.buildActivity(DepartmenDetailsActivity.class,
				new Intent().putExtra("id", "104").putExtra("title", "口腔科")).setup().get();
		idleUntil(() -> count(s, R.id.gridview1) == 7 && exlv(s).getExpandableListAdapter() != null);
		tapRow(s, R.id.gridview1, d - 1);
		click(s, R.id.rel_2);
		// Waits until both groups exist and group 1 child 1 shows as full. The child view is built
		// from the adapter, not read from the list.
		idleUntil(() -> exlv(s).getExpandableListAdapter().getGroupCount() == 2
				&& "约满".equals(text(exlv(s).getExpandableListAdapter().getChildView(1, 1, false, null, exlv(s)), R.id.txt2)));
		tapChild(s, 1, 1);
		assertEquals("该号以约满请选择其他号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		// The expert's slot list is built straight from extras. Row 4 is the booked 14:30 slot,
		// which shows full and is refused the same way.
		final ExpartListActivity x = Robolectric.buildActivity(ExpartListActivity.class, new Intent().putExtra("id", "104")
				.putExtra("expertid", "E05").putExtra("index", "ZJE05").putExtra("title", "孙丽")).setup().get();
		idleUntil(() -> count(x, R.id.lv) == 5);
		assertEquals("约满", text(row(x, R.id.lv, 4), R.id.txt2));
		tapRow(x, R.id.lv, 4);
		assertEquals("该号以约满请选择其他号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(x).getNextStartedActivity());
	}

	@Test
	public void bookingTakesPickedPatientAndOpensPay() throws Exception {
		login();
		patient(UNKNOWN, "王五", false);
		patient(ZHANG, "张伟", true);
		final String date = day(weekday(1, 2, 3, 4, 5));
		final ActivityController<ExpartListDetailsActivity> c = Robolectric.buildActivity(ExpartListDetailsActivity.class,
				new Intent().putExtra("id", "102").putExtra("index", "ZJE03").putExtra("time", "10:00-11:00")
						.putExtra("DATA", date)).setup();
		final ExpartListDetailsActivity a = c.get();
		waitText(a, R.id.txt9, "20.00元");
		// The first patient added, the unverified one, is preselected, so ok starts out
		// unclickable.
		assertEquals("王五", text(a, R.id.txt1));
		assertEquals(date + " 10:00", text(a, R.id.txt4));
		assertFalse("an unverified patient can't book", a.findViewById(R.id.ok).isClickable());
		click(a, R.id.rel_1);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals("order", pick.getStringExtra("type"));
		// The picker is built from the intent the booking screen fired.
		final Patient_visitsActivity p = Robolectric.buildActivity(Patient_visitsActivity.class, pick).setup().get();
		idleUntil(() -> count(p, R.id.lv) == 2);
		tapRow(p, R.id.lv, 1);
		// Stopping before receiveResult and restarting after it follows the lifecycle of returning
		// from another screen.
		c.pause().stop();
		shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		c.restart().resume();
		idleUntil(() -> a.findViewById(R.id.ok).isClickable());
		// Waits out late answers so they cannot overwrite the picked patient before it is read.
		settle();
		assertEquals("张伟", text(a, R.id.txt1));
		click(a, R.id.txt6);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		// Row 0 of the card-type dialog sets the visit card.
		tapRow(ShadowDialog.getLatestDialog(), R.id.lv, 0);
		assertEquals("就诊卡", text(a, R.id.txt6));
		click(a, R.id.ok);
		idleUntil(a::isFinishing);
		Intent pay = started(a, PayActivity.class);
		assertEquals("Expar", pay.getStringExtra("type"));
		assertEquals("20.00", pay.getStringExtra("money"));
		// The new order is paid as type "Expar"; its docno starts with "GH".
		assertTrue(pay.getStringExtra("docno").startsWith("GH"));
	}

	// ------------------------------------------------------------------ orders

	@Test
	public void myOrdersRegistrationsPayDeleteAndRevoke() throws Exception {
		login();
		String id = patient(ZHANG, "张伟", true);
		String date = day(weekday(1, 2, 3, 4, 5));
		// Both bookings are for the same patient and time; only the second is marked paid.
		String unpaid = book("102", "PT102", id, date + " 08:00");
		String paid = book("102", "ZJE03", id, date + " 08:00");
		assertTrue(backend.markPaid(paid));
		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Two bookings fill four rows in the order list.
		idleUntil(() -> count(orders, R.id.lv) == 4);

		// Row 2 is the unpaid booking. peek keeps intent i so the detail's result can be delivered
		// back to the list later.
		tapRow(orders, R.id.lv, 2);
		Intent i = shadowOf(orders).peekNextStartedActivity();
		final RegisterOrderDsActivity a = order(orders);
		assertEquals(unpaid, a.getIntent().getStringExtra("docno"));
		assertEquals("待支付", text(a, R.id.tv1));
		assertEquals("外科", text(a, R.id.tv3));
		assertEquals("暂无", text(a, R.id.tv4));
		button(a, "去支付").performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals("Expar", pay.getStringExtra("type"));
		assertEquals(unpaid, pay.getStringExtra("docno"));
		button(a, "取消预约").performClick();
		// rel_1 in the confirm dialog backs out, so the detail stays open; rel_2 confirms the
		// cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_1).performClick();
		settle();
		assertFalse(a.isFinishing());
		button(a, "取消预约").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		idleUntil(a::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Passing the detail's result code back makes the list reload, dropping to three rows.
		shadowOf(orders).receiveResult(i, shadowOf(a).getResultCode(), null);
		idleUntil(() -> count(orders, R.id.lv) == 3);

		tapRow(orders, R.id.lv, 1);
		i = shadowOf(orders).peekNextStartedActivity();
		final RegisterOrderDsActivity b = order(orders);
		assertEquals("已支付", text(b, R.id.tv1));
		assertEquals("刘强 主任医师", text(b, R.id.tv4));
		button(b, "退号").performClick();
		// Refunding a paid booking keeps it on screen with the refunded status instead of
		// finishing.
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		waitText(b, R.id.tv1, "已退号");
		assertEquals("退号成功", ShadowToast.getTextOfLatestToast());
		shadowOf(orders).receiveResult(i, shadowOf(b).getResultCode(), null);
		// The reloaded list row shows the refunded status too.
		idleUntil(() -> text(row(orders, R.id.lv, 1), R.id.tv2).equals("已退号"));
	}

	@Test
	public void myOrdersClinicPaymentsShowPayAndDelete() throws Exception {
		login();
		patient(ZHANG, "张伟", true);
		final String docno = payOrder("DJ50001");
		payOrder("DJ50002");
		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The list's loading dialog closes once the first sub-tab has loaded; only then is the
		// second one chosen.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // sub-tab 1 has loaded
		click(orders, R.id.rel_2);
		idleUntil(() -> count(orders, R.id.lv) == 4 && row(orders, R.id.lv, 2).findViewById(R.id.ll_btncontainter) != null);
		// The two bill rows can come back in either order, so at finds DJ50001's row (1 or 2), and
		// 3 - at is the other row.
		int at = text(row(orders, R.id.lv, 1), R.id.tv3).equals("张伟:DJ50001") ? 1 : 2;
		View r = row(orders, R.id.lv, at);
		assertEquals("张伟:DJ50001", text(r, R.id.tv3));
		assertEquals("待支付", text(r, R.id.tv2));
		// 去支付 pays it as a bill
		button((ViewGroup) r.findViewById(R.id.ll_btncontainter), "去支付").performClick();
		Intent pay = started(orders, PayActivity.class);
		assertEquals("Bill", pay.getStringExtra("type"));
		assertEquals(docno, pay.getStringExtra("docno"));
		// The bill's amount from the backend is 63.
		assertEquals(63f, Float.parseFloat(pay.getStringExtra("money")), 0.001f);
		// the detail shows it, and its 删除订单 deletes it
		tapRow(orders, R.id.lv, at);
		final DoctorOrderActivity a = next(orders, DoctorOrderActivity.class);
		waitText(a, R.id.tv3, docno);
		assertEquals("DJ50001", text(a, R.id.tv4));
		assertEquals("张伟", text(a, R.id.tv_name));
		// The detail's tv7 matches the row's tv6.
		assertEquals(text(r, R.id.tv6), text(a, R.id.tv7));
		button(a, "去支付").performClick();
		assertEquals(docno, started(a, PayActivity.class).getStringExtra("docno"));
		button(a, "删除订单").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		idleUntil(a::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// the row's 删除订单 deletes the other; the reloaded list is empty, so both are gone
		button((ViewGroup) row(orders, R.id.lv, 3 - at).findViewById(R.id.ll_btncontainter), "删除订单").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_2).performClick();
		idleUntil(() -> orders.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
	}

	private static String payOrder(String djh) throws Exception {
		// The response's data field is itself a JSON string, and the new order's docno is read
		// from it.
		return new JSONObject(call((aq, l) -> Global.register_pay_makeorder(aq, "P20150001", djh, l)).getString("data")).getString("docno");
	}

	// ------------------------------------------------------------------ queue

	@Test
	public void queueNumberShowsPlacesAndRefreshes() throws Exception {
		login();
		String id = patient(ZHANG, "张伟", false);
		final RownumberActivity r = Robolectric.buildActivity(RownumberActivity.class).setup().get();
		// Three queues are listed; a search that matches nothing shows tv_empty, and a search for
		// one queue leaves a single row.
		idleUntil(() -> count(r, R.id.lv) == 3);
		type(r, R.id.ed1, "眼科");
		click(r, R.id.ok);
		idleUntil(() -> r.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		type(r, R.id.ed1, "内科");
		click(r, R.id.ok);
		idleUntil(() -> count(r, R.id.lv) == 1 && r.findViewById(R.id.lv).getVisibility() == View.VISIBLE);
		tapRow(r, R.id.lv, 0);
		final RownumberDsActivity q = next(r, RownumberDsActivity.class);
		assertEquals("内科分诊台", text(q, R.id.titlebar_title));
		idleUntil(() -> count(q, R.id.lv) == 4);
		// Row 1 shows the patient at place 2 in that queue.
		assertEquals("2", text(row(q, R.id.lv, 1), R.id.tv1));
		assertEquals("张伟", text(row(q, R.id.lv, 1), R.id.tv2));
		// Deleting the patient through the backend and tapping refresh (itv_2) drops that entry,
		// leaving three rows.
		call((aq, l) -> Global.patientdel(aq, id, l));
		click(q, R.id.itv_2);
		idleUntil(() -> count(q, R.id.lv) == 3);
	}

	// ------------------------------------------------------------------ visit records

	@Test
	public void visitRecordsLeadToGuideAndCancel() throws Exception {
		login();
		String id = patient(ZHANG, "张伟", true);
		String date = day(weekday(1, 2, 3, 4, 5));
		String paid = book("102", "PT102", id, date + " 13:30");
		assertTrue(backend.markPaid(paid));
		book("101", "PT101", id, date + " 13:30");
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment2()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The tab is hosted alone. Two bookings plus the backend's visits make four rows.
		idleUntil(() -> count(host, R.id.lv) == 4);
		// newest first: the two registrations (paid 外科, unpaid 内科), then today's and an older visit
		int reg = 0, unpaid = 1, visit = 2;
		assertEquals("已支付", text(row(host, R.id.lv, reg), R.id.txt_6));
		assertEquals("内科(普通号)", text(row(host, R.id.lv, unpaid), R.id.txt_3));
		assertEquals("已就诊", text(row(host, R.id.lv, visit), R.id.txt_5));
		tapRow(host, R.id.lv, unpaid);
		VisitreportListDssActivity no = next(host, VisitreportListDssActivity.class);
		// Unpaid registrations open the info screen with no cancel button.
		assertEquals("an unpaid registration can't be cancelled", View.GONE, no.findViewById(R.id.ok).getVisibility());

		tapRow(host, R.id.lv, visit);
		final VisitreportListDsActivity g = next(host, VisitreportListDsActivity.class);
		// The visit's guide lists four steps: row 0 is registration with its location, and row 1
		// is payment.
		idleUntil(() -> count(g, R.id.lv) == 4);
		assertEquals("挂号", text(row(g, R.id.lv, 0), R.id.txt1));
		assertEquals("门诊楼3层外科诊区", text(row(g, R.id.lv, 0), R.id.txt3));
		assertEquals("缴费", text(row(g, R.id.lv, 1), R.id.txt1));
		tapRow(g, R.id.lv, 1);
		// The payment step starts a screen with the patient's record id in BRID.
		Intent bill = shadowOf(g).getNextStartedActivity();
		assertEquals("P20150001", bill.getStringExtra("BRID"));
		tapRow(g, R.id.lv, 0);
		VisitreportListDssActivity info = next(g, VisitreportListDssActivity.class);
		assertEquals("张伟(" + ZHANG + ")", text(info, R.id.txt_1));
		assertEquals(View.GONE, info.findViewById(R.id.ok).getVisibility());

		tapRow(host, R.id.lv, reg);
		final VisitreportListDssActivity cancel = next(host, VisitreportListDssActivity.class);
		// Only the paid registration offers a cancel, and confirming it refunds and finishes.
		assertEquals(View.VISIBLE, cancel.findViewById(R.id.ok).getVisibility());
		click(cancel, R.id.ok);
		idleUntil(cancel::isFinishing);
		assertEquals("退号成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitRecordsWithoutPatientShowEmpty() {
		login();
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment2()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// With no patient registered, the tab shows its image and hides the list.
		idleUntil(() -> host.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, host.findViewById(R.id.lv).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	/** The registration order the order list opened, once its buttons are there. */
	private RegisterOrderDsActivity order(MyOrderActivity from) {
		final RegisterOrderDsActivity a = next(from, RegisterOrderDsActivity.class);
		// The buttons depend on the loaded order, so the method waits until the container has
		// children.
		idleUntil(() -> ((ViewGroup) a.findViewById(R.id.ll_btncontainter)).getChildCount() > 0);
		return a;
	}

	private static View button(Activity a, String label) {
		// Finds the labelled button inside the screen's ll_btncontainter through the harness
		// overload.
		return button((ViewGroup) a.findViewById(R.id.ll_btncontainter), label);
	}

	private String book(String section, String index, String patientid, String when) throws Exception {
		JSONObject o = call((aq, l) -> Global.register_makeorder(aq, section, index, patientid, when, l));
		// The new order's docno is read from the JSON string in the response's data field.
		return new JSONObject(o.getString("data")).getString("docno");
	}

	/** Lets answers still on their way arrive. */
	private static void settle() {
		// Runs five rounds of idleUntil followed by a 60 ms sleep, about 300 ms in all, so answers
		// from other threads have time to post. The last idleUntil runs whatever arrived after the
		// final sleep.
		for (int i = 0; i < 5; i++) {
			idleUntil(() -> true);
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idleUntil(() -> true);
	}

	private static ExpandableListView exlv(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.exlv);
	}

	private static String groupText(Activity a, int g) {
		// Builds group g's view straight from the adapter with no convertView, so it does not
		// depend on what the list has laid out.
		return text(exlv(a).getExpandableListAdapter().getGroupView(g, true, null, exlv(a)), R.id.txt1);
	}

	private static void tapChild(Activity a, int g, int c) {
		ExpandableListView lv = exlv(a);
		// A child has a flat list position only while its group is expanded. The packed child
		// position is turned into that flat position for the click.
		lv.expandGroup(g);
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
		idleUntil(() -> true);
	}

	private static int count(Activity a, int id) {
		// The id must name an AdapterView in the activity, or the cast fails.
		return count((AdapterView<?>) a.findViewById(id));
	}

	private static View row(Activity a, int id, int pos) {
		return row((AdapterView<?>) a.findViewById(id), pos);
	}

	private static void tapRow(Activity a, int id, int pos) {
		tapRow((AdapterView<?>) a.findViewById(id), pos);
	}

	private static void tapRow(Dialog d, int id, int pos) {
		// Same as the activity form, for lists inside dialogs.
		tapRow((AdapterView<?>) d.findViewById(id), pos);
	}

	/** Days from today (1..7, the booking window) of the first day on one of the weekdays (1 Monday .. 7 Sunday). */
	private static int weekday(int... days) {
		for (int i = 1; i <= 7; i++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, i);
			// Calendar numbers weekdays Sunday 1 to Saturday 7, and this maps them to Monday 1 to
			// Sunday 7. For example, Monday 2 gives (2+5)%7+1 = 1, and Sunday 1 gives 6%7+1 = 7.
			int w = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			for (int d : days) {
				if (d == w) {
					return i;
				}
			}
		}
		// The seven days checked cover every weekday, so this is reached only when no value in
		// 1..7 was given.
		throw new AssertionError();
	}
}
