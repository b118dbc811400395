/*
 * Covers two ways to recover a password, both checked through the SMS the stub server records for
 * the phone. GetPasswordActivity is reached by a click from LoginActivity and rejects a malformed
 * number before asking the server. FindPasswordActivity is opened with an org code extra and
 * succeeds once the org code and phone belong to the same user.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import stubserver.AccountRoutes;

/** The forgotten password sent by SMS (from Login), and found by org code and phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Returns the latest SMS sent to the phone, or an empty string when none was sent, so a
	 * contains check on it fails instead of throwing.
	 */
	private static String lastSms(String phone) {
		List<String> l = AccountRoutes.sms(phone);
		return l.isEmpty() ? "" : l.get(l.size() - 1);
	}

	@Test
	public void forgottenPasswordIsSentToThePhone() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.get_password).performClick();
		GetPasswordActivity get = TestSupport.next(login, GetPasswordActivity.class);
		EditText phone = get.findViewById(R.id.et_mhcard);
		phone.setText("15412345678");
		get.findViewById(R.id.ib_submit).performClick();
		// This toast is read without waiting, so it comes from the screen's own check; the later
		// ones come back from the server and are awaited.
		assertEquals(get.getString(R.string.reg_tel_effective), ShadowToast.getTextOfLatestToast());
		// a number nobody registered: the server's message
		phone.setText("13912345678");
		get.findViewById(R.id.ib_submit).performClick();
		TestSupport.waitToast("该手机号未注册");
		phone.setText("13800000002");
		get.findViewById(R.id.ib_submit).performClick();
		TestSupport.waitToast(get.getString(R.string.get_password_success));
		assertTrue(lastSms("13800000002").contains("654321"));
	}

	@Test
	public void passwordFoundByOrgCodeAndPhone() {
		Intent i = new Intent().putExtra(FindPasswordActivity.EXTRA_CODE, "440304009");
		FindPasswordActivity find = AccountSupport.open(FindPasswordActivity.class, i);
		EditText org = find.findViewById(R.id.edt_orgcode);
		EditText phone = find.findViewById(R.id.edt_phone);
		assertEquals("440304009", org.getText().toString());
		find.findViewById(R.id.ib_accesspw).performClick();
		// With the phone empty, the button only toasts the hint. The given org code is then
		// refused for this phone, and changing the org code lets the request succeed.
		assertEquals(find.getString(R.string.phone_hint), ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		find.findViewById(R.id.ib_accesspw).performClick();
		TestSupport.waitToast(find.getString(R.string.findpassword_error));
		org.setText("440304001");
		find.findViewById(R.id.ib_accesspw).performClick();
		assertEquals(find.getString(R.string.findpassword_successed), AccountSupport.message(AccountSupport.dialog()));
		AccountSupport.confirm();
		assertTrue(find.isFinishing());
		assertTrue(lastSms("13800000001").contains("123456"));
	}
}
