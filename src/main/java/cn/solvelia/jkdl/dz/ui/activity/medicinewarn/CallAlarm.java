/*
 * On each alarm broadcast, posts a notification with the default sound and lights whose tap opens
 * AlarmAlert, then also opens AlarmAlert right away. The notification and the direct start share
 * one Intent.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkdl.dz.R;

/**
 * 服药闹钟的广播接收者：闹钟到时在通知栏提示，并弹出服药提醒对话框（AlarmAlert）。
 */
public class CallAlarm extends BroadcastReceiver {

	/** 服药提醒通知的编号 */
	public static final int NOTIFICATION_ID = 20;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlarmAlert.class);
		// A receiver's Context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent and
		// update its extras.
		PendingIntent content = PendingIntent.getActivity(context, 0, alert, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_medicinewarn_alarm)
				.setContentTitle(context.getString(R.string.medicinewarn_alarm_title))
				.setContentText(context.getString(R.string.medicinewarn_alarm_text))
				.setTicker(context.getString(R.string.medicinewarn_alarm_text))
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true)
				.setContentIntent(content)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is fixed, a new alarm replaces the earlier notification instead of adding
		// a second one.
		nm.notify(NOTIFICATION_ID, notification);

		context.startActivity(alert);
	}
}
