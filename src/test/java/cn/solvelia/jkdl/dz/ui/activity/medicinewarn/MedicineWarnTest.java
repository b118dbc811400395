package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import com.alibaba.fastjson.JSONObject;
import stubserver.Users;

/** 用药提醒：新增（带闹钟）、闹钟提醒、修改、删除。 */
@RunWith(RobolectricTestRunner.class)
public class MedicineWarnTest {

	private static int sUsers;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void addRemindEditAndDelete() {
		signInNewUser();
		MedicineWarnMainActivity main = Robolectric.buildActivity(MedicineWarnMainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv_medicine_warn);
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(0, lv.getAdapter().getCount());
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

		// 新增：维生素C片，30 天，每天 2 次（08:00、12:00）
		main.findViewById(R.id.btn_add).performClick();
		MedicineWarnAddActivity add = TestSupport.next(main, MedicineWarnAddActivity.class);
		((EditText) add.findViewById(R.id.et_select_medicine)).setText("维生素C片");
		((EditText) add.findViewById(R.id.et_survey_time)).setText("30");
		setTimes(add, R.id.btn_dialog_plus);
		add.findViewById(R.id.btn_confirm).performClick();
		TestSupport.idleUntil(add::isFinishing);
		assertEquals(add.getString(R.string.survey_add_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(today(8), today(12)), alarmTimes(am));
		shadowOf(main).receiveResult(add.getIntent(), 20, null);
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张明", text(row, R.id.tv_reminder_personname));
		assertEquals("维生素C片", text(row, R.id.tv_reminder_medicine));
		assertEquals("每天2次", text(row, R.id.tv_reminder_frequency));

		// 闹钟到时：由宿主把闹钟的广播发给 CallAlarm，通知栏提示并弹出提醒
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(AlarmAlert.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(CallAlarm.NOTIFICATION_ID));

		// 修改为每天 1 次：原来的两个闹钟取消，只剩 08:00
		lv.performItemClick(row, 0, 0);
		MedicineWarnAddActivity edit = TestSupport.next(main, MedicineWarnAddActivity.class);
		assertEquals("维生素C片", ((EditText) edit.findViewById(R.id.et_select_medicine)).getText().toString());
		assertEquals("2次", text(edit.getWindow().getDecorView(), R.id.take_medicine_cs));
		setTimes(edit, R.id.btn_dialog_minus);
		edit.findViewById(R.id.btn_update_button).performClick();
		TestSupport.idleUntil(edit::isFinishing);
		assertEquals(edit.getString(R.string.reminder_update_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(today(8)), alarmTimes(am));
		shadowOf(main).receiveResult(edit.getIntent(), 20, null);
		TestSupport.idleUntil(() -> "每天1次".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_reminder_frequency)));

		// 删除：闹钟取消，列表和服务端都没有了
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_reminder_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 0);
		assertEquals(List.of(), alarmTimes(am));
		MedicineWarnMainActivity reopened = Robolectric.buildActivity(MedicineWarnMainActivity.class).setup().get();
		ListView lv2 = (ListView) reopened.findViewById(R.id.lv_medicine_warn);
		TestSupport.idleUntil(() -> lv2.getAdapter() != null);
		assertEquals(0, lv2.getAdapter().getCount());
	}

	@Test
	public void formChecksItsFields() {
		signInNewUser();
		MedicineWarnAddActivity add = Robolectric.buildActivity(MedicineWarnAddActivity.class,
				new android.content.Intent().putExtra("add", "newadd")).setup().get();
		EditText person = (EditText) add.findViewById(R.id.et_family_person);
		EditText medicine = (EditText) add.findViewById(R.id.et_select_medicine);
		EditText days = (EditText) add.findViewById(R.id.et_survey_time);
		View confirm = add.findViewById(R.id.btn_confirm);
		person.setText("");
		confirm.performClick();
		assertEquals(add.getString(R.string.medicinetake_personname_notnull), ShadowToast.getTextOfLatestToast());
		person.setText("张明");
		confirm.performClick();
		assertEquals(add.getString(R.string.medicine_name_notnull), ShadowToast.getTextOfLatestToast());
		medicine.setText("维生素C片");
		confirm.performClick();
		assertEquals(add.getString(R.string.reminder_days_notnull), ShadowToast.getTextOfLatestToast());
		days.setText("366");
		confirm.performClick();
		assertEquals(add.getString(R.string.reminder_max_days), ShadowToast.getTextOfLatestToast());
		assertEquals(false, add.isFinishing());
	}

	/** 打开“服药次数”对话框，按一下加或减，确定。 */
	private static void setTimes(MedicineWarnAddActivity a, int button) {
		a.findViewById(R.id.ll_times).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(button).performClick();
		dialog.findViewById(R.id.btn_dialog_positive).performClick();
	}

	/** 已设的闹钟（都发给 CallAlarm）的时间，按先后。 */
	private static List<Long> alarmTimes(AlarmManager am) {
		List<Long> out = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			assertEquals(CallAlarm.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
			out.add(a.triggerAtTime);
		}
		out.sort(null);
		return out;
	}

	private static long today(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 新注册一个成员（没有提醒）并登录，返回其 SN。 */
	private static String signInNewUser() {
		int n = ++sUsers;
		JSONObject u = (JSONObject) Users.by("Mobile", "13800000001").clone();
		u.put("UserID", "72" + n);
		u.put("SN", "20000072" + n);
		u.put("Mobile", "1390000720" + n);
		u.put("UserName", u.getString("Mobile"));
		u.put("idCard", "11010119900307720" + n);
		u.put("Token", "");
		Users.add(u);
		return TestSupport.signIn(u.getString("Mobile")).getSN();
	}
}
