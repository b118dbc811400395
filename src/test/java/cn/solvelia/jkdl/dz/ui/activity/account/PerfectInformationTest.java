/*
 * Each test creates its own user on the stub server, optionally seeded with name, ID card and sex,
 * then signs in and opens PerfectInformationActivity. Rows are edited in DoPerfectInfoActivity,
 * built from the intent the profile screen started for a result and handed back through
 * AccountSupport.giveBack. The card button binds at once when one record matches and goes through
 * selectMZKH when several do; otherwise it toasts the server's status. Assertions read both the
 * screen and the server's user record.
 */
package cn.solvelia.jkdl.dz.ui.activity.account;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import com.alibaba.fastjson.JSONObject;
import stubserver.AccountRoutes;
import stubserver.Users;

/** Complete the profile (CheckToken, name, ID card, sex) and bind the outpatient card. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** A user of the test's own, with name and ID card already on the server when given. */
	private static PerfectInformationActivity open(String phone, String name, String idCard, String sex) {
		// The password comes from the phone's last four digits: 13900000601 gives pi0601. The seed
		// fields are written while holding the Users class monitor, which only excludes code that
		// also synchronizes on Users.class.
		JSONObject u = AccountRoutes.newUser(phone, "pi" + phone.substring(7));
		synchronized (Users.class) {
			u.put("RealName", name);
			u.put("idCard", idCard);
			u.put("Sex", sex);
		}
		TestSupport.signIn(phone);
		PerfectInformationActivity pi = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
		// Waits until the phone shows in tv_tel, so the profile has loaded before any row is
		// clicked.
		TestSupport.idleUntil(() -> phone.equals(text(pi, R.id.tv_tel)));
		return pi;
	}

	/** Opens the editor of a row, types the value and submits it; returns the editor. */
	private static DoPerfectInfoActivity edit(PerfectInformationActivity pi, int row, String value) {
		pi.findViewById(row).performClick();
		Intent req = AccountSupport.startedForResult(pi);
		DoPerfectInfoActivity ed = Robolectric.buildActivity(DoPerfectInfoActivity.class, req).setup().get();
		((EditText) ed.findViewById(R.id.et_content)).setText(value);
		ShadowToast.reset();
		ed.findViewById(R.id.btn_submit).performClick();
		// Waits for the submit's toast, not for a finish. Only an editor that finished has its
		// result handed back; a refused one stays open, and its toast remains for the test to
		// read.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		if (ed.isFinishing()) {
			AccountSupport.giveBack(pi, req, ed);
		}
		return ed;
	}

	@Test
	public void nameIdCardAndSexSavedThenSingleCardBound() {
		PerfectInformationActivity pi = open("13900000601", "", "", "");
		JSONObject u = Users.by("Mobile", "13900000601");
		edit(pi, R.id.rl_name, "赵一");
		assertEquals("赵一", text(pi, R.id.tv_name));
		edit(pi, R.id.rl_idcard, "110101198001010010");
		assertEquals("110101198001010010", text(pi, R.id.tv_idcard));
		// No sex was set, yet after the ID card is saved the gender reads male and the server
		// holds Sex 1.
		assertEquals(pi.getString(R.string.male), text(pi, R.id.tv_gender));
		assertEquals("赵一", u.getString("RealName"));
		assertEquals("1", u.getString("Sex"));
		// toggling the sex saves it, then the profile is read again from the server
		PersonEntity before = GlobalManager.getAccount(pi);
		pi.findViewById(R.id.tv_gender).performClick();
		// The wait compares by identity, so it ends once getAccount returns a different object
		// than the one held before the click.
		TestSupport.idleUntil(() -> GlobalManager.getAccount(pi) != before);
		assertEquals("2", u.getString("Sex"));
		assertEquals(pi.getString(R.string.female), text(pi, R.id.tv_gender));
		// the hospital holds one card for this name and ID card: it is bound at once, with its barcode
		pi.findViewById(R.id.btn_getcode).performClick();
		TestSupport.waitToast("绑定成功！");
		assertEquals("MZ200001", text(pi, R.id.tv_health_card));
		assertEquals("DA2001", text(pi, R.id.tv_archives));
		assertNotNull(((ImageView) pi.findViewById(R.id.barImage)).getDrawable());
		assertEquals("P2001", u.getString("StuCode"));
		assertEquals("MZ200001", GlobalManager.getAccount(pi).getOutpatientcard());
		// once bound, name and ID card are no longer editable
		pi.findViewById(R.id.rl_name).performClick();
		assertNull(shadowOf(pi).getNextStartedActivity());
	}

	@Test
	public void oneOfSeveralCardsChosen() {
		PerfectInformationActivity pi = open("13900000602", "钱二", "440304197505050026", "2");
		JSONObject u = Users.by("Mobile", "13900000602");
		assertEquals("钱二", text(pi, R.id.tv_name));
		assertEquals(pi.getString(R.string.female), text(pi, R.id.tv_gender));
		// a tap on the loaded female sex makes it male
		pi.findViewById(R.id.tv_gender).performClick();
		TestSupport.idleUntil(() -> "1".equals(u.getString("Sex")));
		assertEquals(pi.getString(R.string.male), text(pi, R.id.tv_gender));
		pi.findViewById(R.id.btn_getcode).performClick();
		Intent req = AccountSupport.startedForResult(pi);
		selectMZKH pick = Robolectric.buildActivity(selectMZKH.class, req).setup().get();
		ListView list = pick.findViewById(R.id.list_mzkh);
		// The picker lists two cards, each as card number and archive number joined by a dash. Row
		// 1 is clicked, and the picker must finish before its result is handed back.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("MZ200003-DA2003", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		TestSupport.idleUntil(pick::isFinishing);
		AccountSupport.giveBack(pi, req, pick);
		assertEquals("MZ200003", text(pi, R.id.tv_health_card));
		assertNotNull(((ImageView) pi.findViewById(R.id.barImage)).getDrawable());
		assertEquals("P2003", u.getString("StuCode"));
		// The server holds row 1's card number and patient code, and the signed-in account picks
		// up the same code.
		assertEquals("MZ200003", u.getString("outpatientcard"));
		assertEquals("P2003", GlobalManager.getAccount(pi).getStuCode());
	}

	@Test
	public void checksAndRecordStatuses() {
		PerfectInformationActivity pi = open("13900000603", "", "", "");
		pi.findViewById(R.id.btn_getcode).performClick();
		// Without a name and ID card, the button is refused on the screen itself, so its toast is
		// read without waiting.
		assertEquals("获取门诊卡号需先完善姓名和身份证号!", ShadowToast.getTextOfLatestToast());
		DoPerfectInfoActivity ed = edit(pi, R.id.rl_name, "13900000603");
		// A name equal to the phone user name is refused, and so is one with a space inside; the
		// returned editor is the one left open.
		assertEquals("姓名不能为用户名,请输入真实姓名!", ShadowToast.getTextOfLatestToast());
		ed = edit(pi, R.id.rl_name, "孙 三");
		assertEquals(ed.getString(R.string.reg_blank), ShadowToast.getTextOfLatestToast());
		// This differs from the ID card accepted below only in its last character, which is enough
		// to fail the check.
		ed = edit(pi, R.id.rl_idcard, "320102199009090036");
		assertEquals(ed.getString(R.string.reg_idcard_Validate), ShadowToast.getTextOfLatestToast());
		edit(pi, R.id.rl_name, "孙三");
		edit(pi, R.id.rl_idcard, "320102199009090035");
		// the hospital is still checking this record
		pi.findViewById(R.id.btn_getcode).performClick();
		TestSupport.waitToast("档案核对中，请5分钟后再进行卡号绑定。");
		// no record at all for another ID card
		edit(pi, R.id.rl_idcard, "110101198811110048");
		pi.findViewById(R.id.btn_getcode).performClick();
		TestSupport.waitToast("未找到档案信息，请到挂号窗口处理。");
		// With no record found, no card is bound and StuCode stays empty on the server.
		assertEquals("", Users.by("Mobile", "13900000603").getString("StuCode"));
	}
}
