/*
 * Exercises the hospital record screens for a logged-in user: inpatient stay lists and their
 * detail tabs, report lists, and report lookups by number. Most tests log in and then make a
 * patient the user's default through defaultPatient, which tells the backend and also updates the
 * Global user, so screens built afterwards read that patient. Switching patients is done the same
 * way while a screen is open, and pausing and resuming the screen makes it follow the switch.
 * Lists are counted through rows, which leaves out header and footer rows, so paged lists compare
 * by their data rows only.
 */
package com.rentatec.thm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordenia.hospital.Patient_visitsActivity;
import com.lordenia.hospital.WebViewActivity;
import com.lordenia.hospital3_0.ReportActivity;
import com.lordenia.lm.Global;
import com.mining.app.zxing.camera.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Inpatient stays and reports, for patients the hospital holds records about. */
public class HospitalRecordsTest extends AppHarness {
	/**
	 * The two patients' ID numbers; the first is the default patient in most tests, and the second
	 * is what a screen switches to.
	 */
	static final String ZHANG = "210102198503152414", LI = "210104199207083626";

	@Test
	public void inpatientStaysPagedAndSwitched() throws Exception {
		login();
		defaultPatient(ZHANG, "张伟");
		// The type extra picks which stays the screen lists; this test passes "2" and expects two
		// rows, the next passes "1" and expects one.
		ActivityController<Hospital_queryActivity> c = Robolectric.buildActivity(Hospital_queryActivity.class,
				new Intent().putExtra("type", "2")).setup();
		Hospital_queryActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// rows returns -1 until the adapter is set, so this waits both for the load and for
		// exactly two data rows.
		idleUntil(() -> rows(lv) == 2);
		assertEquals("住院记录", text(a, R.id.titlebar_title));
		assertEquals("常用就诊人:张伟", text(a, R.id.txt1));
		assertEquals("科室:心内科", rowText(lv, 1, R.id.txt_2));
		click(a, R.id.xlistview_footer_content); // load more: page 2 holds nothing more
		// The short pass lets the load-more request go out before the count is checked again; it
		// must still be two.
		pass(100);
		idleUntil(() -> rows(lv) == 2);
		click(a, R.id.itv_2);
		started(a, Patient_visitsActivity.class);
		defaultPatient(LI, "李娜"); // chosen there as the default patient
		// The switch made while the list screen was behind another screen is read when it resumes.
		c.pause().resume();
		// The second patient has no stays, so the empty-state image shows and the list is hidden.
		idleUntil(() -> a.findViewById(R.id.image).getVisibility() == View.VISIBLE);
		assertEquals("常用就诊人:李娜", text(a, R.id.txt1));
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void stayDetailInfoDiagnosesChecksAndCosts() throws Exception {
		login();
		defaultPatient(ZHANG, "张伟");
		Hospital_queryActivity list = Robolectric.buildActivity(Hospital_queryActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv);
		idleUntil(() -> rows(lv) == 1);
		// rows counts one data row, yet the click is at position 1: the list's header or footer
		// rows share its positions.
		lv.performItemClick(null, 1, 0);
		final Hospital_queryDsActivity a = next(list, Hospital_queryDsActivity.class);
		// The detail loads later, so the test waits for the name line before reading the other
		// fields.
		waitText(a, R.id.txt_lin1_1, "姓名 : 张伟");
		assertEquals("住院查询", text(a, R.id.titlebar_title));
		assertEquals("住院科室 : 心内科", text(a, R.id.txt_lin1_3));
		assertEquals("2565.00", text(a, R.id.txt_lin1_12));
		// Each title tab loads its own list; the diagnoses list gets its adapter only when its
		// data is in.
		click(a, R.id.title_2);
		final ListView lv1 = (ListView) a.findViewById(R.id.lv_1);
		idleUntil(() -> lv1.getAdapter() != null);
		assertEquals("冠状动脉粥样硬化性心脏病", rowText(lv1, 0, R.id.txt1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.temp_2).getVisibility());
		// checks: a lab report opens its page; an exam the hospital does not show is refused
		click(a, R.id.title_3);
		final ListView lv5 = (ListView) a.findViewById(R.id.lv_5);
		idleUntil(() -> lv5.getAdapter() != null);
		// The counter above the lab list gives the number of lab reports.
		assertEquals("共1张", text(a, R.id.num1));
		((ListView) a.findViewById(R.id.lv_6)).performItemClick(null, 0, 0);
		assertEquals("暂不支持查看此类报告", ShadowToast.getTextOfLatestToast());
		// The refused exam starts no activity, only a toast.
		assertNull(shadowOf(a).getNextStartedActivity());
		lv5.performItemClick(null, 0, 0);
		// The lab report opens as an intent whose title and url extras name the page.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals("检验信息", web.getStringExtra("title"));
		assertTrue(page(web.getStringExtra("url")).contains("尿蛋白"));
		// costs by item, then by date, then day by day
		click(a, R.id.title_4);
		final ListView lv7 = (ListView) a.findViewById(R.id.lv_7);
		// Four data rows are expected in the by-item cost list.
		idleUntil(() -> rows(lv7) == 4);
		assertEquals("床位费", rowText(lv7, 1, R.id.txt1));
		assertEquals("120.00", rowText(lv7, 1, R.id.txt2));
		click(a, R.id.lin_pop);
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.txt2).performClick();
		// Choosing the second popup entry regroups the costs by date, leaving three rows.
		idleUntil(() -> rows(lv7) == 3);
		assertEquals("按日期", text(a, R.id.txt_select));
		click(a, R.id.lin_rili);
		// The day-by-day view starts on the first of three days; next moves to the second and
		// shows that day's total.
		waitText(a, R.id.txt_num, "1/3天");
		assertEquals("共3天", text(a, R.id.txt_data_num));
		click(a, R.id.txt_next);
		assertEquals("2/3天", text(a, R.id.txt_num));
		assertEquals("300.00元", text(a, R.id.txt_zongfeiyong));
	}

