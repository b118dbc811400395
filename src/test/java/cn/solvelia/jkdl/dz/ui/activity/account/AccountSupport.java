package cn.solvelia.jkdl.dz.ui.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.solvelia.jkdl.dz.TestSupport;
import com.alibaba.fastjson.JSONObject;
import stubserver.AccountRoutes;

/** Support for the account tests (not a test): users of a test's own, dialogs and results. */
public final class AccountSupport {

	private AccountSupport() {
	}

	/** A new patient account of the test's own (user type 2, nothing filled in), signed in. */
	public static JSONObject ownUser(String phone, String password) {
		JSONObject u = AccountRoutes.newUser(phone, password);
		TestSupport.signIn(phone);
		return u;
	}

	/** Waits for an alert dialog (not the loading one) to show and returns it. */
	public static AlertDialog dialog() {
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the showing dialog (DialogInterface.BUTTON_POSITIVE / NEGATIVE). */
	public static void tap(AlertDialog d, int which) {
		d.getButton(which).performClick();
		ShadowAlertDialog.reset();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void confirm() {
		tap(dialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/** The message of the dialog. */
	public static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for the activity from starts for a result and returns its intent. */
	public static Intent startedForResult(Activity from) {
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Gives from the result the finished child set, as the system does when the child finishes. */
	public static void giveBack(Activity from, Intent request, Activity child) {
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Builds an activity of the app with this intent through its whole start. */
	public static <T extends Activity> T open(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}
}
