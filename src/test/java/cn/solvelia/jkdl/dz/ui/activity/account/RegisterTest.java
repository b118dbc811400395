/*
 * Tests the registration screen reached from the login screen's btn_school_activate button,
 * against the stub server. getCode asks for an SMS code for a phone and reads the digits of the
 * newest message the server recorded for it. register resets toasts, fills the code and both
 * password fields, and taps register. The success test agrees to the terms, registers, and checks
 * the home screen, the stored record and the get-code countdown. The refusal test runs each local
 * check in turn, then has the server refuse a phone that is already registered.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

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
import stubserver.AccountRoutes;
import stubserver.StubServer;
import stubserver.Users;

/** Register with an SMS code, then the app logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Registration screen under test, taken in setUp from the activity the login screen starts.
	 */
	private RegisterActivity mReg;

	@Before
	public void setUp() throws Exception {
		// The stub server is started before any screen is built, so the screens' requests can
		// reach it.
		TestSupport.startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_school_activate).performClick();
		mReg = TestSupport.next(login, RegisterActivity.class);
	}

	private void type(int id, String text) {
		((EditText) mReg.findViewById(id)).setText(text);
	}

	/** Asks for a code for the phone and returns the one the SMS brought. */
	private String getCode(String phone) {
		type(R.id.et_reg_usname, phone);
		// Taken before the click so the wait below ends only on a new SMS, not on one left from an
		// earlier request for the same phone.
		int before = AccountRoutes.sms(phone).size();
		mReg.findViewById(R.id.btn_getcode).performClick();
		TestSupport.idleUntil(() -> AccountRoutes.sms(phone).size() > before);
		TestSupport.waitToast(mReg.getString(R.string.activate_code_successed));
		List<String> sms = AccountRoutes.sms(phone);
		// Only the digits are kept from the newest message, so text such as "code: 4821." gives
		// "4821".
		return sms.get(sms.size() - 1).replaceAll("\\D", "");
	}

	private void register(String code, String password, String repeat) {
		// Cleared so the latest toast read after the click can only come from this attempt.
		ShadowToast.reset();
		type(R.id.et_code, code);
		type(R.id.et_reg_psd, password);
		type(R.id.et_reg_reap_psd, repeat);
		mReg.findViewById(R.id.ib_reg).performClick();
	}

	/**
	 * Full path: a four-digit code, the countdown on the button, the terms ticking the box, then
	 * registration ending on the home screen.
	 */
	@Test
	public void registerWithSmsCodeThenLoggedInAtHome() {
		String phone = "13900000201";
		String code = getCode(phone);
		assertEquals(4, code.length());
		Button getcode = mReg.findViewById(R.id.btn_getcode);
		// While the countdown runs the button refuses clicks and its label ends in 秒.
		assertFalse(getcode.isClickable());
		assertTrue(getcode.getText().toString().endsWith("秒"));
		// the terms screen ticks the box when the user agrees
		mReg.findViewById(R.id.tv_termofservice).performClick();
		// The terms screen is built from the intent registration started for a result, and its
		// result is then handed back so registration can tick the box.
		Intent terms = AccountSupport.startedForResult(mReg);
		RegisterMessageActivity msg = Robolectric.buildActivity(RegisterMessageActivity.class, terms).setup().get();
		msg.findViewById(R.id.btn_agree).performClick();
		assertTrue(msg.isFinishing());
		AccountSupport.giveBack(mReg, terms, msg);
		assertTrue(((CheckBox) mReg.findViewById(R.id.cb_service_switch)).isChecked());
		register(code, "reg201", "reg201");
		TestSupport.next(mReg, HomeActivity.class);
		assertEquals(mReg.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
		assertEquals("reg201", Users.by("Mobile", phone).getString("Password"));
		assertEquals(phone, GlobalManager.getAccount(mReg).getUserName());
		// The new password never appears in the stub server's request log.
		assertFalse(StubServer.log().toString().contains("reg201"));
		// after 60 s the button may be used again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(getcode.isClickable());
		assertEquals("重新获取", getcode.getText().toString());
	}

	@Test
	public void checksAndRefusals() {
		// Ten digits is refused on the device, before any request is sent.
		type(R.id.et_reg_usname, "1390000020");
		mReg.findViewById(R.id.btn_getcode).performClick();
		assertEquals("手机号码不是正确的格式！", ShadowToast.getTextOfLatestToast());
		String code = getCode("13900000202");
		// The terms box is still unticked here, so only the terms toast appears.
		register(code, "reg202", "reg202");
		assertEquals(mReg.getString(R.string.agree_read_termofservice), ShadowToast.getTextOfLatestToast());
		((CheckBox) mReg.findViewById(R.id.cb_service_switch)).setChecked(true);
		// A five-character password is refused, while the six-character one below passes this
		// check.
		register(code, "reg20", "reg20");
		assertEquals(mReg.getString(R.string.reg_psd_length), ShadowToast.getTextOfLatestToast());
		register(code, "reg202", "reg203");
		assertEquals(mReg.getString(R.string.reg_reap_error), ShadowToast.getTextOfLatestToast());
		// A wrong code is chosen so it cannot equal the real one: "0000", or "1111" if the real
		// code happens to be "0000".
		register(code.equals("0000") ? "1111" : "0000", "reg202", "reg202");
		assertEquals(mReg.getString(R.string.activate_code_dug), ShadowToast.getTextOfLatestToast());
		// a phone already registered is refused by the server (a new code once the minute has passed)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// 13800000001 is already on the server with password 123456, which must stay unchanged
		// after the refusal.
		code = getCode("13800000001");
		register(code, "reg202", "reg202");
		TestSupport.waitToast("该手机号已注册");
		// The refusal opens no screen.
		assertEquals(null, shadowOf(mReg).getNextStartedActivity());
		assertEquals("123456", Users.by("Mobile", "13800000001").getString("Password"));
	}
}
