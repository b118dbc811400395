/*
 * Tests the report screens against the stub server. tab reads the tab registered under "tab_" plus
 * its index, checks the label on its indicator, and builds the activity named in the tab's content
 * intent. Each test then opens a list and follows a row to its detail screen. The lab and
 * examination tests run as the signed-in phone 13800000001. The last test covers a phone with no
 * examination reports and one with no outpatient card.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.loaded;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.account.PerfectInformationActivity;

/** 报告查询: lab and examination reports (tabs), and the older report list and detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTestTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The tab's screen, built from the intent the tab holds, after checking the tab's label. */
	@SuppressWarnings("unchecked")
	static Activity tab(HistoryTestTabActivity tabs, int i, String label) throws Exception {
		// Tags run "tab_0" for lab reports and "tab_1" for examination reports.
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag("tab_" + i);
		assertEquals(label, text(shadowOf(spec).getIndicatorAsView(), R.id.text));
		Intent intent = shadowOf(spec).getContentAsIntent();
		// The class comes from the intent's component name, so the cast cannot be checked and the
		// warning is suppressed.
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lab reports (newest first) → one report's items, out of range marked; examination reports → one, a mass hidden. */
	@Test
	public void labAndExaminationReports() throws Exception {
		TestSupport.signIn("13800000001");
		HistoryTestTabActivity tabs = Robolectric.buildActivity(HistoryTestTabActivity.class).setup().get();
		Activity labs = tab(tabs, 0, "检验报告");
		// Three lab reports, newest first, so the blood-count report is row 0.
		ListView list = loaded(labs, R.id.list_historytest, 3);
		assertEquals("血常规", text(list.getAdapter().getView(0, null, list), R.id.text1));
		list.performItemClick(null, 0, 0);

		HistoryTestInfo1Activity info = next(labs, HistoryTestInfo1Activity.class);
		ListView items = loaded(info, R.id.list_historytest, 5);
		// The item list has a header, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter is used so rows are indexed from 0 without counting the header.
		HistoryTestInfoAdapter rows = (HistoryTestInfoAdapter) ((HeaderViewListAdapter) items.getAdapter()).getWrappedAdapter();
		assertEquals("白细胞计数", text(rows.getView(0, null, items), R.id.text1));
		// The value and unit are joined, and ↑ marks a value above its range.
		assertEquals("11.210^9/L ↑", text(rows.getView(0, null, items), R.id.text2));
		assertEquals("130g/L - 175g/L", text(rows.getView(2, null, items), R.id.text3));
		// 118g/L lies below the range's lower end of 130g/L, so it is marked ↓.
		assertEquals("118g/L ↓", text(rows.getView(2, null, items), R.id.text2));

		Activity exams = tab(tabs, 1, "检查报告");
		ListView examList = loaded(exams, R.id.list_historytest, 2);
		assertEquals("【CT】胸部CT平扫", text(examList.getAdapter().getView(0, null, examList), R.id.text1));
		examList.performItemClick(null, 0, 0);
		Activity ct = next(exams, HistoryTestInfo2Activity.class);
		assertEquals("双肺未见明显异常。", text(ct, R.id.text4));
		// The second examination report shows a reminder in place of its description.
		examList.performItemClick(null, 1, 1);
		Activity mass = next(exams, HistoryTestInfo2Activity.class);
		assertEquals("【提醒】检查报告存在异常，请及时到医院咨询医生！", text(mass, R.id.text4));
	}

	/** An examination report without a description opens and shows its diagnosis. */
	@Test
	public void examinationWithoutDescription() {
		// A report entity with only the diagnosis field set, passed as the "vo" extra, is enough
		// to open the detail screen.
		HistoryTestInfoEntity1 vo = new HistoryTestInfoEntity1();
		vo.BGZD = "双肺未见明显异常。";
		Activity report = Robolectric.buildActivity(HistoryTestInfo2Activity.class, new Intent().putExtra("vo", vo)).setup().get();
		assertEquals("双肺未见明显异常。", text(report, R.id.text4));
	}

	/** The older report list shows its rows, and a row's detail its items under the report's header. */
	@Test
	public void olderListAndDetail() throws Exception {
		TestSupport.signIn("13800000001");
		HistoryTestListActivity old = Robolectric.buildActivity(HistoryTestListActivity.class).setup().get();
		ListView list = loaded(old, R.id.list_historytest, 3);
		assertEquals("血脂四项", text(list.getAdapter().getView(1, null, list), R.id.text1));
		list.performItemClick(null, 1, 1);

		HistoryTestInfoActivity info = next(old, HistoryTestInfoActivity.class);
		// The detail list loads four items, and the header fields come from the chosen report.
		loaded(info, R.id.list_historytestinfo, 4);
		assertEquals("张明", text(info, R.id.name));
		assertEquals("血脂四项", text(info, R.id.jcxm));
		assertEquals("心血管内科", text(info, R.id.bgly));
		assertTrue(text(info, R.id.data).startsWith("2026-11-15"));
	}

	/** No examination reports gives the no-more notice; without an outpatient card the tabs ask to bind one first. */
	@Test
	public void noReportsAndNoCard() throws Exception {
		// This phone has no examination reports, so opening that tab gives the no-more toast.
		TestSupport.signIn("13800000002");
		HistoryTestTabActivity tabs = Robolectric.buildActivity(HistoryTestTabActivity.class).setup().get();
		tab(tabs, 1, "检查报告");
		waitToast(tabs.getString(R.string.no_more));

		// This phone has no outpatient card; the tab screen shows its dialog while it is created.
		TestSupport.signIn("13800000003");
		HistoryTestTabActivity noCard = Robolectric.buildActivity(HistoryTestTabActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("请先绑定门诊号码!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled because the next screen starts only after the click is processed.
		idleUntil(() -> shadowOf((Activity) noCard).peekNextStartedActivity() != null);
		assertEquals(PerfectInformationActivity.class.getName(),
				shadowOf((Activity) noCard).getNextStartedActivity().getComponent().getClassName());
		// Asking the user to bind a card also closes the tab screen.
		assertTrue(noCard.isFinishing());
	}
}
