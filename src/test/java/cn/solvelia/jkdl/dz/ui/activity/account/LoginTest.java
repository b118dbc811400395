/*
 * Each test gets a fresh LoginActivity and fills its two fields through login(), which clears the
 * last toast first so that a stale message cannot satisfy the next check. The success test follows
 * the click to HomeActivity and compares the stored account and token with the stub server's user.
 * The other test runs the local checks, whose toasts are read at once, then the server refusals,
 * whose toasts are awaited.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import stubserver.StubServer;
import stubserver.Users;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity mLogin;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(String name, String password) {
		ShadowToast.reset();
		((EditText) mLogin.findViewById(R.id.et_username)).setText(name);
		((EditText) mLogin.findViewById(R.id.et_passcode)).setText(password);
		mLogin.findViewById(R.id.ib_login).performClick();
	}

	@Test
	public void heldUserWithRightPasswordReachesHomeAndIsStored() {
		login("13800000002", "654321");
		TestSupport.next(mLogin, HomeActivity.class);
		assertTrue(mLogin.isFinishing());
		assertEquals("13800000002", GlobalManager.getAccount(mLogin).getUserName());
		assertEquals(Users.by("Mobile", "13800000002").getString("Token"), GlobalManager.getToken(mLogin));
		// the password goes in the request's body, not in its address
		assertFalse(StubServer.log().toString().contains("654321"));
	}

	@Test
	public void checksAndRefusals() {
		// A name of only spaces counts as empty. The five-character password is refused at once,
		// while the six-character ones below reach the server.
		login("  ", "654321");
		assertEquals(mLogin.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		login("13800000002", "");
		assertEquals(mLogin.getString(R.string.login_passcode_empty), ShadowToast.getTextOfLatestToast());
		login("13800000002", "65432");
		assertEquals(mLogin.getString(R.string.login_passcode_error), ShadowToast.getTextOfLatestToast());
		// a wrong password is refused by the server, whose message the screen shows
		login("13800000002", "123456");
		TestSupport.waitToast("用户名或密码错误");
		// the right password of a user who is not a patient (type 1) does not get in
		login("13800000003", "111111");
		TestSupport.waitToast(mLogin.getString(R.string.login_false));
		// Neither refusal starts an activity or stores an account, so the type-1 user is turned
		// away even though the server accepted the password.
		assertEquals(null, shadowOf(mLogin).getNextStartedActivity());
		assertEquals(null, GlobalManager.getAccount(mLogin));
	}
}
