/*
 * Opens the news list screen against the test server and checks three levels: category buttons
 * added to a layout, the chosen category's article list, and one article's own screen. setUp
 * returns only when three buttons exist and the first category's two articles are listed, so both
 * tests start from that state. Clicking a button replaces the list's contents, and clicking a row
 * starts the article screen with the article's id and time as extras.
 */
package cn.solvelia.jkdl.dz.ui.activity.news;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.ylyjk.dz.ui.activity.account.nine.jkzx.ResarticleActivity;

/** 健康资讯: the categories, a category's articles, one article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private NewsListActivity mNews;
	/**
	 * One child button per category; clicking a child loads that category's articles into mList.
	 */
	private LinearLayout mLays;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// the 健康资讯 tile's intent
		mNews = Robolectric.buildActivity(NewsListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)).setup().get();
		mLays = mNews.findViewById(R.id.lays);
		mList = mNews.findViewById(R.id.listView);
		// one button per category; the first category's articles come at once
		idleUntil(() -> mLays.getChildCount() == 3 && mList.getAdapter().getCount() == 2);
	}

	@Test
	public void categoryArticlesThenOneArticle() {
		assertEquals("养生保健", ((TextView) mLays.getChildAt(0)).getText().toString());
		// Row views are built straight from the adapter, with no convertView.
		View row = mList.getAdapter().getView(0, null, mList);
		assertEquals("春季养生从早睡早起开始", text(row, R.id.textview_articlelist_title));
		// the written-out "\r\n" is taken out of the summary; the date shows as month and day
		assertEquals("春天阳气升发，作息宜早睡早起。", text(row, R.id.textview_articlelist_introduction));
		assertEquals("03月05日", text(row, R.id.textview_articlelist_time));

		// another category
		mLays.getChildAt(1).performClick();
		idleUntil(() -> mList.getAdapter().getCount() == 1);
		row = mList.getAdapter().getView(0, null, mList);
		assertEquals("流感高发季如何预防", text(row, R.id.textview_articlelist_title));

		// its article
		mList.performItemClick(row, 0, 0);
		// Peeked, not taken, so next can still build the started article screen from the same
		// intent.
		Intent open = shadowOf(mNews).peekNextStartedActivity();
		// The article id travels under raid and the full publication time under time.
		assertEquals("201", open.getStringExtra("raid"));
		assertEquals("2015-01-12 09:30", open.getStringExtra("time"));
		ResarticleActivity article = next(mNews, ResarticleActivity.class);
		// The article loads asynchronously, so its title is awaited before the other fields are
		// read.
		idleUntil(() -> text(article, R.id.textview_resarticle_title).equals("流感高发季如何预防"));
		assertEquals("2015-01-12 09:30", text(article, R.id.textview_resarticle_time));
		// Compared after trim, so only surrounding whitespace may differ.
		assertEquals("流感高发季要勤洗手、常通风，高危人群应及时接种流感疫苗。", text(article, R.id.textview_resarticle_content).trim());
		ImageView picture = article.findViewById(R.id.image_resarticle);
		// The picture loads separately; a drawable appearing is the check.
		idleUntil(() -> picture.getDrawable() != null);
	}

	@Test
	public void aCategoryWithoutArticlesKeepsTheListAndSaysSo() {
		// The third category has no articles: the no-data toast shows and the previous category's
		// two rows stay instead of being cleared.
		mLays.getChildAt(2).performClick();
		waitToast(RuntimeEnvironment.getApplication().getString(R.string.no_data));
		assertEquals(2, mList.getAdapter().getCount());
	}
}
