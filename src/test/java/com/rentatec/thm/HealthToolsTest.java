/*
 * Drives the health-tool screens end to end in Robolectric: each test builds its first activity,
 * acts on its views with clicks, typed text and synthetic touches, then follows the activities
 * each step starts through next or started. Answers that arrive later are awaited through
 * idleUntil, waitCount, waitText or waitToast before anything is asserted. Tests that need an
 * account call login first. The private helpers at the end build padded touch events, drag picker
 * wheels to their end, check that an unknown link scheme is consumed without closing the screen,
 * and parse the vaccine model the reminder test needs.
 */
package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.hospital.ActivityDetailsActivity;
import com.lordenia.hospital.BBActivity;
import com.lordenia.hospital.ETActivity;
import com.lordenia.hospital.GuideActivity;
import com.lordenia.hospital.GuideDiseaseDetailActivity;
import com.lordenia.hospital.GuideListActivity;
import com.lordenia.hospital.GuideListActivity2;
import com.lordenia.hospital.HealthyActivity;
import com.lordenia.hospital.Leave_hospitalActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.RemindActivity;
import com.lordenia.hospital.RemindDetailsActivity;
import com.lordenia.hospital.VaccineActivity2;
import com.lordenia.hospital.WebViewActivity4YM;
import com.lordenia.hospital3_0.AllActivity;
import com.lordenia.hospital3_0.IncrementActivity;
import com.lordenia.hospital3_0.NavigationActivity;
import com.lordenia.ui.MImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Body-part guide, health assistant, reminders, hotlines, pages, all functions. */
public class HealthToolsTest extends AppHarness {

	@Test
	public void bodyPartGuideToDiseaseDetail() {
		// No login is needed; the short pass lets the figure get laid out before its drawable and
		// image matrix are read.
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		pass(100);
		MImageView figure = (MImageView) g.findViewById(R.id.miv); // the man's front
		Drawable d = figure.getDrawable();
		// A point at half the drawable's width and 5% of its height is the top centre of the
		// figure; for a 400x800 drawable that is (200, 40) before mapping.
		float[] head = {d.getIntrinsicWidth() * 0.5f, d.getIntrinsicHeight() * 0.05f};
		// mapPoints converts the point in place from drawable to view coordinates, so the tap
		// lands on the head however the view scales the image.
		figure.getImageMatrix().mapPoints(head);
		// A down and an up at the same point make a tap; touch adds the view's padding to both
		// coordinates.
		touch(figure, MotionEvent.ACTION_DOWN, head[0], head[1]);
		touch(figure, MotionEvent.ACTION_UP, head[0], head[1]);
		final GuideListActivity l = next(g, GuideListActivity.class);
		final ListView parts = (ListView) l.findViewById(R.id.lv0), symptoms = (ListView) l.findViewById(R.id.lv1);
		// The symptom rows come in later, so the test waits for three before reading any.
		waitCount(symptoms, 3);
		assertTrue(parts.isItemChecked(0)); // 头部
		assertEquals("头痛", rowText(symptoms, 0, R.id.tv));
		// Going on with no symptom chosen is refused with a toast and opens nothing.
		click(l, R.id.itv_2);
		assertEquals("请选择症状继续", ShadowToast.getTextOfLatestToast());
		// performItemClick with a null view still runs the list's item listener, which is all the
		// row click needs.
		symptoms.performItemClick(null, 0, 0);
		click(l, R.id.itv_2);
		final GuideListActivity2 l2 = next(l, GuideListActivity2.class);
		assertEquals("头部", l2.getIntent().getStringExtra("bodypart"));
		final ListView lv = (ListView) l2.findViewById(R.id.lv);
		// The list gets its adapter only once its data has arrived, so a null adapter means it is
		// still loading.
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals("感冒", rowText(lv, 0, R.id.txt1));
		lv.performItemClick(null, 0, 0);
		final GuideDiseaseDetailActivity detail = next(l2, GuideDiseaseDetailActivity.class);
		idleUntil(() -> text(detail, R.id.t2).length() > 0);
		assertEquals("内科", text(detail, R.id.t2)); // dtv1: 科室
		click(detail, R.id.itv_2); // 完成 closes the guide's list and detail screens
		// The three screens opened from the guide all finish, while the guide itself stays open.
		assertTrue(detail.isFinishing() && l2.isFinishing() && l.isFinishing() && !g.isFinishing());
	}

