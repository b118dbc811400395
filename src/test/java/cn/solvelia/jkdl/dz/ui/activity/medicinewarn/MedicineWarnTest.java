/*
 * Tests the medication-reminder flow under Robolectric with the stub server, covering the main
 * list, the add/edit form, the alarms registered with AlarmManager and the CallAlarm receiver. The
 * first test is one ordered scenario in which each step relies on the state left by the step
 * before. Adding a reminder schedules two alarms, and firing one starts AlarmAlert and posts a
 * notification. Editing down to one dose leaves a single alarm, and deleting clears both the
 * alarms and the server's copy. Each test signs in a different account through
 * AccountSupport.ownUser.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import static cn.solvelia.jkdl.dz.TestSupport.text;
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
import cn.solvelia.jkdl.dz.ui.activity.account.AccountSupport;

/** 用药提醒: a reminder added (with its alarms), the alarm going off, the reminder changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MedicineWarnTest {

	/**
	 * Only the server is started here; each test chooses its own account before opening a screen.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void addRemindEditAndDelete() {
		AccountSupport.ownUser("13900000901", "mw0901");
		MedicineWarnMainActivity main = Robolectric.buildActivity(MedicineWarnMainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv_medicine_warn);
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		// The account is new, so it starts with no reminders.
		assertEquals(0, lv.getAdapter().getCount());
		// Kept so that the alarms scheduled by each save can be inspected through its Robolectric
		// shadow.
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

		// added: 维生素C片 for 张明, 30 days, twice a day (08:00, 12:00)
		main.findViewById(R.id.btn_add).performClick();
		MedicineWarnAddActivity add = TestSupport.next(main, MedicineWarnAddActivity.class);
		((EditText) add.findViewById(R.id.et_family_person)).setText("张明");
		((EditText) add.findViewById(R.id.et_select_medicine)).setText("维生素C片");
		((EditText) add.findViewById(R.id.et_survey_time)).setText("30");
		// One tap on plus gives two doses a day, which the 08:00 and 12:00 alarms below confirm.
		setTimes(add, R.id.btn_dialog_plus);
		add.findViewById(R.id.btn_confirm).performClick();
		// Saving goes through the server, so the test waits until the form finishes itself.
		TestSupport.idleUntil(add::isFinishing);
		assertEquals(add.getString(R.string.survey_add_success), ShadowToast.getTextOfLatestToast());
		// alarmTimes returns sorted trigger times, so the expected list is ascending; today(8) is
		// today's date at 08:00 with minutes, seconds and milliseconds zeroed.
		assertEquals(List.of(today(8), today(12)), alarmTimes(am));
		// Robolectric does not pass the finished form's result back on its own, so it is delivered
		// by hand with result code 20, after which the main list reloads.
		shadowOf(main).receiveResult(add.getIntent(), 20, null);
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张明", text(row, R.id.tv_reminder_personname));
		assertEquals("维生素C片", text(row, R.id.tv_reminder_medicine));
		assertEquals("每天2次", text(row, R.id.tv_reminder_frequency));

		// the alarm is due: the host sends its broadcast to CallAlarm, which notifies and opens the reminder
		Application app = RuntimeEnvironment.getApplication();
		// Fires the alarm by hand: the earliest alarm's PendingIntent is unwrapped to its saved
		// intent and broadcast, which reaches CallAlarm.
		app.sendBroadcast(shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// CallAlarm is checked for both effects: starting AlarmAlert and posting a notification
		// under CallAlarm.NOTIFICATION_ID.
		assertEquals(AlarmAlert.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(CallAlarm.NOTIFICATION_ID));

		// changed to once a day: the two alarms are cancelled, only 08:00 is left
		lv.performItemClick(row, 0, 0);
		MedicineWarnAddActivity edit = TestSupport.next(main, MedicineWarnAddActivity.class);
		assertEquals("维生素C片", text(edit, R.id.et_select_medicine));
		assertEquals("2次", text(edit, R.id.take_medicine_cs));
		// One tap on minus drops to one dose a day; the save must cancel both old alarms and leave
		// only 08:00.
		setTimes(edit, R.id.btn_dialog_minus);
		edit.findViewById(R.id.btn_update_button).performClick();
		TestSupport.idleUntil(edit::isFinishing);
		assertEquals(edit.getString(R.string.reminder_update_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(today(8)), alarmTimes(am));
		shadowOf(main).receiveResult(edit.getIntent(), 20, null);
		// The row's frequency text is polled because the list reloads asynchronously after the
		// result arrives.
		TestSupport.idleUntil(() -> "每天1次".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_reminder_frequency)));

		// deleted: the alarm is cancelled, and neither the list nor the server holds the reminder
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_reminder_delete).performClick();
		// Deletion waits for the confirmation dialog; only its positive button removes the
		// reminder.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 0);
		assertEquals(List.of(), alarmTimes(am));
		// A freshly built main screen reloads from the server, so an empty list here shows the
		// reminder is gone there too, not only from the old adapter.
		MedicineWarnMainActivity reopened = Robolectric.buildActivity(MedicineWarnMainActivity.class).setup().get();
		ListView lv2 = (ListView) reopened.findViewById(R.id.lv_medicine_warn);
		TestSupport.idleUntil(() -> lv2.getAdapter() != null);
		assertEquals(0, lv2.getAdapter().getCount());
	}

	@Test
	public void noRemindersShowsTheEmptyNotice() {
		AccountSupport.ownUser("13900000903", "mw0903");
		MedicineWarnMainActivity main = Robolectric.buildActivity(MedicineWarnMainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv_medicine_warn);
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.sms_rl_empty).getVisibility());
	}

	@Test
	public void formChecksItsFields() {
		AccountSupport.ownUser("13900000902", "mw0902");
		// The form is built directly with the add extra rather than reached through the main
		// screen's button.
		MedicineWarnAddActivity add = Robolectric.buildActivity(MedicineWarnAddActivity.class,
				new android.content.Intent().putExtra("add", "newadd")).setup().get();
		EditText person = (EditText) add.findViewById(R.id.et_family_person);
		EditText medicine = (EditText) add.findViewById(R.id.et_select_medicine);
		EditText days = (EditText) add.findViewById(R.id.et_survey_time);
		View confirm = add.findViewById(R.id.btn_confirm);
		// Fields are filled one at a time, so each click reports the first rule still broken:
		// person, then medicine, then days, then the maximum.
		person.setText("");
		confirm.performClick();
		assertEquals(add.getString(R.string.medicinetake_personname_notnull), ShadowToast.getTextOfLatestToast());
		person.setText("张明");
		confirm.performClick();
		assertEquals(add.getString(R.string.medicine_name_notnull), ShadowToast.getTextOfLatestToast());
		medicine.setText("维生素C片");
		confirm.performClick();
		assertEquals(add.getString(R.string.reminder_days_notnull), ShadowToast.getTextOfLatestToast());
		// 366 days is over the allowed maximum and is rejected with its own message.
		days.setText("366");
		confirm.performClick();
		assertEquals(add.getString(R.string.reminder_max_days), ShadowToast.getTextOfLatestToast());
		// No click got past validation, so the form never finished.
		assertEquals(false, add.isFinishing());
	}

	/** Opens the times-a-day dialog, taps plus or minus once and confirms. */
	private static void setTimes(MedicineWarnAddActivity a, int button) {
		// The dialog opened by this click is then found as the latest one shown.
		a.findViewById(R.id.ll_times).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(button).performClick();
		dialog.findViewById(R.id.btn_dialog_positive).performClick();
	}

	/** The times of the alarms set (each for CallAlarm), in order. */
	private static List<Long> alarmTimes(AlarmManager am) {
		List<Long> out = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// Every scheduled alarm must target CallAlarm; otherwise the assertion fails inside
			// this helper.
			assertEquals(CallAlarm.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
			out.add(a.triggerAtTime);
		}
		// Sorted in natural order so that comparisons do not depend on the order in which alarms
		// were scheduled.
		out.sort(null);
		return out;
	}

	private static long today(int hour) {
		// The current date is kept and only the time of day is replaced, to match alarms set for
		// today.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
