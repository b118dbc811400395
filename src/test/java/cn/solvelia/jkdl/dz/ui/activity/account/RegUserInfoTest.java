/*
 * Opens RegUserInfoActivity with the account, password, class and org code extras it reads, fills
 * its fields and submits. The first test walks the local checks one at a time, reading each toast
 * at once. It then registers, follows the start of LoginActivity and reads the new user from the
 * stub server; submitting again shows the server's refusal. The second test checks that a name
 * with a trailing space is stored as typed.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer;
import stubserver.Users;

/** Register personal details (nothing starts the screen: opened as the manifest allows, with its extras). */
@RunWith(RobolectricTestRunner.class)
public class RegUserInfoTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void personalDetailsRegisteredThenLogin() {
		Intent i = new Intent().putExtra("account", "13900000401").putExtra("psd", "reg401")
				.putExtra("classSN", "").putExtra("orgCode", "440304001");
		RegUserInfoActivity reg = AccountSupport.open(RegUserInfoActivity.class, i);
		((EditText) reg.findViewById(R.id.edittext_reg_name)).setText("周四");
		EditText id = reg.findViewById(R.id.edittext_reg_idcard);
		TextView birthday = reg.findViewById(R.id.edittext_reg_brithday);
		// a wrong ID card number
		id.setText("440304199503120051");
		reg.findViewById(R.id.ib_reg).performClick();
		assertEquals(reg.getString(R.string.reg_idcard_Validate), ShadowToast.getTextOfLatestToast());
		id.setText("440304199503120050");
		// touching the birthday fills it from the ID card
		long now = SystemClock.uptimeMillis();
		birthday.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("1995-03-12", birthday.getText().toString());
		reg.findViewById(R.id.ib_reg).performClick();
		assertEquals(reg.getString(R.string.reg_tel_null), ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.edittext_reg_tel)).setText("1390000040a");
		reg.findViewById(R.id.ib_reg).performClick();
		assertEquals(reg.getString(R.string.reg_tel_effective), ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.edittext_reg_tel)).setText("13900000401");
		// The sex toggle reads male until clicked once; after the click the server stores Sex 2.
		reg.findViewById(R.id.turn_on_off_btn).performClick();
		assertEquals(reg.getString(R.string.female), ((TextView) reg.findViewById(R.id.turn_on_off_btn)).getText());
		reg.findViewById(R.id.ib_reg).performClick();
		TestSupport.next(reg, LoginActivity.class);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		JSONObject u = Users.by("UserName", "13900000401");
		assertEquals("周四", u.getString("RealName"));
		assertEquals("440304199503120050", u.getString("idCard"));
		assertEquals("1995-03-12", u.getString("BirthDay"));
		assertEquals("2", u.getString("Sex"));
		assertEquals("reg401", u.getString("Password"));
		// As in the login test, the password reaches the server's record but never shows in its
		// request log.
		assertFalse(StubServer.log().toString().contains("reg401"));
		// the same account again is refused by the server
		reg.findViewById(R.id.ib_reg).performClick();
		TestSupport.waitToast("该用户名已注册");
	}

	@Test
	public void nameWithTrailingSpaceReachesServer() {
		Intent i = new Intent().putExtra("account", "13900000402").putExtra("psd", "reg402")
				.putExtra("classSN", "").putExtra("orgCode", "440304001");
		RegUserInfoActivity reg = AccountSupport.open(RegUserInfoActivity.class, i);
		((EditText) reg.findViewById(R.id.edittext_reg_name)).setText("周五 ");
		((EditText) reg.findViewById(R.id.edittext_reg_idcard)).setText("440304199503120050");
		((TextView) reg.findViewById(R.id.edittext_reg_brithday)).setText("1995-03-12");
		((EditText) reg.findViewById(R.id.edittext_reg_tel)).setText("13900000402");
		reg.findViewById(R.id.ib_reg).performClick();
		TestSupport.next(reg, LoginActivity.class);
		// The trailing space survives, so the name is sent untrimmed.
		assertEquals("周五 ", Users.by("UserName", "13900000402").getString("RealName"));
	}
}
