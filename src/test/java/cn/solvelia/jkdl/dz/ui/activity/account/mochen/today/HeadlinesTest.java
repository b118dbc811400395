/*
 * Tests the headline screens, signed in as 13800000001 with the stub server running. open builds a
 * screen from an explicit intent, as the app's own rows and tiles do. day formats a date counted
 * back from today, so the expected dates follow the date the test runs on. The tests cover the
 * past list and one article, today's headline and its button to the past list, and the paged list
 * of past headlines with its load-more footer.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.pullUp;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.toEnd;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.widget.FooterListViewExt;

/** 今日头条: past headlines and one of them, today's headline, past headlines five at a time. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn("13800000001");
	}

	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The date daysAgo days before today in this form. */
	private static String day(int daysAgo, String form) {
		// Calendar.add rolls across months and years, so on 1 March day(1, ...) gives the last day
		// of February.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat(form).format(c.getTime());
	}

	@Test
	public void pastHeadlinesThenOneArticle() {
		// the today-news row's intent
		HeadlinesActivity headlines = open(HeadlinesActivity.class);
		ListView list = headlines.findViewById(R.id.list);
		// The adapter is set only once the data arrives.
		idleUntil(() -> list.getAdapter() != null);
		// the seven days before today, newest first
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("体检报告怎么看", text(row, R.id.subscription_item_title));
		// Row 0 is the newest past headline, from yesterday, so day(1) plus the fixed 07:30 time.
		assertEquals(day(1, "yyyy年MM月dd日") + " 07:30", text(row, R.id.subscription_item_data));

		list.performItemClick(row, 0, 0);
		SubdcriptionDetailedActivity article = next(headlines, SubdcriptionDetailedActivity.class);
		// The article shows the same time with dashes, where the list uses 年, 月 and 日.
		assertEquals(day(1, "yyyy-MM-dd") + " 07:30", text(article, R.id.textview_detailed_time));
		idleUntil(() -> text(article, R.id.textview_detailed_title).equals("体检报告怎么看"));
		assertEquals("血常规、肝功能、血脂是体检报告中最常见的指标。", text(article, R.id.textview_detailed_content).trim());
		ImageView picture = article.findViewById(R.id.image_detailed);
		// The picture loads on its own, after the text.
		idleUntil(() -> picture.getDrawable() != null);
	}

	@Test
	public void todaysHeadlineThenThePastOnes() {
		SubscriptionActivity today = open(SubscriptionActivity.class);
		// Polled until the server's headline has filled the title.
		idleUntil(() -> text(today, R.id.subscription_latest_title).equals("今日头条：夏季防暑降温指南"));
		assertEquals(day(0, "yyyy年MM月dd日"), text(today, R.id.subscription_latest_data));
		assertEquals("高温天气注意补水，避免正午外出。", text(today, R.id.subscription_latest_content).trim());

		// 往日 → the past headlines
		today.findViewById(R.id.btn_previous).performClick();
		assertEquals(HeadlinesActivity.class.getName(),
				shadowOf(today).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pastHeadlinesFiveAtATimeWithALoadMoreFooter() {
		SubscriptionPreviousActivity previous = open(SubscriptionPreviousActivity.class);
		FooterListViewExt list = previous.findViewById(R.id.listview_subscripton);
		// five rows and the footer
		idleUntil(() -> list.getCount() == 6);

		pullUp(list, list);
		// Eight items is seven headlines plus the footer, so the second page brought two.
		idleUntil(() -> list.getCount() == 8);
		// the two older ones, each row showing its own headline
		toEnd(list);
		// The last visible child is the footer, so the loop stops one short of it.
		for (int i = 0; i < list.getChildCount() - 1; i++) {
			int pos = list.getFirstVisiblePosition() + i;
			// Position 0 is yesterday, so position p shows day(p + 1); position 6, for example,
			// shows the date seven days ago.
			assertEquals(day(pos + 1, "yyyy年MM月dd日") + " 07:30", text(list.getChildAt(i), R.id.subscription_item_data));
		}

		// nothing older: the footer goes
		pullUp(list, list);
		waitToast(RuntimeEnvironment.getApplication().getString(R.string.no_more));
		assertEquals(7, list.getCount());
	}
}
