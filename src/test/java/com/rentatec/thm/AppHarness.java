package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordenia.hospital.ETActivity;
import com.lordenia.lm.Global;
import com.lordenia.model.User;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * What the app's tests share: the backend stand-in running in this JVM, waiting for its answers on the
 * main looper, following a screen to the next one as Android would, and an account logged in the way
 * LoginActivity does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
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

	/** Builds the screen that {@code from} started last, from its intent, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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

	public interface Check {
		boolean holds();
	}

	/** A request as a screen sends it: one Global call with the listener given. */
	public interface Request {
		void send(AQuery aq, OnResultReturnListener l);
	}

	/** Sends the request from a plain screen and waits for the stand-in's answer; a refusal fails. */
	public static JSONObject call(Request r) {
		Answer a = new Answer();
		r.send(new AQuery(Robolectric.buildActivity(ETActivity.class).setup().get()), a);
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
