/*
 * Drives the two settings screens under Robolectric against the stub server started before each
 * test, signing in a stored account first. The first test clicks each row of MoreActivity in turn.
 * It checks the activity each row starts, the no-new-version dialog and the service switch saved
 * in ShareManager. It then follows the logout, which clears the account, stops MessageService and
 * starts LoginActivity from an already built HomeActivity. The second test checks that
 * MoreNewActivity's user row opens UserInfoActivity showing the signed-in phone.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.account.AboutActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.AccountSupport;
import cn.solvelia.jkdl.dz.ui.activity.account.FeedbackActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.UserInfoActivity;

/** MoreActivity and MoreNewActivity, which nothing starts (opened from the manifest), and the logout there. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void moreRowsVersionSwitchAndLogout() {
		TestSupport.signIn("13800000002");
		// HomeActivity is built before MoreActivity so the logout can be seen reaching it: once
		// the exit dialog is confirmed, LoginActivity must be the next activity started from home.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("first", true)).setup().get();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(more.getString(R.string.more_version_name, "1.0"),
				text(more, R.id.tv_version_name));
		more.findViewById(R.id.btn_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.btn_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.rl_check_version).performClick();
		// The version check answers with a dialog, not a started activity. Confirming it goes
		// through AccountSupport.tap, which resets ShadowAlertDialog, so the exit dialog found
		// later is a new one and not this one again.
		assertEquals(more.getString(R.string.more_no_new_version), AccountSupport.message(AccountSupport.dialog()));
		AccountSupport.confirm();
		CheckBox service = more.findViewById(R.id.cb_service_switch);
		service.performClick();
		assertFalse(ShareManager.getServiceSwitch(more, true));
		more.findViewById(R.id.btn_exit).performClick();
		AccountSupport.confirm();
		assertEquals("", ShareManager.getAccount(more));
		assertEquals(MessageService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		TestSupport.next(home, LoginActivity.class);
		assertTrue(more.isFinishing());
	}

	@Test
	public void moreNewOpensUserInfo() {
		TestSupport.signIn("13800000001");
		MoreNewActivity more = Robolectric.buildActivity(MoreNewActivity.class).setup().get();
		more.findViewById(R.id.btn_userinfo).performClick();
		UserInfoActivity info = TestSupport.next(more, UserInfoActivity.class);
		assertEquals("13800000001", text(info, R.id.tv_name));
	}
}
