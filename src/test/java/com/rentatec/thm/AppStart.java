package com.rentatec.thm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.hospital.NewbieActivity;
import com.lordenia.hospital.SplashActivity2;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The start (not a test): runs the app in its host, Robolectric, against the backend stand-in. It launches
 * the manifest's launcher activity with Global as the Application, follows the screens it opens, and
 * prints the screen it lands on: the activity and its visible texts. README gives the command.
 */
public class AppStart extends AppHarness {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(AppStart.class);
		if (!r.wasSuccessful()) {
			System.err.println(r.getFailures());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Activity a = Robolectric.buildActivity(SplashActivity2.class).setup().get();
		print(a);
		while (true) {
			pass(3000);
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i == null && a instanceof NewbieActivity) {
				// the first-run guide goes on when its last page is tapped
				ViewPager p = (ViewPager) a.findViewById(R.id.viewPager);
				p.setCurrentItem(p.getAdapter().getCount() - 1);
				pass(1000);
				for (int k = 0; k < p.getChildCount(); k++) {
					p.getChildAt(k).performClick();
				}
				i = shadowOf(a).getNextStartedActivity();
			}
			if (i == null) {
				break;
			}
			try {
				a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			print(a);
		}
	}

	private static void print(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		System.out.println("Screen: " + a.getClass().getName() + sb);
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