	@Test
	public void assistantBmiChildAndVaccineReminder() throws Exception {
		login();
		AssistantActivity as = Robolectric.buildActivity(AssistantActivity.class).setup().get();
		click(as, R.id.rel_4_3);
		final BMIActivity bmi = next(as, BMIActivity.class);
		// Empty fields are checked in order, height before weight, so each missing one gives its
		// own toast.
		click(bmi, R.id.ok);
		assertEquals("请输入您的身高", ShadowToast.getTextOfLatestToast());
		type(bmi, R.id.ed1, "170");
		click(bmi, R.id.ok);
		assertEquals("请输入您的体重", ShadowToast.getTextOfLatestToast());
		type(bmi, R.id.ed2, "65");
		click(bmi, R.id.ok);
		// 170 cm and 65 kg give 65 / 1.7² = 22.49, shown as 22.5; startsWith allows any text that
		// follows the value.
		idleUntil(() -> text(bmi, R.id.txt1).startsWith("您的BMI指数为22.5"));
		// The assistant screen was not finished by opening the BMI screen, so its other entries
		// can still be clicked.
		click(as, R.id.rel_4_2);
		assertEquals("儿童健康", text(next(as, ETActivity.class), R.id.titlebar_title));
		click(as, R.id.rel_4_4);
		BBActivity bb = next(as, BBActivity.class);
		click(bb, R.id.ok); // born today
		VaccineActivity2 v = next(bb, VaccineActivity2.class);
		final ListView lv = (ListView) v.findViewById(R.id.lv);
		idleUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		WebViewActivity4YM web = next(v, WebViewActivity4YM.class);
		assertEquals("乙肝疫苗(第1剂)", text(web, R.id.titlebar_title));
		// The web view's shadow records the last URL loaded, and page fetches that same URL to
		// check what it shows.
		String url = shadowOf((WebView) web.findViewById(R.id.wv_c)).getLastLoadedUrl();
		assertTrue(page(url).contains("出生24小时内接种"));
		unhandledLink(web, R.id.wv_c);
		click(web, R.id.itv_2);
		// Saving the vaccine reminder answers asynchronously, hence waiting for the toast and not
		// reading it at once.
		waitToast("设置成功");
	}

