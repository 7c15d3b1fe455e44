/*
 * Drives the app's start-up, main screen, account, "me" tab and message screens under Robolectric.
 * Each test builds real activities, taps views by id, and asserts on started intents, toasts,
 * dialogs and the user state kept in Global and shared preferences. AppHarness helpers do the
 * groundwork: logging a user in, adding patients, sending requests straight to the backend, and
 * idling until a condition holds. Because Global and preferences carry the login, a test that
 * calls login() before building an activity sees that user. The two private helpers at the end
 * send a raw touch sequence to a view and wait on the txt1 label of a page view.
 */
package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.lordenia.activity.MainActivity;
import com.lordenia.fragment.Fragment1;
import com.lordenia.fragment.Fragment3;
import com.lordenia.fragment.Fragment5;
import com.lordenia.hospital.AddressActivity;
import com.lordenia.hospital.ChangePsdActivity;
import com.lordenia.hospital.EditProfileActivity;
import com.lordenia.hospital.FeedbackActivity;
import com.lordenia.hospital.LoginActivity;
import com.lordenia.hospital.NewbieActivity;
import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.RegistActivity;
import com.lordenia.hospital.RenovationActivity;
import com.lordenia.hospital.SplashActivity2;
import com.lordenia.hospital.SystemMessageDetailActivity;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.MsgBean;
import com.lordenia.model.User;
import com.lordenia.ui.SlidingMenu;
import com.lordenia.ui.UpdateDialog;
import com.prilabex.FileUtils;
import com.prilabex.JsonUtils;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rallera.DownService;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The start, the main screen with its tabs and side menu, the account screens, the "me" tab
 * with its entries, and the messages.
 */
public class MainAccountMessagesTest extends AppHarness {

	// ---------------------------------------------------------------- the start

	@Test
	public void firstRunShowsTheGuideThenMainAndLaterRunsGoStraightToMain() {
		SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		// The splash hands off after a delay, so 2000 ms is passed before next() looks for the
		// started guide screen.
		pass(2000);
		NewbieActivity guide = next(splash, NewbieActivity.class);
		assertTrue(splash.isFinishing());
		pass(100);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// The guide has four pages, so index 3 is the last one.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		pass(1000);
		// A ViewPager's child order does not match page order, so every child with a click
		// listener is tapped; only the last page's button is expected to start main.
		for (int k = 0; k < pager.getChildCount(); k++) {
			if (pager.getChildAt(k).hasOnClickListeners()) {
				pager.getChildAt(k).performClick();
			}
		}
		Intent main = started(guide, MainActivity.class);
		// The clear-task flag makes the guide's task go away when main starts.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

		// On a second run the splash goes straight to main, which shows the first run recorded
		// that the guide was seen.
		SplashActivity2 again = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		pass(2000);
		next(again, MainActivity.class);
		assertTrue(again.isFinishing());
	}

	// ---------------------------------------------------------------- the main screen

	@Test
	public void guestTabsOtherThanHomeOpenLogin() {
		// No login() here, so the user is a guest; a non-home tab opens login and the pager stays
		// on page 0.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_container_5);
		started(main, LoginActivity.class);
		assertEquals(0, main.viewPager.getCurrentItem());
	}

