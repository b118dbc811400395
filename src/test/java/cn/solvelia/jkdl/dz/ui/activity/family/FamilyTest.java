/*
 * Tests the family screens with three signed-in accounts, ZHANG, LI and WANG, each holding
 * different members on the server. Screens are built with open, and rows are found by member name
 * through names and row, which read the FamilyListEntity behind each row. A screen started for a
 * result finishes, and giveBack passes its result to the starter by hand; this drives the add,
 * relation, sex, card and binding flows. Many steps assert the latest toast, so the order of taps
 * follows the order in which a screen checks its fields.
 */
package cn.solvelia.jkdl.dz.ui.activity.family;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.loaded;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.WheelView;
import stubserver.AccountRoutes;
import stubserver.FamilyRoutes;

/** Family members (家庭管理) against the stand-in: list, add with an SMS code, delete, outpatient cards, applications. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

	/**
	 * Mobile numbers used as accounts for signIn and inside the application JSON.
	 */
	private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003";

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	// ---- jobs

	@Test
	public void listShowsAccountAndMembersMasked() {
		TestSupport.signIn(ZHANG);
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		assertEquals("张明", text(main, R.id.tv_name));
		// The masked fields keep all but the last four characters.
		assertEquals("11010119900307****", text(main, R.id.tv_idcard));
		assertEquals("1380000****", text(main, R.id.tv_phone));

		ListView list = loaded(main, R.id.family_list);
		// The account is shown above the list, not as one of its rows.
		assertFalse(names(list).contains("张明"));
		// The member count label equals the adapter's count.
		assertEquals(String.valueOf(list.getAdapter().getCount()), text(main, R.id.tv_family_numb));
		View row = row(list, "王芳");
		assertEquals("配偶", text(row, R.id.relation));
		assertEquals("女", text(row, R.id.sex));
		assertEquals("11010119910512****", text(row, R.id.idcard));
		assertEquals("1390000****", text(row, R.id.phone));
		assertEquals("MZ200011", text(row, R.id.medcard));
	}

	@Test
	public void addMemberWithSmsCode() {
		TestSupport.signIn(LI);
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		ListView list = loaded(main, R.id.family_list);
		int before = list.getAdapter().getCount();
		main.findViewById(R.id.check).performClick();
		FamilyAddActivity add = TestSupport.next(main, FamilyAddActivity.class);

		type(add, R.id.name_addjt, "李小明");
		EditText id = add.findViewById(R.id.idcard_addjt);
		// Sex and birthday are filled from the ID number only when the field loses focus, as
		// moving to the mobile field does.
		id.requestFocus();
		id.setText("32010220120303001X");
		add.findViewById(R.id.mobile_addjt).requestFocus();
		// the ID card fills sex and birthday
		assertEquals("男", text(add, R.id.sex));
		assertEquals("2012-03-03", text(add, R.id.birthday_addjt));

		// Position 1 of the relation list is the one the screen shows as 子.
		chooseRelation(add, 1);
		assertEquals("子", text(add, R.id.relation));

		type(add, R.id.mobile_addjt, "13900000031");
		add.findViewById(R.id.btn_getcode).performClick();
		waitToast(add.getString(R.string.activate_code_successed));
		// The code is read from the last SMS the server sent to this number.
		type(add, R.id.et_code, smsCode("13900000031"));
		add.findViewById(R.id.ib_submit).performClick();
		waitToast(add.getString(R.string.family_msg_success));
		assertTrue(add.isFinishing());

		giveBack(add, main);
		// After the result is handed back the list reloads, and the new member appears.
		idleUntil(() -> names(list).contains("李小明"));
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals(String.valueOf(before + 1), text(main, R.id.tv_family_numb));
		View row = row(list, "李小明");
		assertEquals("子", text(row, R.id.relation));
		assertEquals("男", text(row, R.id.sex));
	}

	@Test
	public void deleteMember() {
		TestSupport.signIn(LI);
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		ListView list = loaded(main, R.id.family_list);
		int before = list.getAdapter().getCount();
		row(list, "赵强").findViewById(R.id.btn_qubd).performClick();
		// Deleting asks for confirmation in a dialog first.
		confirm();
		waitToast(main.getString(R.string.family_del_success));
		// The row goes away only after the server answers.
		idleUntil(() -> list.getAdapter().getCount() == before - 1);
		assertFalse(names(list).contains("赵强"));
		assertEquals(String.valueOf(before - 1), text(main, R.id.tv_family_numb));
	}

	@Test
	public void bindOneOfSeveralOutpatientCards() {
		TestSupport.signIn(ZHANG);
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		ListView list = loaded(main, R.id.family_list);
		FamilyBindCard bind = openCard(main, list, "张小明");
		assertEquals("子", text(bind, R.id.relation));
		bind.findViewById(R.id.btn_getcode).performClick();

		FamilySelectMZHM select = TestSupport.next(bind, FamilySelectMZHM.class);
		ListView cards = select.findViewById(R.id.list_mzkh);
		// This member has two cards, so the lookup opens a selector instead of filling the field.
		assertEquals(2, cards.getAdapter().getCount());
		assertEquals("MZ300002-医保", cards.getAdapter().getItem(1));
		cards.performItemClick(null, 1, 1);
		giveBack(select, bind);
		// The selector shows number and type, but only the number goes into the field.
		assertEquals("MZ300002", text(bind, R.id.et_code));

		bind.findViewById(R.id.ib_submit).performClick();
		waitToast("绑定成功");
		giveBack(bind, main);
		// The list is looked up again from the activity after the result.
		ListView reloaded = main.findViewById(R.id.family_list);
		// Binding reloads the list, after which the member's row shows the new card.
		idleUntil(() -> reloaded.getAdapter().getCount() > 0
				&& "MZ300002".equals(text(row(reloaded, "张小明"), R.id.medcard)));
	}

	@Test
	public void acceptAndRefuseApplications() {
		TestSupport.signIn(WANG);
		String applies = "[{\"fname\":\"张明\",\"fmobilephone\":\"" + ZHANG + "\",\"tmobilephone\":\"" + WANG
				+ "\",\"tidcard\":\"440304199206156786\"},{\"fname\":\"李华\",\"fmobilephone\":\"" + LI
				+ "\",\"tmobilephone\":\"" + WANG + "\",\"tidcard\":\"440304199206156786\"}]";
		// Applications arrive as JSON in the appliysJson extra; both come from other accounts to
		// WANG.
		Intent i = new Intent().putExtra("familyNumb", 0).putExtra("appliysJson", applies);
		FamilyApplyActivity apply = open(FamilyApplyActivity.class, i);
		ListView list = apply.findViewById(R.id.lv_apply_list);
		assertEquals(2, list.getAdapter().getCount());

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("张明", text(first, R.id.tv_apply_info));
		// Accepting removes the row once the server answers.
		first.findViewById(R.id.btn_appily_accpet).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(apply.getString(R.string.operation), ShadowToast.getTextOfLatestToast());
		// getView is called again because the first row changed after the accept.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_appily_refuse).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 0);

		// the accepted applicant is now in the family, the refused one is not
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		ListView members = loaded(main, R.id.family_list);
		// Only the accepted applicant became a member.
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("兄弟", text(row(members, "张明"), R.id.relation));
	}

	@Test
	public void editMemberInsuranceCard() {
		TestSupport.signIn(WANG);
		String family = "{\"family\":{\"fid\":\"DA1002\",\"tid\":\"DA1003\",\"fcard\":\"SB20000002\",\"tcard\":\"SB20000003\"}}";
		FamilyShCardUpdateActivity update = open(FamilyShCardUpdateActivity.class, new Intent().putExtra("familyJson", family));
		// the signed-in user is the "t" side, so the other side's card is edited
		assertEquals("SB20000002", text(update, R.id.et_mhcard));

		// An empty card number is refused on the phone, before any request.
		type(update, R.id.et_mhcard, "");
		update.findViewById(R.id.ib_submit).performClick();
		assertEquals(update.getString(R.string.update_et_mhcard_null), ShadowToast.getTextOfLatestToast());

		type(update, R.id.et_mhcard, "SB29999999");
		update.findViewById(R.id.ib_submit).performClick();
		waitToast("卡号修改成功");
		// The stored mapping changes only the f side's card.
		assertEquals("SB29999999", FamilyRoutes.mapping("DA1002", "DA1003").getString("fcard"));
		assertEquals("SB20000003", FamilyRoutes.mapping("DA1002", "DA1003").getString("tcard"));
	}

	// ---- rules and error paths

	@Test
	public void addFormChecks() {
		TestSupport.signIn(LI);
		FamilyAddActivity add = open(FamilyAddActivity.class, null);
		// getting a code
		add.findViewById(R.id.btn_getcode).performClick();
		assertToast("手机号码不能为空，请输入");
		type(add, R.id.mobile_addjt, "1390000");
		add.findViewById(R.id.btn_getcode).performClick();
		assertToast("手机号码不符合格式，请重新输入");
		type(add, R.id.mobile_addjt, LI);
		add.findViewById(R.id.btn_getcode).performClick();
		assertToast("不能使用当前登录用户号码，请重新输入");

		// submitting
		View submit = add.findViewById(R.id.ib_submit);
		submit.performClick();
		assertToast("姓名不能为空，请输入");
		type(add, R.id.name_addjt, "李小华");
		submit.performClick();
		assertToast("身份证号不能为空，请输入");
		type(add, R.id.idcard_addjt, "320102201006060085");
		submit.performClick();
		// The first ID number fails validation; the next one is the account's own.
		assertToast("身份证无效，不是合法的身份证号码。");
		type(add, R.id.idcard_addjt, "320102198511204566");
		submit.performClick();
		assertToast("家庭成员中不能添加自己!");
		type(add, R.id.idcard_addjt, "320102201006060084");
		submit.performClick();
		assertToast("性别还未选择，请选择");
		EditText id = add.findViewById(R.id.idcard_addjt);
		// type sets text without moving focus, so the focus-loss listener is called directly to
		// fill sex from the ID number.
		id.getOnFocusChangeListener().onFocusChange(id, false);
		// Ten digits fail the format check.
		type(add, R.id.mobile_addjt, "1390000002");
		submit.performClick();
		assertToast("手机号码不符合格式，请重新输入");
		type(add, R.id.mobile_addjt, "13900000022");
		submit.performClick();
		assertToast("与本人关系还未选择，请选择");
		chooseRelation(add, 2);
		submit.performClick();
		assertToast(add.getString(R.string.activate_code_hint));
		// A code of the wrong length.
		type(add, R.id.et_code, "123");
		submit.performClick();
		assertToast(add.getString(R.string.activate_code_num_error));

		add.findViewById(R.id.btn_getcode).performClick();
		waitToast(add.getString(R.string.activate_code_successed));
		String code = smsCode("13900000022");
		// Adds one modulo 10000 and pads to four digits, so the code changes but keeps its length:
		// 0042 becomes 0043 and 9999 becomes 0000.
		type(add, R.id.et_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		submit.performClick();
		assertToast(add.getString(R.string.activate_code_dug));
		// the right code, but the server already holds this member
		type(add, R.id.et_code, code);
		submit.performClick();
		waitToast("该成员已在家庭中");
		// A server refusal keeps the form open.
		assertFalse(add.isFinishing());
	}

	@Test
	public void sexAndBirthdayByHandAndAnUnsentCode() {
		TestSupport.signIn(LI);
		FamilyAddActivity add = open(FamilyAddActivity.class, null);
		add.findViewById(R.id.sexLayout).performClick();
		SelectSex sex = TestSupport.next(add, SelectSex.class);
		((ListView) sex.findViewById(R.id.list_select)).performItemClick(null, 1, 1);
		// Position 1 of the sex list gives 女.
		giveBack(sex, add);
		assertEquals("女", text(add, R.id.sex));

		add.findViewById(R.id.birthdayLayout_addjt).performClick();
		// The year wheel's index counts years from 1900, and index 3 on the month and day wheels
		// shows as 04 in the result.
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(2013 - 1900);
		((WheelView) wheel.findViewById(R.id.month)).setCurrentItem(3);
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(3);
		wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "2013-04-04".equals(text(add, R.id.birthday_addjt)));

		// no code was asked for, so the phone lets any 4 digits through and the server refuses them
		type(add, R.id.name_addjt, "李小雨");
		type(add, R.id.idcard_addjt, "320102201304040022");
		type(add, R.id.mobile_addjt, "13900000041");
		chooseRelation(add, 2);
		type(add, R.id.et_code, "1234");
		add.findViewById(R.id.ib_submit).performClick();
		// The phone accepts any four digits here; the refusal comes from the server.
		waitToast("验证码错误");
		assertFalse(add.isFinishing());
	}

	@Test
	public void cardLookupStates() {
		TestSupport.signIn(LI);
		FamilyMainActivity main = open(FamilyMainActivity.class, null);
		ListView list = loaded(main, R.id.family_list);
		// the hospital is still checking the record
		FamilyBindCard bind = openCard(main, list, "李父");
		bind.findViewById(R.id.btn_getcode).performClick();
		waitToast("档案核对中，请5分钟后再进行卡号绑定。");
		// no record at the hospital
		bind = openCard(main, list, "李母");
		bind.findViewById(R.id.btn_getcode).performClick();
		waitToast("未找到档案信息，请到挂号窗口处理。");
		// a single card: bound at once
		bind = openCard(main, list, "李小华");
		bind.findViewById(R.id.btn_getcode).performClick();
		waitToast("获取卡号成功，请绑定");
		assertEquals("MZ300011", text(bind, R.id.et_code));
		bind.findViewById(R.id.ib_submit).performClick();
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		giveBack(bind, main);
		ListView reloaded = main.findViewById(R.id.family_list);
		idleUntil(() -> reloaded.getAdapter().getCount() > 0
				&& "MZ300011".equals(text(row(reloaded, "李小华"), R.id.medcard)));
		// now bound: the buttons stay off
		bind = openCard(main, reloaded, "李小华");
		assertEquals("该身份证关联的门诊号已存在", ShadowToast.getTextOfLatestToast());
		// A member who is already bound gets a screen whose buttons have no listeners.
		assertFalse(bind.findViewById(R.id.btn_getcode).hasOnClickListeners());
		assertFalse(bind.findViewById(R.id.ib_submit).hasOnClickListeners());
	}

	// ---- helpers

	private static <T extends Activity> T open(Class<T> type, Intent i) {
		// A given intent keeps its extras; only its target class is set.
		Intent intent = (i == null ? new Intent() : i).setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((FamilyListEntity) list.getAdapter().getItem(i)).getUsername());
		}
		return out;
	}

	/** The row the adapter makes for the member of this name. */
	private static View row(ListView list, String name) {
		// Finds the first row with this name; getView without a recycled view builds a fresh row
		// to read.
		int i = names(list).indexOf(name);
		assertTrue(name + " not listed", i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps the member's 绑定就诊卡 button and opens the screen it starts. */
	private static FamilyBindCard openCard(FamilyMainActivity main, ListView list, String name) {
		row(list, name).findViewById(R.id.btn_card).performClick();
		return TestSupport.next(main, FamilyBindCard.class);
	}

	/** Picks the relation in the row at this position of SelectRealtion. */
	private static void chooseRelation(FamilyAddActivity add, int position) {
		add.findViewById(R.id.relationLayout).performClick();
		SelectRealtion relation = TestSupport.next(add, SelectRealtion.class);
		((ListView) relation.findViewById(R.id.list_select)).performItemClick(null, position, position);
		giveBack(relation, add);
	}

	/** Hands the result the finished activity set back to the one that started it. */
	private static void giveBack(Activity done, Activity to) {
		assertTrue(done.isFinishing());
		// Robolectric does not deliver results between activities built separately, so the result
		// code and intent the finished one set are handed over here.
		shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idleUntil(() -> true);
	}

	private static void confirm() {
		// The dialog may appear only after posted work runs, so the test waits for it. reset
		// clears it, so a later call does not find this one again.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
	}

	/** The code in the last SMS the phone got. */
	private static String smsCode(String phone) {
		List<String> sms = AccountRoutes.sms(phone);
		// Takes the first run of four digits in the latest message.
		Matcher m = Pattern.compile("(\\d{4})").matcher(sms.get(sms.size() - 1));
		assertTrue(m.find());
		return m.group(1);
	}

	/**
	 * Sets the text only, with no focus change and no key events.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void assertToast(String s) {
		assertEquals(s, ShadowToast.getTextOfLatestToast());
	}
}
