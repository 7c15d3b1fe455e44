/*
 * Sends a request to each backend service through Global's request calls and reads the answers the
 * way the screens do, mostly through JsonUtils. Tests that need an account first register and log
 * one in with AppHarness.login. Answer.data() waits on the main looper and fails the test on a
 * fault or an error.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.androidquery.AQuery;
import com.lordenia.lm.Global;
import com.lordenia.model.Ad;
import com.lordenia.model.Body;
import com.lordenia.model.Good;
import com.lordenia.model.Idbean;
import com.lordenia.model.MsgBean;
import com.lordenia.model.RemindlistBean;
import com.lordenia.model.User;
import com.prilabex.JsonUtils;
import com.rentatec.thm.AppHarness;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Each service of the stand-in, through Global's request layer, read as the app's callers read it. */
public class ServicesTest extends AppHarness {
	/**
	 * Built once per test instance from a plain screen, and reused by every request the test
	 * sends.
	 */
	private final AQuery aq = aq();

	@Test
	public void userServiceLogsInARegisteredAccountAndRefusesAWrongPassword() {
		User u = login();
		Answer ok = new Answer();
		// "123456" is the password login() registered, so the answer carries the account's own
		// memid.
		Global.login(aq, "123456", u.getMobilephone(), ok);
		assertEquals(u.getMemid(), ((JSONObject) ok.data()).optString("memid"));
		Answer wrong = new Answer();
		Global.login(aq, "654321", u.getMobilephone(), wrong);
		// A wrong password is refused with resultcode 0, which MAjaxCallback routes to onFault.
		assertEquals(Integer.valueOf(0), wrong.await().fault);
	}

	@Test
	public void shopServiceTotalsTheCartAsSent() {
		login();
		// G1101 is added twice, so the cart is expected to merge it into one line with num 2.
		for (String parent : new String[] {"G1101", "G1101", "G1102"}) {
			Answer added = new Answer();
			Global.shopcaradd(aq, parent, "", added);
			added.data();
		}
		Answer cart = new Answer();
		Global.shopcarlist(aq, "S01", cart);
		ArrayList<Good> goods = JsonUtils.parse2GoodList(cart.data().toString());
		StringBuilder sent = new StringBuilder();
		double sum = 0;
		for (Good g : goods) {
			// Builds the parent!num@ string the amount request takes, e.g. "G1101!2@G1102!1@".
			sent.append(g.getParent()).append('!').append(g.getNum()).append('@');
			sum += g.getPrice() * g.getNum();
		}
		assertEquals("G1101!2@G1102!1@", sent.toString());
		Answer amt = new Answer();
		Global.shopamtinfo(aq, sent.toString(), "S2", amt);
		// The client-side sum is formatted to two decimals in Locale.US so that the separator is
		// "." as in the server's money.
		assertEquals(String.format(Locale.US, "%.2f", sum), ((JSONObject) amt.data()).optString("money"));
	}

	@Test
	public void hisServiceReadsSexAndAgeFromTheIdNumber() {
		login();
		Answer a = new Answer();
		// In the Chinese ID number the 8 digits after the area code give the birth date 20000101,
		// and the odd 17th digit (1) marks a male.
		Global.identityidinfo(aq, "110101200001010010", a);
		Idbean id = JsonUtils.parse2Obj(a.data().toString(), Idbean.class);
		assertEquals("男", id.getSex());
		// The birthday is January 1, so the age is just the current year minus 2000.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), id.getAge());
	}

	@Test
	public void msgServiceUnreadCountFallsAfterARead() {
		login();
		int before = unread();
		Answer list = new Answer();
		Global.msglist(false, aq, list);
		MsgBean m = JsonUtils.parse2MsgBeanList(list.data().toString()).get(0);
		Answer read = new Answer();
		Global.msgread(aq, m.getMsgid(), read);
		read.data();
		// A count above zero makes the drop by one observable.
		assertTrue(before > 0);
		assertEquals(before - 1, unread());
	}

	private int unread() {
		Answer a = new Answer();
		Global.unreadmsgnum(aq, a);
		// The unread count is the data value itself, an Integer.
		return (Integer) a.data();
	}

	@Test
	public void communityServiceCutsCloudPointsFromTheSum() {
		login();
		Answer a = new Answer();
		Global.chargesinfo(aq, "H101!2", "Y", a);
		JSONObject c = (JSONObject) a.data();
		// 20 points take 2.00 off the 160.00 sum, giving 158.00.
		assertEquals("160.00", c.optString("sumchargeamt"));
		assertEquals("20", c.optString("curtpoint"));
		assertEquals("158.00", c.optString("realamt"));
	}

	@Test
	public void remindServiceListsAnAddedReminder() {
		login();
		Answer added = new Answer();
		// The times are joined with "@", so the second one, 20:00, is read back at index 1.
		Global.addremind(aq, "降压药", "2025-03-01", "08:00@20:00", "ED", "Y", added);
		added.data();
		Answer a = new Answer();
		Global.remindlist(aq, a);
		RemindlistBean r = JsonUtils.RemindlistBean(a.data().toString()).get(0);
		assertEquals("降压药", r.getRemname());
		assertEquals("20:00", r.getRemtime().get(1).time);
	}

	@Test
	public void activityServiceSearchesByType() {
		Answer a = new Answer();
		Global.searchactivity(aq, "2", a);
		List<String> titles = new ArrayList<String>();
		for (Ad ad : JsonUtils.parseAdList(a.data().toString())) {
			titles.add(ad.getTitle());
		}
		// The titles must come in exactly this order.
		assertEquals(Arrays.asList("入职体检套餐", "中老年体检套餐"), titles);
	}

	@Test
	public void appServiceOffersAnUpdateOnlyToAnOlderVersion() {
		Answer older = new Answer();
		Global.updatecheck(aq, "1.0", older);
		assertEquals("1.0.1", ((JSONObject) older.data()).optString("version"));
		Answer current = new Answer();
		Global.updatecheck(aq, "1.0.1", current);
		// For the current version the answer still succeeds but has no data object, so await() is
		// used instead of data().
		assertNull(current.await().json.optJSONObject("data"));
	}

	@Test
	public void healthServiceListsTheBodyPartsOfOneSex() {
		Answer a = new Answer();
		Global.getBodyList(aq, "2", a);
		List<String> parts = new ArrayList<String>();
		for (Body b : JsonUtils.parse2BodyList(a.data().toString())) {
			parts.add(b.getBodypart());
		}
		// The parts must match this list exactly and in this order.
		assertEquals(Arrays.asList("头部", "颈部", "胸部", "腹部", "四肢", "背部", "男性生殖"), parts);
	}
}
