/*
 * Shows a translucent screen holding a single reminder dialog; pressing its button removes the
 * notification that has CallAlarm's id and closes the screen.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.solvelia.jkdl.dz.R;

/**
 * 服药提醒对话框，由 CallAlarm 在闹钟到时启动。
 */
public class AlarmAlert extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate to take effect, which leaves only the dialog
		// visible.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		// With setCancelable(false), back and outside taps do not dismiss it, so the button is the
		// only way out.
		new AlertDialog.Builder(this)
				.setTitle(R.string.medicinewarn_alarm_title)
				.setMessage(R.string.medicinewarn_alarm_text)
				.setCancelable(false)
				.setPositiveButton(R.string.medicinewarn_alarm_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 已看到提醒，收起通知栏中的提示
						NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancel(CallAlarm.NOTIFICATION_ID);
						finish();
					}
				}).show();
	}
}