	@Test
	public void tabsSwitchPagesAndTheVisitsTabAsksForAVerifiedPatient() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tabs and pages are parallel arrays: btn_container_3 selects page 2, 4 selects 3, 5
		// selects 4, and 1 returns to 0. Ending on home makes the later "still 0" check
		// meaningful.
		int[] tabs = {R.id.btn_container_3, R.id.btn_container_4, R.id.btn_container_5, R.id.btn_container_1};
		int[] pages = {2, 3, 4, 0};
		for (int k = 0; k < tabs.length; k++) {
			click(main, tabs[k]);
			assertEquals(pages[k], main.viewPager.getCurrentItem());
		}
		// The logged-in user has no verified patient, so the visits tab shows a dialog instead of
		// switching pages; rel_2 in that dialog opens the patient list.
		click(main, R.id.btn_container_2);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您的就诊人还没有认证或正在认证中,是否去认证?", text(d, R.id.txt_1));
		assertEquals(0, main.viewPager.getCurrentItem());
		d.findViewById(R.id.rel_2).performClick();
		started(main, Patient_visitsActivity.class);
	}

	@Test
	public void homeShopShortcutsWaitForTheShopList() throws Exception {
		final User u = login();
		patient("210102198503152414", "张伟", true);
		// Logging in again fetches a user record that includes the verified patient just added,
		// and it replaces the user held by Global.
		JSONObject again = call((aq, l) -> Global.login(aq, "123456", u.getMobilephone(), l));
		Global.setUserInstance(JsonUtils.parse2Obj(again.getString("data"), User.class));
		// the home tab in a host, tapped before the shop list has come: nothing to open yet
		final FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Fragment1 is hosted in a bare FragmentActivity so the home tab can be tested without
		// MainActivity.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment1()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		home.findViewById(R.id.rel_shop_2).performClick();
		home.findViewById(R.id.rel_shop_1).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// The loop keeps tapping until an intent appears. peek rather than get leaves that intent
		// for started() to read below.
		idleUntil(() -> {
			home.findViewById(R.id.rel_shop_2).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		// rel_shop_2 opens the renovation screen with shop "S02", and rel_shop_1 with "S01".
		assertEquals("S02", started(home, RenovationActivity.class).getStringExtra("shop"));
		home.findViewById(R.id.rel_shop_1).performClick();
		assertEquals("S01", started(home, RenovationActivity.class).getStringExtra("shop"));
	}

	@Test
	public void homeAdsStopTurningWhenMainIsClosed() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewPager ads = (ViewPager) c.get().findViewById(R.id.viewPager);
		// Waits for the ad pager to hold its three pages. After 4000 ms it has turned once, to
		// item 1.
		idleUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		pass(4000);
		assertEquals(1, ads.getCurrentItem());
		// After destroy, another 8000 ms would move the pager on again if its timer were still
		// running; it stays on 1.
		c.pause().stop().destroy();
		pass(8000);
		assertEquals(1, ads.getCurrentItem());
	}

	@Test
	public void theHomeTitleIconOpensAndClosesTheSideMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pass(100);
		SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
		// A closed menu is scrolled off by a positive amount, and an open one sits at scroll 0.
		int closed = menu.getScrollX();
		assertTrue(closed > 0);
		click(main, R.id.itv_1);
		pass(1000);
		menu.computeScroll(); // the next frame draws the menu where its scroll animation ended
		assertEquals(0, menu.getScrollX());
		click(main, R.id.itv_1);
		pass(1000);
		menu.computeScroll();
		assertEquals(closed, menu.getScrollX());
	}

	// ---------------------------------------------------------------- account

	@Test
	public void registerWithTheCodeSent() {
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String phone = newPhone();
		type(r, R.id.ed1, phone);
		click(r, R.id.txt1);
		// The toast is followed by the send button's countdown text, which starts at "59".
		waitToast("验证码已经发送到您的手机上,请注意查收");
		waitText(r, R.id.txt1, "59");
		// backend.codeFor returns the code the backend sent to that phone, so the form gets the
		// real code.
		type(r, R.id.ed2, backend.codeFor(phone));
		type(r, R.id.ed3, "abc123");
		type(r, R.id.ed4, "abc123");
		click(r, R.id.ok);
		waitToast("注册成功");
		assertTrue(r.isFinishing());
	}

	@Test
	public void registerRefusesADifferentConfirmation() {
		// The password mismatch is caught before any request, so the toast is read at once with no
		// waiting.
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(r, R.id.ed1, newPhone());
		type(r, R.id.ed2, "123456");
		type(r, R.id.ed3, "abc123");
		type(r, R.id.ed4, "abc124");
		click(r, R.id.ok);
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
	}

	@Test
	public void logInOpensMainWithTheUser() {
		// login() creates the account and logout() clears it, so the login screen has to sign in
		// on its own.
		User u = login();
		Global.logout();
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(l, R.id.ed1, u.getMobilephone());
		type(l, R.id.ed2, "123456");
		click(l, R.id.ok);
		Intent i = started(l, MainActivity.class);
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// After sign-in the member id is in both Global and the preferences.
		assertEquals(u.getMemid(), Global.getUserInstance().getMemid());
		assertEquals(u.getMemid(), SharedPreferencesUtils.readEmplno(l));
	}

	@Test
	public void logInRefusesAShortPhoneAndAnEmptyPassword() {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Seven digits is refused as a phone number before the password is checked; the second
		// attempt has a valid phone and an empty password.
		type(l, R.id.ed1, "1391234");
		type(l, R.id.ed2, "123456");
		click(l, R.id.ok);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(l, R.id.ed1, newPhone());
		type(l, R.id.ed2, "");
		click(l, R.id.ok);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(l).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetWithACode() {
		User u = login();
		Global.logout();
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// txt3 on the login screen opens the reset screen. The login screen stays alive
		// underneath, so it is reused with the new password afterwards.
		click(l, R.id.txt3);
		ChangePsdActivity c = next(l, ChangePsdActivity.class);
		type(c, R.id.ed1, u.getMobilephone());
		click(c, R.id.txt1);
		waitToast("验证码已经发送到您的手机上,请注意查收");
		type(c, R.id.ed2, backend.codeFor(u.getMobilephone()));
		type(c, R.id.ed3, "newpass1");
		type(c, R.id.ed4, "newpass1");
		click(c, R.id.ok);
		waitToast("密码重置成功");
		assertTrue(c.isFinishing());
		type(l, R.id.ed1, u.getMobilephone());
		type(l, R.id.ed2, "newpass1");
		click(l, R.id.ok);
		started(l, MainActivity.class);
	}

	@Test
	public void forgottenPasswordRefusesADifferentConfirmation() {
		// Built on its own, without coming from login, the reset screen still checks that both new
		// passwords match.
		ChangePsdActivity c = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
		type(c, R.id.ed1, newPhone());
		type(c, R.id.ed2, "123456");
		type(c, R.id.ed3, "newpass1");
		type(c, R.id.ed4, "newpass2");
		click(c, R.id.ok);
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
	}

	@Test
	public void changedPasswordLogsOut() {
		User u = login();
		ModifypsdActivity m = Robolectric.buildActivity(ModifypsdActivity.class).setup().get();
		// The change screen fills in the logged-in user's phone itself.
		assertEquals(u.getMobilephone(), text(m, R.id.ed1));
		click(m, R.id.txt1);
		waitToast("验证码已经发送到您的手机上,请注意查收");
		final String code = backend.codeFor(u.getMobilephone());
		// Start and end points are the same here, so the down, move and up events act as a tap.
		swipe(m.findViewById(R.id.txt1), 1, 1, 1); // tapped again while the countdown runs: no second code
		final long end = System.currentTimeMillis() + 1000;
		// Waits up to one second for a new code; if the code is unchanged when time runs out, no
		// second code was sent.
		idleUntil(() -> !code.equals(backend.codeFor(u.getMobilephone())) || System.currentTimeMillis() > end);
		assertEquals(code, backend.codeFor(u.getMobilephone()));
		type(m, R.id.ed2, code);
		type(m, R.id.ed3, "newpass2");
		type(m, R.id.ed4, "newpass2");
		click(m, R.id.ok);
		// A successful change opens login, clears the Global user and sets the stored member id to
		// "".
		started(m, LoginActivity.class);
		assertNull(Global.getUserInstance());
		assertEquals("", SharedPreferencesUtils.readEmplno(m));
	}

	@Test
	public void changedPasswordNeedsTheCode() {
		login();
		ModifypsdActivity m = Robolectric.buildActivity(ModifypsdActivity.class).setup().get();
		// Both passwords are filled and match, so the missing code is the only reason for refusal.
		type(m, R.id.ed3, "newpass2");
		type(m, R.id.ed4, "newpass2");
		click(m, R.id.ok);
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void menuQuitLogsOutToLogin() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// quit is in the side menu. Like sign-in, it opens login with clear-task and also wipes
		// the stored member id.
		click(main, R.id.quit);
		Intent i = started(main, LoginActivity.class);
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertNull(Global.getUserInstance());
		assertEquals("", SharedPreferencesUtils.readEmplno(main));
	}

	// ---------------------------------------------------------------- the "me" tab

	@Test
	public void meTabShowsTheUserAndItsEntriesOpenTheirScreens() throws Exception {
		final User u = login();
		patient("210102198503152414", "张伟", false);
		JSONObject again = call(new Request() {
			public void send(AQuery aq, OnResultReturnListener l) {
				Global.login(aq, "123456", u.getMobilephone(), l);
			}
		});
		Global.setUserInstance(JsonUtils.parse2Obj(again.getString("data"), User.class));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// btn_container_4 is the "me" tab, which sits at page 3 in the pager.
		click(main, R.id.btn_container_4);
		View me = page(main, Fragment5.class);
		assertEquals("张伟", text(me, R.id.txt1));
		// txt2 shows the visit number of the patient just registered.
		assertEquals("当前就诊号 :800123", text(me, R.id.txt2));
		// entries and screens are parallel arrays; each tap must start the screen at the same
		// index.
		int[] entries = {R.id.image_head, R.id.rel_12, R.id.rel_13, R.id.rel_2, R.id.qiehuan};
		Class<?>[] screens = {EditProfileActivity.class, FeedbackActivity.class, AboutActivity.class,
				AddressActivity.class, Patient_visitsActivity.class};
		for (int k = 0; k < entries.length; k++) {
			me.findViewById(entries[k]).performClick();
			started(main, screens[k]);
		}
		me.findViewById(R.id.rel_11).performClick();
		// rel_11 opens a web view whose url ends with the user's phone as the username parameter.
		assertEquals("http://devices.example/?username=" + u.getMobilephone(),
				started(main, WebViewActivity.class).getStringExtra("url"));
		me.findViewById(R.id.rel_1_4).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void meTabEntriesWithoutTheUsersProfileOpenLogin() {
		User u = login();
		// a later run: the login is kept, but the system has cleared the cached profile
		new File(FileUtils.getCaches(), Global.getBase64("u" + u.getMemid())).delete();
		Global.setUserInstance(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_container_4);
		// Unlike the guest case, the page still switches because the stored login remains.
		assertEquals(3, main.viewPager.getCurrentItem());
		View me = page(main, Fragment5.class);
		// Each of these entries needs the profile, so each opens login.
		for (int entry : new int[] {R.id.txt2, R.id.rel_1_4, R.id.rel_1_2, R.id.rel_1_3, R.id.rel_1_1, R.id.rel_11}) {
			me.findViewById(entry).performClick();
			started(main, LoginActivity.class);
		}
	}

	@Test
	public void editProfileUploadsTheChosenPicture() throws Exception {
		User u = login();
		EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		click(e, R.id.image_head);
		Intent pick = shadowOf(e).getNextStartedActivity();
		// image_head asks for content through ACTION_GET_CONTENT. The result is faked below with a
		// temp file that starts with the PNG signature bytes.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = File.createTempFile("head", ".png");
		Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitToast("头像修改成功");
		// After the upload the user's image url becomes Backend.BASE + "upload/" + memid + ".jpg".
		assertEquals(Backend.BASE + "upload/" + u.getMemid() + ".jpg", Global.getUserInstance().getImageurl());
	}

	@Test
	public void feedbackFromTheMenuIsSent() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// yijian is the side menu's feedback entry.
		click(main, R.id.yijian);
		FeedbackActivity f = next(main, FeedbackActivity.class);
		type(f, R.id.ed1, "挂号很方便");
		click(f, R.id.ok);
		waitToast("提交成功,感谢您的反馈");
		assertTrue(f.isFinishing());
	}

	@Test
	public void feedbackRefusesAnEmptyText() {
		login();
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Text that is only spaces counts as empty.
		type(f, R.id.ed1, "  ");
		click(f, R.id.ok);
		assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
	}

	@Test
	public void aboutDialsOpensTheSiteAndCopiesTheWeixinId() {
		synchronized (backend) { // the stand-in answers once the rows were tapped: nothing to dial, open or copy yet
			AboutActivity early = Robolectric.buildActivity(AboutActivity.class).setup().get();
			for (int row : new int[] {R.id.rel_3, R.id.rel_1, R.id.rel_2}) {
				click(early, row);
			}
			assertNull(shadowOf(early).getNextStartedActivity());
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.lianxi);
		AboutActivity a = next(main, AboutActivity.class);
		// Waits for the phone row to load before tapping. The dial uri is the shown number with
		// its dash removed.
		waitText(a, R.id.txt3, "024-23001000");
		click(a, R.id.rel_3);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02423001000", dial.getDataString());
		click(a, R.id.rel_1);
		Intent web = started(a, WebActivity.class);
		assertEquals("http://hospital.example", web.getStringExtra("page"));
		// rel_2 copies the id onto the system clipboard rather than starting anything.
		click(a, R.id.rel_2);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("shili_yiliao", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void updateCheckDownloadsTheNewVersionAndOffersToInstallIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.update);
		// The update check answers asynchronously, so the test waits until the latest dialog is an
		// UpdateDialog.
		idleUntil(new Check() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.0.1", text(d, R.id.txt_1));
		d.findViewById(R.id.rel_2).performClick();
		// Robolectric records started services without running them, so DownService is built and
		// started by hand from the recorded intent.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(DownService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);
		// When the download finishes, the service starts an install view intent whose data points
		// at the downloaded package file.
		Intent install = started(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("update package 1.0.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void shareInvitesWithTheUsersPage() {
		User u = login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_container_4);
		page(main, Fragment5.class).findViewById(R.id.rel_7).performClick();
		// The share intent is wrapped in a chooser; the real send intent is its EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("s.jsp?m=" + u.getMobilephone()));
	}

	// ---------------------------------------------------------------- messages

	@Test
	public void messagesTabCountsAndOpeningOneMarksItRead() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// btn_container_5 is the messages tab. A logged-in user gets the page itself instead of
		// login.
		click(main, R.id.btn_container_5);
		final View msgs = page(main, Fragment3.class);
		waitText(msgs, "3条未读,0条已读");
		ListView lv = (ListView) msgs.findViewById(R.id.lv);
		// The test takes list position 1 as the first message.
		MsgBean first = (MsgBean) lv.getItemAtPosition(1);
		assertEquals("冬季流感预防", first.getTitle());
		lv.performItemClick(null, 1, 0);
		SystemMessageDetailActivity detail = next(main, SystemMessageDetailActivity.class);
		waitText(detail, R.id.tv1, "冬季流感预防");
		assertTrue(text(detail, R.id.tv3).startsWith("冬季是流感高发季节"));
		// Opening one message moves the counts from 3 unread and 0 read to 2 and 1.
		waitText(msgs, "2条未读,1条已读");
	}

	@Test
	public void swipingAMessageRevealsDeleteWhichRemovesIt() {
		login();
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
		waitText(m, R.id.txt1, "3条未读,0条已读");
		// Gives the list time to lay out its rows so that row geometry can be read.
		pass(100);
		ListView lv = (ListView) m.findViewById(R.id.lv);
		View row = lv.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// Drags right to left across row 1 at its vertical middle; when the delete button is fully
		// shown, the row's scrollX equals that button's width.
		swipe(lv, lv.getWidth() - 10, 10, y);
		View delete = row.findViewById(R.id.delete);
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		waitToast("刪除成功");
		// Deleting an unread message leaves 2 unread and 0 read, and the next message moves up
		// into position 1.
		waitText(m, R.id.txt1, "2条未读,0条已读");
		assertEquals("添加就诊人提示", ((MsgBean) lv.getItemAtPosition(1)).getTitle());
	}

	// ---------------------------------------------------------------- helpers

	private static void swipe(View v, float fromX, float toX, float y) {
		// All events share down time t and are 50 ms apart. The middle move gives the view two
		// moves, so it can see a drag and its direction before the up event.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
	}

	private static void waitText(final View page, final String s) {
		// Waits on the txt1 label inside a page view; the harness's waitText takes an activity and
		// an id instead.
		idleUntil(new Check() {
			public boolean holds() {
				return s.equals(text(page, R.id.txt1));
			}
		});
	}
}
