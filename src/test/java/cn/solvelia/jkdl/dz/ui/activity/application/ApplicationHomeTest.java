/*
 * Checks the application home's two-page grid of tiles: every tile on each page must start a given
 * screen, and the today-news row must start the headlines screen. The pager's PageAdapter hands
 * out one fragment per page, and each fragment's GridView is read only once its view exists and
 * has laid-out children.
 */
package cn.solvelia.jkdl.dz.ui.activity.application;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.departments.DepartmentsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest.HistoryTestTabActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.mochen.today.HeadlinesActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.JKGJActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.yyxx.CommunityprofileMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.SelectReservationType;
import cn.solvelia.jkdl.dz.ui.activity.docinfo.DocInfoDeptListActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkdl.dz.ui.activity.news.NewsListActivity;
import cn.solvelia.jkdl.dz.ui.activity.queen.QueueActivity;
import cn.solvelia.jkdl.dz.ui.activity.satisfaction.SelectTimeActivity;
import cn.solvelia.jkdl.dz.ui.activity.survey.SelfHealthSurveyActivity;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void everyTileOnBothPagesAndTheNewsRowOpenTheirScreen() throws Exception {
		TestSupport.signIn("13800000001");
		ApplicationHome1Activity home = Robolectric.buildActivity(ApplicationHome1Activity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// One row per pager page in tile order; each row's length is also that page's expected
		// tile count, so a new tile needs its screen added here at the matching index.
		Class<?>[][] targets = {
				{ CommunityprofileMainActivity.class, NewsListActivity.class, DocInfoDeptListActivity.class,
						SelectReservationType.class, QueueActivity.class, HistoryTestTabActivity.class,
						DepartmentsActivity.class, SelectTimeActivity.class, FamilyMainActivity.class },
				{ JKGJActivity.class, SelfHealthSurveyActivity.class, HospitalMapActivity.class } };
		// The first tile's label on each page confirms the grid read belongs to that page.
		String[] firstNames = { "医院介绍", "健康工具" };
		for (int page = 0; page < 2; page++) {
			pager.setCurrentItem(page);
			// The fragment is taken from the adapter's getItem, and the wait below covers the time
			// until its view and grid exist.
			Fragment f = ((PageAdapter) pager.getAdapter()).getItem(page);
			TestSupport.idleUntil(() -> f.getView() != null
					&& ((GridView) f.getView().findViewById(R.id.gridview)).getChildCount() > 0);
			GridView grid = f.getView().findViewById(R.id.gridview);
			assertEquals(targets[page].length, grid.getChildCount());
			assertEquals(firstNames[page], text(grid.getChildAt(0), R.id.text));
			for (int i = 0; i < targets[page].length; i++) {
				// Each click's target is read at once, so getNextStartedActivity consumes exactly
				// one start per tile.
				grid.getChildAt(i).performClick();
				assertEquals(targets[page][i].getName(),
						shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			}
		}
		home.findViewById(R.id.today_news).performClick();
		assertEquals(HeadlinesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
