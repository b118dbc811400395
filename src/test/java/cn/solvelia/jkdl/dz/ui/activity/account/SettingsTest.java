/*
 * Tests the password-change screen and the settings screen's items against the stub server. open
 * signs a phone in and builds the settings screen, and every test calls it first. passcodeScreen
 * taps the change-password button and builds the change screen from the intent settings started
 * for a result. It also hands that intent back through the array, so a test can later return the
 * change screen's result to settings. change clears toasts, fills the three fields and taps
 * complete. The version test swaps the server's version record and puts the saved one back in a
 * finally block, so other tests see the usual record.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.service.DownloadService;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;
import com.alibaba.fastjson.JSONObject;
import stubserver.AccountRoutes;
import stubserver.StubServer;
import stubserver.Users;

/** Jobs 8 (change the password) and 9 (settings: version, new-version check and download, feedback, about, switch). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by open; null until a test calls it.
	 */
	private SettingsActivity mSettings;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private void open(String phone) {
		TestSupport.signIn(phone);
		mSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * The one-element array works as an out-parameter: the caller gets the screen as the return
	 * value and the request intent in request[0].
	 */
	private ChangePasscodeActivity passcodeScreen(Intent[] request) {
		mSettings.findViewById(R.id.btn_changepassword).performClick();
		request[0] = AccountSupport.startedForResult(mSettings);
		return Robolectric.buildActivity(ChangePasscodeActivity.class, request[0]).setup().get();
	}

	private static void change(ChangePasscodeActivity c, String old, String neu, String confirm) {
		// Cleared so each call's toast check sees only the toast from this attempt.
		ShadowToast.reset();
		((EditText) c.findViewById(R.id.et_old)).setText(old);
		((EditText) c.findViewById(R.id.et_new)).setText(neu);
		((EditText) c.findViewById(R.id.et_new_confirm)).setText(confirm);
		c.findViewById(R.id.btn_complete).performClick();
	}

	@Test
	public void passwordChangedThenLoggedInAgainWithIt() {
		// The server-side record of the new user; the test reads it after the change to see the
		// password the server stored.
		JSONObject u = AccountRoutes.newUser("13900000801", "old801");
		open("13900000801");
		Intent[] req = new Intent[1];
		ChangePasscodeActivity c = passcodeScreen(req);
		change(c, "old801", "new801", "new801");
		TestSupport.waitToast(c.getString(R.string.change_passcode_success));
		assertEquals("new801", u.getString("Password"));
		// Returning the result to settings starts a fresh login with the new password.
		AccountSupport.giveBack(mSettings, req[0], c);
		// Settings logs in again with the new password and keeps the new account
		TestSupport.idleUntil(() -> "new801".equals(GlobalManager.getAccount(mSettings).getPassword()));
		assertEquals("new801", ((MyApp) mSettings.getApplication()).getPersonEntity().getPassword());
		// The new password never appears in the stub server's request log.
		assertFalse(StubServer.log().toString().contains("new801"));
	}

	@Test
	public void passwordChecks() {
		// Six refused attempts in order; each one should keep the screen open and leave the stored
		// password as it was.
		AccountRoutes.newUser("13900000802", "old802");
		open("13900000802");
		ChangePasscodeActivity c = passcodeScreen(new Intent[1]);
		change(c, "", "new802", "new802");
		assertEquals(c.getString(R.string.change_passcode_old_hint), ShadowToast.getTextOfLatestToast());
		change(c, "old800", "new802", "new802");
		assertEquals(c.getString(R.string.change_passcode_err2), ShadowToast.getTextOfLatestToast());
		// A five-character new password gives the new-password hint, even though the old password
		// given differs from the stored one only in case.
		change(c, "OLD802", "new80", "new80");
		assertEquals(c.getString(R.string.change_passcode_new_hint), ShadowToast.getTextOfLatestToast());
		// Chinese characters in the new password are refused with their own message.
		change(c, "old802", "新密码new802", "新密码new802");
		assertEquals(c.getString(R.string.activate_password_ischinese), ShadowToast.getTextOfLatestToast());
		change(c, "old802", "new802", "new803");
		assertEquals(c.getString(R.string.change_passcode_err1), ShadowToast.getTextOfLatestToast());
		// A new password matching the confirmation only apart from case, and the old password
		// apart from case, gives err3 and not the mismatch message err1.
		change(c, "old802", "OLD802", "old802");
		assertEquals(c.getString(R.string.change_passcode_err3), ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
		assertEquals("old802", Users.by("Mobile", "13900000802").getString("Password"));
	}

	@Test
	public void versionCheckOffersForcesAndDownloadsTheNewPackage() throws Exception {
		open("13800000001");
		// The version row shows "1.0", and the new-version marker stays hidden until a check finds
		// a newer version.
		assertEquals(mSettings.getString(R.string.more_version_name, "1.0"),
				text(mSettings, R.id.tv_version_name));
		assertEquals(View.INVISIBLE, mSettings.findViewById(R.id.iv_new_version).getVisibility());
		// the server's newest version is this one
		mSettings.findViewById(R.id.rl_check_version).performClick();
		// With the server's Latest equal to the installed version, the check ends in a
		// no-new-version dialog.
		assertEquals(mSettings.getString(R.string.more_no_new_version), AccountSupport.message(AccountSupport.dialog()));
		AccountSupport.confirm();
		// The stored record is kept so the finally block can restore it.
		JSONObject saved = AccountRoutes.version;
		try {
			JSONObject v = (JSONObject) saved.clone();
			// Latest set to 1.1, one step above the installed 1.0, so the next check finds an
			// update.
			v.put("Latest", "1.1");
			AccountRoutes.version = v;
			mSettings.findViewById(R.id.rl_check_version).performClick();
			AlertDialog offer = AccountSupport.dialog();
			// The offer shows the change notes from the server's record, can be cancelled, and
			// makes the new-version marker visible.
			assertEquals("1.修复已知问题\n2.优化预约挂号流程", AccountSupport.message(offer));
			assertTrue(shadowOf(offer).isCancelable());
			assertEquals(View.VISIBLE, mSettings.findViewById(R.id.iv_new_version).getVisibility());
			AccountSupport.tap(offer, DialogInterface.BUTTON_POSITIVE);
			// not on Wi-Fi: asked once more, then the download service is started with the package's address
			assertEquals(mSettings.getString(R.string.more_update_err), AccountSupport.message(AccountSupport.dialog()));
			AccountSupport.confirm();
			// The started service is read from the application's shadow, because the dialog starts
			// it through the app context.
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
			assertEquals(saved.getString("URL"), start.getStringExtra("url"));
			// the host creates the service, which downloads the package and offers to install it
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
			TestSupport.waitToast(mSettings.getString(R.string.download_success));
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(AppInfoUtil.getAppFilePath(mSettings) + "/jkgs/pub/apk/download/zsmh_pub.apk");
			// The file the service saved must hold exactly the package bytes the stub server sent.
			assertArrayEquals(AccountRoutes.packageBytes(), Files.readAllBytes(apk.toPath()));
			// older than the oldest allowed: the update is forced
			v.put("Minimum", "1.1");
			mSettings.findViewById(R.id.rl_check_version).performClick();
			AlertDialog forced = AccountSupport.dialog();
			assertFalse(shadowOf(forced).isCancelable());
			// The forced dialog cannot be cancelled and does not show its negative button.
			assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		} finally {
			// Restored even if an assertion fails, so other tests see the usual version record.
			AccountRoutes.version = saved;
		}
	}

	@Test
	public void feedbackSentAboutShownSwitchKept() {
		open("13800000002");
		CheckBox service = mSettings.findViewById(R.id.cb_service_switch);
		assertTrue(service.isChecked());
		service.performClick();
		// Unchecking the box stores false; the true passed in is only the default if nothing is
		// stored.
		assertFalse(ShareManager.getServiceSwitch(mSettings, true));
		mSettings.findViewById(R.id.btn_about).performClick();
		AboutActivity about = TestSupport.next(mSettings, AboutActivity.class);
		assertEquals(about.getString(R.string.more_version_name, "1.0"),
				text(about, R.id.tv_version_name));
		mSettings.findViewById(R.id.btn_feedback).performClick();
		FeedbackActivity fb = TestSupport.next(mSettings, FeedbackActivity.class);
		EditText et = fb.findViewById(R.id.et_feedback);
		// Spaces alone count as empty and give the hint.
		et.setText("   ");
		fb.findViewById(R.id.btn_send).performClick();
		assertEquals(fb.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
		// Taken before sending so the new entry can be read by its index.
		int before = AccountRoutes.feedback().size();
		et.setText("预约成功后能否短信提醒？");
		fb.findViewById(R.id.btn_send).performClick();
		TestSupport.waitToast(fb.getString(R.string.feedback_success));
		assertTrue(fb.isFinishing());
		JSONObject sent = AccountRoutes.feedback().get(before);
		assertEquals("预约成功后能否短信提醒？", sent.getString("message"));
		assertEquals("Android", sent.getString("Title"));
		// The feedback carries the SN of the signed-in account as stored on the server.
		assertEquals(Users.by("Mobile", "13800000002").getString("SN"), sent.getString("SN"));
		assertNull(shadowOf(fb).getNextStartedActivity());
	}
}
