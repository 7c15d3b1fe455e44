package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.hospital.ETActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.User;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.OnResultReturnListener2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * What the app's tests share: the backend stand-in running in this JVM, waiting for its answers on the
 * main looper, following a screen to the next one as Android would, reading screens and lists, and an
 * account logged in the way LoginActivity does it, with its patients added as the patient screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
	/** A picture to upload, as the gallery would give it. */
	public static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		Global.user = null;
	}

	/** Idles the main looper, where the answers arrive, until the condition holds (10 s at most). */
	public static void idleUntil(Check check) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.holds()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets posted delays (countdowns, the splash) pass. */
	public static void pass(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Waits for {@code from} to start another screen (after its server answer, if any); gives its intent. */
	public static Intent started(Activity from) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The intent of the screen {@code from} started, which must be one of that class. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent i = started(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Builds the screen that {@code from} started, from its intent, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	public static void waitText(Activity a, int id, String s) {
		idleUntil(() -> s.equals(text(a, id)));
	}

	/** Waits for the latest toast to say that. */
	public static void waitToast(String s) {
		idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list, with its header and footer rows; -1 before it has an adapter. */
	public static int count(AdapterView<?> lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	public static void waitCount(AdapterView<?> lv, int n) {
		idleUntil(() -> count(lv) == n);
	}

	public static View row(AdapterView<?> lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	public static String rowText(AdapterView<?> lv, int pos, int id) {
		return text(row(lv, pos), id);
	}

	/** Taps a row of the list, and lets what it sets off settle. */
	public static void tapRow(AdapterView<?> lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
		idleUntil(() -> true);
	}

	/** The button with that label among the group's buttons. */
	public static View button(ViewGroup g, String label) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (((TextView) g.getChildAt(i)).getText().toString().equals(label)) {
				return g.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** The root view of the screen's page held by a fragment of that class. */
	public static View page(FragmentActivity a, Class<?> c) {
		idleUntil(() -> true);
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + c.getSimpleName());
	}

	/** The address the screen's WebView loaded, once it has one. */
	public static String loaded(Activity a, int id) {
		final WebView wv = (WebView) a.findViewById(id);
		idleUntil(() -> shadowOf(wv).getLastLoadedUrl() != null);
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** The page the stand-in serves at that address. */
	public static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** The date that many days from today, as the server writes it. */
	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** A phone number no other test has used in this run. */
	public static String newPhone() {
		return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
	}

	/** Registers a new account with the code the stand-in sends, and logs it in as LoginActivity does. */
	public User login() {
		final String phone = newPhone();
		call((aq, l) -> Global.checkmobile(aq, phone, "regist", l));
		call((aq, l) -> Global.regist(aq, "123456", phone, backend.codeFor(phone), l));
		JSONObject answer = call((aq, l) -> Global.login(aq, "123456", phone, l));
		try {
			Global.setUserInstance(JsonUtils.parse2Obj(answer.getString("data"), User.class));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Global.keepLoginInfo(phone, "123456", Global.getUserInstance().getMemid());
		return Global.getUserInstance();
	}

	/**
	 * Adds a patient with that ID number to the logged-in user, as the add screen does; with verify, uploads
	 * both ID card pictures and authenticates it, as AuthenticationActivity does. Gives the patient's id.
	 */
	public static String patient(String idno, String name, boolean verify) {
		try {
			final String id = call((aq, l) -> Global.patientadd(aq, idno, name, "13800000000", "1", "", l))
					.getJSONObject("data").getString("patientid");
			if (verify) {
				File f = File.createTempFile("idcard", ".jpg");
				Files.write(f.toPath(), PICTURE);
				for (String n : new String[] {id + "_1.jpg", id + "_2.jpg"}) {
					final boolean[] done = {false};
					Global.uploadPic(aq(), "patientauthen", n, f, new OnResultReturnListener2() {
						public void onComplete(String response) {
							done[0] = true;
						}

						public void onError(MAppException e) {
							throw new AssertionError(e);
						}
					});
					idleUntil(() -> done[0]);
				}
				call((aq, l) -> Global.patientauthen(aq, id, id + "_1.jpg", id + "_2.jpg", l));
			}
			return id;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public interface Check {
		boolean holds();
	}

	/** A request as a screen sends it: one Global call with the listener given. */
	public interface Request {
		void send(AQuery aq, OnResultReturnListener l);
	}

	/** An AQuery on a plain screen, to send requests from. */
	public static AQuery aq() {
		return new AQuery(Robolectric.buildActivity(ETActivity.class).setup().get());
	}

	/** Sends the request from a plain screen and waits for the stand-in's answer; a refusal fails. */
	public static JSONObject call(Request r) {
		Answer a = new Answer();
		r.send(aq(), a);
		a.data();
		return a.json;
	}

	/** A listener that keeps what the request layer routed to it; await() waits for the answer. */
	public static class Answer implements OnResultReturnListener {
		public JSONObject json;
		public Integer fault;
		public MAppException error;

		public void onComplete(JSONObject response) {
			json = response;
		}

		public void onFault(int resultcode) {
			fault = resultcode;
		}

		public void onError(MAppException e) {
			error = e;
		}

		public Answer await() {
			idleUntil(() -> json != null || fault != null || error != null);
			return this;
		}

		/** The data of a successful answer. */
		public Object data() {
			await();
			assertNotNull("refused: fault " + fault + ", error " + error, json);
			return json.opt("data");
		}
	}
}
