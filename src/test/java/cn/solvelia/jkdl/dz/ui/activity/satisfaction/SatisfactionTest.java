/*
 * Drives the satisfaction screens under Robolectric from start to finish. SelectTimeActivity's
 * query button opens SatisfactionMainActivity, whose rows are read straight from its list adapter.
 * A row click, or an intent built by hand, opens SatisfactionDetailActivity for rating. The first
 * test hands the detail's result back to the main screen with receiveResult and waits for the row
 * to refresh. The helpers todaysVisits, row and state are shared by both tests, and each test
 * signs in with its own phone number.
 */
package cn.solvelia.jkdl.dz.ui.activity.satisfaction;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.model.DocSatisfaction;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;

/** 满意度评价: the date range, the visits in it, rating one; a rated visit shows so. */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionTest {

	@Before
	public void setUp() throws Exception {
		// Every test relies on this server being up first, because the screens under test fill
		// their lists asynchronously from it.
		TestSupport.startServer();
	}

	/** From the tile's screen with today's range: the visits of today. */
	static SatisfactionMainActivity todaysVisits(int count) {
		// setup() runs create, start and resume, so the range screen's default range (today, as
		// the second test checks) is in place before query is clicked.
		SelectTimeActivity range = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
		range.findViewById(R.id.query).performClick();
		// next builds the activity that the range screen just started, so the main screen gets the
		// query's intent.
		SatisfactionMainActivity main = next(range, SatisfactionMainActivity.class);
		ListView list = main.findViewById(R.id.lv_satisfaction_myself);
		// Waits for exactly count rows, the number of visits the signed-in user has today (3 or 1
		// in these tests); any other count keeps it waiting.
		idleUntil(() -> list.getAdapter().getCount() == count);
		return main;
	}

	static DocSatisfaction row(Activity main, int i) {
		// Reads the model behind row i from the adapter, so the assertions check data rather than
		// rendered text.
		return (DocSatisfaction) main.<ListView>findViewById(R.id.lv_satisfaction_myself).getAdapter().getItem(i);
	}

	static String state(Activity main, int i) {
		ListView list = main.findViewById(R.id.lv_satisfaction_myself);
		// Builds row i's view fresh through getView with no recycled view, then reads tv_state,
		// for example 未评价 before rating and 已评价 after.
		return text(list.getAdapter().getView(i, null, list), R.id.tv_state);
	}

	/**
	 * Depth-first search: returns v itself if it is a CheckBox, otherwise the first CheckBox among
	 * its children in order, or null if there is none.
	 */
	static CheckBox firstBox(View v) {
		if (v instanceof CheckBox) {
			return (CheckBox) v;
		}
		// For a leaf that is not a ViewGroup the condition fails at once, so the method falls
		// through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox c = firstBox(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** Today's visits (not an older one); a visit rated 不满意 with a reason is then shown as rated. */
	@Test
	public void rateAVisitAndItShowsRated() throws Exception {
		TestSupport.signIn("13800000001");
		SatisfactionMainActivity main = todaysVisits(3);
		assertEquals("心血管内科 王建国", row(main, 0).getDxsm());
		assertEquals("未评价", state(main, 0));
		// A null view with position 0 is enough here, because the click is identified only by its
		// position.
		main.<ListView>findViewById(R.id.lv_satisfaction_myself).performItemClick(null, 0, 0);

		SatisfactionDetailActivity detail = next(main, SatisfactionDetailActivity.class);
		assertEquals("心血管内科 王建国", text(detail, R.id.tv_ksmc));
		// Picking radio2 must reveal ln_description, which holds the reason check boxes; the first
		// of them is the one ticked.
		detail.findViewById(R.id.radio2).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ln_description).getVisibility());
		CheckBox reason = firstBox(detail.findViewById(R.id.ln_description));
		assertEquals("排队时间过长", reason.getText().toString());
		reason.performClick();
		((EditText) detail.findViewById(R.id.et_feedback)).setText("候诊太久");
		detail.findViewById(R.id.btn_complete).performClick();
		waitToast(detail.getString(R.string.evaluate_sumbit_ok));
		// A successful submit closes the detail screen.
		assertTrue(detail.isFinishing());

		// Returns the detail's own intent as the request, with RESULT_OK. The main screen then
		// reloads, and row 0's getPjcs becomes 1.
		shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		idleUntil(() -> row(main, 0).getPjcs() == 1);
		assertEquals("已评价", state(main, 0));
		// Clicking a row that is already rated only raises the 已评价 toast and opens no detail
		// screen.
		main.<ListView>findViewById(R.id.lv_satisfaction_myself).performItemClick(null, 0, 0);
		waitToast("已评价");
	}

	/** The today shortcut; a visit rated 满意 from one screen cannot be rated again from a stale one. */
	@Test
	public void todayShortcutAndNoSecondRating() throws Exception {
		TestSupport.signIn("13800000002");
		SelectTimeActivity range = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
		assertEquals(TimeUtil.getNowDay(), text(range, R.id.time1));
		// The range already starts today, so the today shortcut changes nothing and only toasts.
		range.findViewById(R.id.timeToday1).performClick();
		waitToast("已经是今天了");

		SatisfactionMainActivity main = todaysVisits(1);
		// Both detail screens are built from the same DocSatisfaction passed under the
		// satisfaction extra, so they hold the same unrated visit.
		Intent rate = new Intent().putExtra("satisfaction", row(main, 0));
		SatisfactionDetailActivity first = Robolectric.buildActivity(SatisfactionDetailActivity.class, rate).setup().get();
		SatisfactionDetailActivity stale = Robolectric.buildActivity(SatisfactionDetailActivity.class, rate).setup().get();
		// No option is touched, so the screen's default choice is what gets submitted.
		first.findViewById(R.id.btn_complete).performClick();
		waitToast(first.getString(R.string.evaluate_sumbit_ok));
		// The stale screen still holds the visit as unrated; its submit for the same visit is
		// refused and 提交失败 shows.
		stale.findViewById(R.id.btn_complete).performClick();
		waitToast("提交失败");
	}
}
