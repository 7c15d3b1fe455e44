/*
 * Checks that MAjaxCallback sends a real server answer to the right OnResultReturnListener method
 * and closes the loading dialog. A success goes to onComplete, a resultcode other than 1 to
 * onFault with the msg toasted, and a failed connection to onError. It also checks that each
 * keep/read pair in SharedPreferencesUtils uses the same key.
 */
package com.prilabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.androidquery.AQuery;
import com.lordenia.hospital.ETActivity;
import com.lordenia.lm.Global;
import com.rentatec.thm.AppHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** How MAjaxCallback routes a real answer, and the preferences the screens hand on. */
public class FrameworkTest extends AppHarness {
	/**
	 * A real screen, so requests can show a loading dialog and toasts over it.
	 */
	private final Activity activity = Robolectric.buildActivity(ETActivity.class).setup().get();
	private final AQuery aq = new AQuery(activity);

	@Test
	public void successGoesToOnCompleteAndClosesTheLoadingDialog() {
		Answer a = new Answer();
		Global.checkmobile(aq, newPhone(), "regist", a);
		// The dialog is open while the request is still outstanding, before await.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		a.await();
		assertEquals("验证码已发送", a.json.optString("msg"));
		assertNull(a.fault);
		// MAjaxCallback closes the dialog before it routes the answer.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void faultCodeGoesToOnFaultWithTheServersMessageShown() {
		Answer a = new Answer();
		// "12345" is not a valid mobile number, so the server answers resultcode 0 with a msg.
		Global.checkmobile(aq, "12345", "regist", a);
		a.await();
		assertEquals(Integer.valueOf(0), a.fault);
		// onComplete is never called for a fault, so json stays null.
		assertNull(a.json);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void networkErrorGoesToOnError() {
		Answer a = new Answer();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("command", "hosnav");
		// Nothing listens on port 1 of localhost, so the connection fails and MAjaxCallback sees
		// no JSON.
		new MAQuery<Object>().ajax(true, aq, "http://127.0.0.1:1/UserService?", params, JSONObject.class,
				new MAjaxCallback(activity, a));
		a.await();
		assertNotNull(a.error);
		assertNull(a.json);
		assertNull(a.fault);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keepAndReadPairsShareTheirKeys() {
		// Before any keep, reads give the defaults: "" for strings and false for the newbie flag.
		assertEquals("", SharedPreferencesUtils.readEmplno(activity));
		assertEquals("", SharedPreferencesUtils.readListCheckedStatus(activity));
		assertFalse(SharedPreferencesUtils.readNewbie(activity));
		SharedPreferencesUtils.keepMobile(activity, "13900000001");
		SharedPreferencesUtils.keeppsd(activity, "secret");
		SharedPreferencesUtils.keepEmplno(activity, "M1001");
		SharedPreferencesUtils.keepNewbie(activity);
		SharedPreferencesUtils.keepListCheckedStatus(activity, "Y");
		SharedPreferencesUtils.keepCartUnread(activity, 3);
		SharedPreferencesUtils.keepShop_1(activity, "S01");
		// Each read must see what its matching keep wrote, even where the two method names differ
		// in casing.
		assertEquals("13900000001", SharedPreferencesUtils.readmobile(activity));
		assertEquals("secret", SharedPreferencesUtils.readpsd(activity));
		assertEquals("M1001", SharedPreferencesUtils.readEmplno(activity));
		assertTrue(SharedPreferencesUtils.readNewbie(activity));
		assertEquals("Y", SharedPreferencesUtils.readListCheckedStatus(activity));
		assertEquals(3, SharedPreferencesUtils.readCartUnread(activity));
		assertEquals("S01", SharedPreferencesUtils.readShop_1(activity));
	}
}