	@Test
	public void myReportsOpenTheirPagesAndFollowTheSwitch() throws Exception {
		login();
		defaultPatient(ZHANG, "张伟");
		ActivityController<InspectionActivity> c = Robolectric.buildActivity(InspectionActivity.class).setup();
		final InspectionActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// Two reports are awaited before any row is read.
		waitCount(lv, 2);
		assertEquals("血常规", rowText(lv, 0, R.id.txt1));
		assertEquals("未出报告", rowText(lv, 1, R.id.txt3));
		click(a, R.id.tv2);
		// Switching tabs reloads the list, so the test waits for both the count and the first
		// row's name.
		idleUntil(() -> lv.getAdapter().getCount() == 1 && rowText(lv, 0, R.id.txt1).equals("心脏彩超"));
		lv.performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		// The report URL carries the logged-in user's guid and memid, so it is rebuilt from the
		// Global user.
		assertEquals("http://api.example/" + "webpage/wx/home/inspect1.jsp?BLID=JC20001&guid=" + Global.getUserInstance().getGuid()
				+ "&memid=" + Global.getUserInstance().getMemid(), web.getStringExtra("url"));
		assertTrue(page(web.getStringExtra("url")).contains("心脏结构及功能未见明显异常"));
		click(a, R.id.txt_2); // inpatient exams: the CT is not shown by the hospital
		idleUntil(() -> rowText(lv, 0, R.id.txt1).equals("胸部CT"));
		lv.performItemClick(null, 0, 0);
		assertEquals("暂不支持查看此类报告", ShadowToast.getTextOfLatestToast());
		// back from switching to a patient without inpatient exams: the list follows
		click(a, R.id.txt_qiehuan);
		started(a, Patient_visitsActivity.class);
		defaultPatient(LI, "李娜");
		c.pause().resume();
		// The second patient has no inpatient exams, so the empty-state image shows.
		idleUntil(() -> a.findViewById(R.id.image_mei).getVisibility() == View.VISIBLE);
		assertEquals("常用就诊人:李娜", text(a, R.id.txt_jiuzhenren));
	}

