/*
 * Tests the account-details screen, opened through MoreActivity's user-info button after a phone
 * has signed in. Each check compares what the screen shows with the stub server's user records.
 * Phones are shown masked: the first three and last four digits stay and four asterisks replace
 * the rest. Two tests change a server record under the Users class lock before the screen reads
 * it. One of them then drives the bound-phone change screen through its local checks, a server
 * refusal and a success.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.MoreActivity;
import com.alibaba.fastjson.JSONObject;
import stubserver.AccountRoutes;
import stubserver.Users;

/** The account details (reached from MoreActivity, which nothing starts) and changing the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * A fresh MoreActivity each time, used only to reach the details screen through its button.
	 */
	private static UserInfoActivity openFromMore() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.btn_userinfo).performClick();
		return TestSupport.next(more, UserInfoActivity.class);
	}

	@Test
	public void detailsShowMaskedPhoneAndCards() {
		TestSupport.signIn("13800000001");
		UserInfoActivity info = openFromMore();
		assertEquals("13800000001", text(info, R.id.tv_name));
		// this SN marks a staff account ("01" at 5-6): the phone row that can be changed shows
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_bind_phone_teacher).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.rl_bind_phone_student).getVisibility());
		// 13800000001 keeps "138" and "0001", giving 138****0001.
		assertEquals("138****0001", text(info, R.id.tv_bind_phone_teacher));
		assertEquals("HY1001", text(info, R.id.tv_mhcard));
		// The barcode image is drawn from the card number.
		assertNotNull(((ImageView) info.findViewById(R.id.iv_encodebar)).getDrawable());
		assertEquals("YB1001", text(info, R.id.tv_ybcard));
		info.findViewById(R.id.rl_passcode).performClick();
		assertEquals(ChangePasscodeActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boundPhoneChanged() {
		// the row shows for accounts whose SN marks a staff account ("01" at 5-6)
		JSONObject u = AccountRoutes.newUser("13900000701", "ui0701");
		synchronized (Users.class) {
			// The staff SN goes on before signing in, so the account already has it when the
			// details screen loads.
			u.put("SN", "2000101701");
		}
		TestSupport.signIn("13900000701");
		UserInfoActivity info = openFromMore();
		assertEquals("139****0701", text(info, R.id.tv_bind_phone_teacher));
		info.findViewById(R.id.rl_bind_phone_teacher).performClick();
		ChangeBindPhoneActivity change = TestSupport.next(info, ChangeBindPhoneActivity.class);
		EditText phone = change.findViewById(R.id.et_bind_phone);
		// An empty field gives the hint, and seven digits gives the phone error.
		change.findViewById(R.id.btn_complete).performClick();
		assertEquals(change.getString(R.string.change_bind_phone_hint), ShadowToast.getTextOfLatestToast());
		phone.setText("1390000");
		change.findViewById(R.id.btn_complete).performClick();
		assertEquals(change.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
		// a phone another account is bound to is refused
		phone.setText("13800000002");
		change.findViewById(R.id.btn_complete).performClick();
		// The server refuses a phone another account is bound to.
		TestSupport.waitToast("该手机号已被绑定");
		phone.setText("13900000799");
		change.findViewById(R.id.btn_complete).performClick();
		TestSupport.waitToast(change.getString(R.string.change_bind_phone_success));
		// On success the change screen closes, the server record holds the new number, and the
		// details screen shows it masked.
		assertEquals(true, change.isFinishing());
		assertEquals("13900000799", u.getString("Mobile"));
		assertEquals("139****0799", text(info, R.id.tv_bind_phone_teacher));
	}

	@Test
	public void secondBoundPhoneShorterThanMobileShows() {
		// The bound phones are stored as one comma-separated string; each is shown in its own row.
		JSONObject u = AccountRoutes.newUser("13900000703", "ui0703");
		TestSupport.signIn("13900000703");
		synchronized (Users.class) {
			// Changed after signing in and before the screen opens; the screen shows the changed
			// value.
			u.put("Mobile", "13900000703,88886666");
		}
		UserInfoActivity info = openFromMore();
		assertEquals("139****0703", text(info, R.id.tv_bind_phone_student_1));
		// The eleven-digit number is masked, while the eight-digit one is shown as stored.
		assertEquals("88886666", text(info, R.id.tv_bind_phone_student_2));
	}
}