	@Test
	public void addReminderWithItsChecks() {
		login();
		// The controller is kept so the list can later be paused and resumed, which is how this
		// test gets it to show newly saved rows.
		ActivityController<RemindActivity> c = Robolectric.buildActivity(RemindActivity.class).setup();
		final RemindActivity list = c.get();
		// The image shows once the first load finds no reminders, so the later row checks start
		// from an empty list.
		idleUntil(() -> list.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		click(list, R.id.itv_2);
		RemindDetailsActivity d = next(list, RemindDetailsActivity.class);
		click(d, R.id.itv_2);
		assertEquals("请填写您的养生项目名称", ShadowToast.getTextOfLatestToast());
		click(d, R.id.txt_edt);
		Dialog name = ShadowDialog.getLatestDialog();
		((TextView) name.findViewById(R.id.ed1)).setText("降压药");
		name.findViewById(R.id.rel_2).performClick();
		assertEquals("降压药", text(d, R.id.txt_edt));
		click(d, R.id.itv_2);
		assertEquals("请添加提醒时间", ShadowToast.getTextOfLatestToast());
		// The date shown before picking is kept so the test can prove the year wheel changed it.
		String today = text(d, R.id.txt2);
		click(d, R.id.txt2);
		View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		drag(dates.findViewById(R.id.year)); // the last year offered
		dates.findViewById(R.id.txt_ok).performClick();
		String start = text(d, R.id.txt2);
		// The picked start date is also reused to check the saved row's text.
		assertFalse(today.equals(start));
		click(d, R.id.image_add);
		View ok = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok);
		ok.performClick();
		ok.performClick(); // the same time again
		assertEquals("您添加的时间重复了", ShadowToast.getTextOfLatestToast());
		// The repeated time is refused, so only one time row is left.
		assertEquals(1, ((ListView) d.findViewById(R.id.lv)).getAdapter().getCount());
		click(d, R.id.itv_2);
		assertEquals("请选择提醒频率", ShadowToast.getTextOfLatestToast());
		click(d, R.id.txt_name);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Dragging the first wheel to its last item is what picks the once-only frequency checked
		// next.
		drag(sheet.findViewById(R.id.pick1));
		sheet.findViewById(R.id.ok).performClick();
		assertEquals("仅一次", text(d, R.id.txt_name));
		click(d, R.id.itv_2);
		waitToast("添加成功");
		assertTrue(d.isFinishing());
		// Pausing and resuming the list screen brings in the reminder saved by the details screen.
		c.pause().resume();
		final ListView lv = (ListView) list.findViewById(R.id.lv);
		idleUntil(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals("降压药", rowText(lv, 0, R.id.txt1));
		// The row's second line joins the frequency, two spaces and the chosen start date.
		assertEquals("仅一次  " + start, rowText(lv, 0, R.id.txt3));
	}

	@Test
	public void remindersSwitchEditAndDelete() {
		login();
		ActivityController<RemindActivity> c = Robolectric.buildActivity(RemindActivity.class).setup();
		final RemindActivity list = c.get();
		// a reminder kept once only: the vaccine screen sets one
		WebViewActivity4YM web = Robolectric.buildActivity(WebViewActivity4YM.class, new Intent().putExtra("title", "乙脑疫苗")
				.putExtra("url", "http://api.example/webpage/vaccine/7.html").putExtra("vaccine", vaccine())).setup().get();
		// The vaccine screen's save action is what puts the one reminder into the list.
		click(web, R.id.itv_2);
		waitToast("设置成功");
		// Cycling the list screen loads the reminder the vaccine screen saved.
		c.pause().resume();
		final ListView lv = (ListView) list.findViewById(R.id.lv);
		idleUntil(() -> lv.getVisibility() == View.VISIBLE);
		((CompoundButton) row(lv, 0).findViewById(R.id.switchButton1)).performClick();
		// the switch's answer shows nothing: reload until the list has it, however the two requests race
		idleUntil(() -> {
			// Done once the first row's switch reads off; until then the screen is cycled to fetch
			// the list again, whichever of the two requests answers first.
			if (!((CompoundButton) row(lv, 0).findViewById(R.id.switchButton1)).isChecked()) {
				return true;
			}
			c.pause().resume();
			return false;
		});
		// edit: cancelling the frequency sheet keeps "once"
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// In the long-press dialog, the button with the cancel id is the one that opens the
		// editor.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		RemindDetailsActivity d = next(list, RemindDetailsActivity.class);
		assertEquals("仅一次", text(d, R.id.txt_name));
		click(d, R.id.txt_name);
		// Dismissing the frequency sheet without choosing leaves the frequency as it was.
		ShadowDialog.getLatestDialog().findViewById(R.id.dis).performClick();
		click(d, R.id.itv_2);
		waitToast("修改成功");
		c.pause().resume();
		// After the edit is saved and the list reloaded, the row must still start with the
		// once-only frequency.
		idleUntil(() -> rowText(lv, 0, R.id.txt3).startsWith("仅一次"));
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// The dialog's content view here deletes the reminder; the empty-list image then shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		idleUntil(() -> list.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotlinesNavigationAndPages() throws Exception {
		// Only created, not started, so the side bar can be touched while the list has no data
		// yet.
		ActivityController<PhoneActivity> pc = Robolectric.buildActivity(PhoneActivity.class).create();
		touch(pc.get().findViewById(R.id.sideBar), MotionEvent.ACTION_DOWN, 0, 0); // a letter touched before the list arrives
		touch(pc.get().findViewById(R.id.sideBar), MotionEvent.ACTION_UP, 0, 0);
		// The lifecycle is carried on from create so the screen then loads its hotlines.
		final PhoneActivity p = pc.start().postCreate(null).resume().visible().get();
		final ListView lv = (ListView) p.findViewById(R.id.lv);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("儿科护士站", rowText(lv, 0, R.id.tv_1));
		// Each row carries a section letter; the first two rows fall under different letters.
		assertEquals("E", rowText(lv, 0, R.id.shou));
		assertEquals("K", rowText(lv, 1, R.id.shou));
		type(p, R.id.ed1, "口腔");
		click(p, R.id.ok);
		// Searching filters the list down to a single matching hotline.
		idleUntil(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		// Tapping a hotline starts an intent with a tel: URI for its number, not a screen of the
		// app.
		assertEquals("tel:02423002104", shadowOf(p).getNextStartedActivity().getDataString());

		final NavigationActivity n;
		synchronized (backend) { // the stand-in answers once the website was tapped: nothing to open yet
			n = Robolectric.buildActivity(NavigationActivity.class).setup().get();
			click(n, R.id.txt2);
		}
		// The contact details arrive only after the lock is released, so they are awaited here.
		waitText(n, R.id.txt3, "024-23001000");
		assertTrue(text(n, R.id.txt1).contains("\n地铁"));
		click(n, R.id.txt4);
		assertEquals("tel:02423001120", shadowOf(n).getNextStartedActivity().getDataString());
		click(n, R.id.rel_2);
		// loaded gives the URL the opened web page loaded, and page fetches it to check its
		// content.
		assertTrue(page(loaded(next(n, WebActivity.class), R.id.webview)).contains("门诊楼"));

		HealthyActivity h = Robolectric.buildActivity(HealthyActivity.class).setup().get();
		click(h, R.id.txt1);
		WebActivity w = next(h, WebActivity.class);
		assertEquals("发病部位", text(w, R.id.titlebar_title));
		assertTrue(page(loaded(w, R.id.webview)).contains("偏头痛"));
		// The link check runs on a screen reached without logging in.
		unhandledLink(w, R.id.webview);
	}

	@Test
	public void allFunctionsAndActivitiesByCategory() throws Exception {
		AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
		// Opened without login, so this entry sends the user to the login screen.
		click(all, R.id.rel_1_4); // needs a login
		started(all, LoginActivity.class);
		click(all, R.id.rel_3_6);
		started(all, AssistantActivity.class);
		click(all, R.id.rel_2_2);
		started(all, GuideActivity.class);
		click(all, R.id.rel_3_3);
		Hot_springsActivity hs = next(all, Hot_springsActivity.class);
		assertEquals("温泉疗养", text(hs, R.id.titlebar_title));
		final ListView lv = (ListView) hs.findViewById(R.id.lv);
		idleUntil(() -> lv.getAdapter() != null);
		// Two entries are expected in the hot-springs list.
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		ActivityDetailsActivity ad = next(hs, ActivityDetailsActivity.class);
		assertEquals("温泉疗养三日游", text(ad, R.id.titlebar_title));
		assertTrue(page(loaded(ad, R.id.webview)).contains("专业医护陪同"));
		unhandledLink(ad, R.id.webview);
	}

	@Test
	public void titleBarOnlyScreensOpen() {
		// Every screen in this list is checked only for a non-empty title and that its left
		// title-bar button finishes it.
		Class<?>[] screens = {Leave_hospitalActivity.class, IncrementActivity.class, QueryActivity.class, VisitreportListActivity.class};
		for (Class<?> s : screens) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) s).setup().get();
			// The class name is the assertion message, so a failure names the screen that broke.
			assertFalse(s.getName(), text(a, R.id.titlebar_title).isEmpty());
			a.findViewById(R.id.itv_1).performClick();
			assertTrue(a.isFinishing());
		}
	}

	/** A page's link to a scheme no installed app takes leaves the screen on its page. */
	private static void unhandledLink(Activity a, int id) {
		// With activity checking on, Robolectric's startActivity throws when no activity resolves
		// the intent, as on a device without the app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView wv = (WebView) a.findViewById(id);
		// true means the page's client took the URL over and did not let the web view load it.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://dl/business"));
		// The screen staying open shows that the failed start of the link's app was handled on the
		// screen.
		assertFalse(a.isFinishing());
	}

	/** Drags a picker wheel up to its last item. */
	private static void drag(View picker) {
		// A move from y=100 to -4000 goes far past any wheel's height, so the wheel scrolls as far
		// as it can.
		touch(picker, MotionEvent.ACTION_DOWN, 10, 100);
		touch(picker, MotionEvent.ACTION_MOVE, 10, -4000);
		touch(picker, MotionEvent.ACTION_UP, 10, -4000);
	}

	private static void touch(View v, int action, float x, float y) {
		// The same time is used as down time and event time; metaState is 0.
		long t = SystemClock.uptimeMillis();
		// Adding the padding makes x and y relative to the view's content area, not its outer
		// edge.
		MotionEvent e = MotionEvent.obtain(t, t, action, x + v.getPaddingLeft(), y + v.getPaddingTop(), 0);
		v.dispatchTouchEvent(e);
		// recycle hands the event back to the MotionEvent pool once dispatch is done.
		e.recycle();
	}

	private static com.lordenia.model.Vaccine vaccine() {
		// The model is built from JSON holding the vaccine's name and date, the two fields given
		// here.
		return com.prilabex.JsonUtils.parse2Obj("{\"vaccinename\":\"乙脑疫苗\",\"vaccinedate\":\"2030-05-01\"}",
				com.lordenia.model.Vaccine.class);
	}
}
