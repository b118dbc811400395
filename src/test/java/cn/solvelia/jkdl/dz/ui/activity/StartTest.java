/*
 * Checks the two paths out of SplashActivity. With cleared preferences it moves to the three-page
 * BootPagerActivity, marks the first start done and ends in LoginActivity. With the first-start
 * flag off and a signed-in account it goes to HomeActivity, whose four tabs are checked by the
 * activity each tab spec holds. Both tests rely on the stub server started in setUp.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.SortListViewMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.application.ApplicationHome1Activity;
import cn.solvelia.jkdl.dz.ui.activity.message.MessageActivity;

/** The app's first start and a start with a stored account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void firstStartShowsSplashThenBootPagesThenLogin() {
		// a new install: nothing stored, so this is the first start of this version
		RuntimeEnvironment.getApplication().getSharedPreferences("jkgspub.pre", 0).edit().clear().commit();
		assertTrue(ShareManager.isFirstStart(RuntimeEnvironment.getApplication()));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		BootPagerActivity boot = TestSupport.next(splash, BootPagerActivity.class);
		assertTrue(splash.isFinishing());
		// The flag is read again, this time through the boot activity, and now reads false: the
		// first-start mark is already written by the time the boot pages show.
		assertFalse(ShareManager.isFirstStart(boot));
		// the user pages through the three pages; only the last shows the start button
		ViewPager vp = boot.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());
		vp.setCurrentItem(1);
		vp.setCurrentItem(2);
		// ViewPager only keeps the current page and its neighbours as children, so after moving to
		// page 2 the test polls until a child with a visible start button exists; startButton
		// returns null until then.
		TestSupport.idleUntil(() -> startButton(vp) != null);
		startButton(vp).performClick();
		TestSupport.next(boot, LoginActivity.class);
		assertTrue(boot.isFinishing());
	}

	/**
	 * Scans the pager's current child views, not adapter positions, for a btn_start that is
	 * visible. The visibility check is what picks out the last page's button among the children.
	 */
	private static View startButton(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			View b = ((ViewGroup) vp.getChildAt(i)).findViewById(R.id.btn_start);
			if (b != null && b.getVisibility() == View.VISIBLE) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void storedAccountGoesToHomeWithFourTabs() {
		ShareManager.setFirstStart(RuntimeEnvironment.getApplication(), false);
		TestSupport.signIn("13800000001");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeActivity home = TestSupport.next(splash, HomeActivity.class);
		// Robolectric's TabHost keeps the tabs' specs: application, messages, address book, "me"
		TabHost tabs = home.getTabHost();
		String[] screens = { ApplicationHome1Activity.class.getName(), MessageActivity.class.getName(),
				SortListViewMainActivity.class.getName(), HealthRecordsActivity.class.getName() };
		// Each tab is made current in turn and its spec's content intent is compared with
		// screens[t], so the array's order must match the order of the tabs.
		for (int t = 0; t < 4; t++) {
			tabs.setCurrentTab(t);
			assertEquals(screens[t], shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent()
					.getClassName());
		}
	}
}
