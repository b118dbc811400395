/*
 * Opens HealthRecordsActivity on its own for different signed-in users and checks where each row
 * leads. For the stored account 13800000001 every row starts its screen directly. For a new
 * account made by AccountSupport.ownUser, booking and reports are held back behind dialogs, and a
 * new avatar is uploaded through a faked pick result. The logout test builds HomeActivity first so
 * it can see both screens finish and LoginActivity start from home.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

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
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.SelectPicActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest.HistoryTestTabActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.ui.activity.queen.QueueActivity;
import cn.solvelia.jkdl.dz.util.ui.widget.DynamicImageView;
import com.alibaba.fastjson.JSONObject;
import stubserver.AccountRoutes;

/** The "me" tab's rows and avatar; logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static HealthRecordsActivity open() {
		return Robolectric.buildActivity(HealthRecordsActivity.class).setup().get();
	}

	/**
	 * Clicks a view and returns the class name of the activity it started, or null when it started
	 * none; that is how a refused row is told from an opened one. getNextStartedActivity also
	 * consumes the intent, so each call sees only its own click.
	 */
	private static String tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensForACompleteProfile() {
		TestSupport.signIn("13800000001");
		HealthRecordsActivity me = open();
		assertEquals("13800000001", text(me, R.id.tv_loginname));
		assertEquals(PerfectInformationActivity.class.getName(), tap(me, R.id.rl_perfect_information));
		assertEquals(SettingsActivity.class.getName(), tap(me, R.id.btn_settings));
		assertEquals(AppointmentCenterActivity.class.getName(), tap(me, R.id.btn_yyjl));
		assertEquals(QueueActivity.class.getName(), tap(me, R.id.btn_pdjh));
		assertEquals(HistoryTestTabActivity.class.getName(), tap(me, R.id.btn_wdbg));
		assertEquals(SelectPicActivity.class.getName(), tap(me, R.id.rl_select_pic));
	}

	@Test
	public void bookingAndReportsAskForTheProfileFirst() {
		AccountSupport.ownUser("13900000501", "me0501");
		HealthRecordsActivity me = open();
		// no ID card: booking offers the profile screen instead
		assertNull(tap(me, R.id.btn_yyjl));
		assertEquals(me.getString(R.string.no_real_info), AccountSupport.message(AccountSupport.dialog()));
		AccountSupport.confirm();
		assertEquals(PerfectInformationActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent()
				.getClassName());
		// no outpatient card bound: the reports are refused, cancel stays here
		assertNull(tap(me, R.id.btn_wdbg));
		assertEquals("个人资料不全,请先绑定门诊卡号!", AccountSupport.message(AccountSupport.dialog()));
		// Cancel is the negative button; the null check after it proves cancelling starts nothing.
		AccountSupport.tap(AccountSupport.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(me).getNextStartedActivity());
	}

	@Test
	public void newAvatarIsUploadedAndShown() {
		JSONObject u = AccountSupport.ownUser("13900000502", "me0502");
		HealthRecordsActivity me = open();
		DynamicImageView avatar = me.findViewById(R.id.div_select_pic);
		me.findViewById(R.id.rl_select_pic).performClick();
		// The avatar row starts a picker for a result. The test skips the picker and hands back a
		// bitmap under extra_photo_path, which works because Bitmap is Parcelable.
		Intent pick = AccountSupport.startedForResult(me);
		Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		Intent result = new Intent().putExtra("extra_photo_path", photo);
		// receiveResult delivers RESULT_OK with the request intent. Both outcomes are then polled
		// rather than asserted at once: the stub server holding an avatar for the user's SN, then
		// the image view getting a bitmap.
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, result);
		TestSupport.idleUntil(() -> AccountRoutes.avatar(u.getString("SN")) != null);
		TestSupport.idleUntil(() -> avatar.getSrcBitmap() != null);
	}

	@Test
	public void logoutClearsTheAccountStopsMessagesAndOpensLogin() {
		TestSupport.signIn("13800000002");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("first", true)).setup().get();
		HealthRecordsActivity me = open();
		me.findViewById(R.id.btn_exit).performClick();
		assertEquals(me.getString(R.string.more_logout_dialog_msg), AccountSupport.message(AccountSupport.dialog()));
		AccountSupport.confirm();
		assertEquals("", ShareManager.getAccount(me));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MessageService.class.getName(), stopped.getComponent().getClassName());
		TestSupport.next(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		assertTrue(me.isFinishing());
	}
}