	@Test
	public void reportListsByKind() throws Exception {
		login();
		defaultPatient(ZHANG, "张伟");
		ReportActivity r = Robolectric.buildActivity(ReportActivity.class).setup().get();
		click(r, R.id.rel_1);
		final PhysicalActivity a = next(r, PhysicalActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals("生化检验单", text(a, R.id.titlebar_title));
		assertEquals(3, lv.getAdapter().getCount());
		// A report that is not out yet starts nothing when tapped.
		lv.performItemClick(null, 1, 0); // 肝功能, not out yet
		assertNull(shadowOf(a).getNextStartedActivity());
		lv.performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals("生化检验单", web.getStringExtra("title"));
		assertTrue(page(web.getStringExtra("url")).contains("白细胞计数"));
		// The report menu is still open, so its third entry opens the checkup report in a web
		// screen.
		click(r, R.id.rel_3);
		WebViewActivity w = next(r, WebViewActivity.class);
		assertEquals("体检报告单", text(w, R.id.titlebar_title));
		assertTrue(page(loaded(w, R.id.wv_c)).contains("年度健康体检"));
	}

	@Test
	public void reportLookupByNumber() throws Exception {
		login();
		TextActivity t = Robolectric.buildActivity(TextActivity.class).setup().get();
		click(t, R.id.ok);
		assertEquals("请输入医嘱编号", ShadowToast.getTextOfLatestToast());
		click(t, R.id.lin); // the scanner stand-in comes back without a scan
		// The scanner was started for a result; its intent is read to answer it.
		Intent scan = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// A cancelled result with no data leaves the number field empty.
		shadowOf(t).receiveResult(scan, Activity.RESULT_CANCELED, null);
		// The scanner's start is cleared so the next started activity read is the lookup's web
		// screen.
		shadowOf(t).clearNextStartedActivities();
		assertEquals("", text(t, R.id.ed1));
		type(t, R.id.ed1, "JY10001");
		click(t, R.id.ok);
		String url = lookedUp(t, "生化检验单");
		// The lookup URL is built from the typed number and carries no user data.
		assertEquals("http://hospital.example/webpage/wx/home/check_all.jsp?YZID=JY10001&LX=1", url);
		assertTrue(page(url).contains("白细胞计数")); // the page is served by number, with no login

		Text2Activity t2 = Robolectric.buildActivity(Text2Activity.class).setup().get();
		assertEquals("镜像检查单", text(t2, R.id.titlebar_title));
		type(t2, R.id.ed1, "JC20001");
		click(t2, R.id.ok);
		url = lookedUp(t2, "镜像检查单");
		assertEquals("http://hospital-portal.example/webpage/wx/home/inspect.jsp?BLID=JC20001", url);
		assertTrue(page(url).contains("心脏结构及功能未见明显异常"));

		Text3Activity t3 = Robolectric.buildActivity(Text3Activity.class).setup().get();
		click(t3, R.id.ok);
		assertEquals("请输入体检编号", ShadowToast.getTextOfLatestToast());
		type(t3, R.id.ed1, "TJ30001");
		click(t3, R.id.ok);
		url = lookedUp(t3, "体检报告单");
		// Only the end is checked, which holds the patient record number and the typed checkup
		// number.
		assertTrue(url.endsWith("paccompany_BRID=P20150001&accompany_RWID=TJ30001"));
		assertTrue(page(url).contains("年度健康体检"));
	}

	/** The page the lookup opened in WebViewActivity, with the title it gave. */
	private static String lookedUp(final Activity a, String title) {
		// started gives the intent for WebViewActivity, whose extras carry the title and the page.
		Intent i = started(a, WebViewActivity.class);
		assertEquals(title, i.getStringExtra("title"));
		return i.getStringExtra("url");
	}

	/** Rows of a list, without its header and footer rows. */
	static int rows(ListView lv) {
		// For an adapter of 4 with one header and one footer this gives 2; -1 without an adapter
		// keeps count waits from matching before the list loads.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Adds the patient with this ID number to the logged-in user and makes it the user's default one,
	 * as Patient_visitsActivity does.
	 */
	private static void defaultPatient(String identityid, String name) {
		// patient registers the ID number and name and gives back the patient id that the later
		// steps use.
		final String pid = patient(identityid, name, false);
		// The backend is told of the new default patient before the local user is updated.
		call((aq, l) -> Global.patientdefault(aq, pid, l));
		// The Global user gets the same id and name, which the screens read for the current
		// patient.
		Global.getUserInstance().setPatientid(pid);
		Global.getUserInstance().setName(name);
	}
}
