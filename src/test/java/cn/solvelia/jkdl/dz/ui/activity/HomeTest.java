/*
 * Drives HomeActivity through its tabs, the back key, the message fetch at start and the version
 * check. Each test starts the test server first, and openHome copies the given extras into an
 * intent for HomeActivity and runs it through its whole start. The update tests change the version
 * name the package manager reports for the app, then answer the dialogs Home raises. They end at
 * the DownloadService intent that downloadStarted picks out of the started services.
 */
package cn.solvelia.jkdl.dz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.service.DownloadService;
import cn.solvelia.jkdl.dz.service.MessageService;
import cn.solvelia.jkdl.dz.ui.activity.message.OtherPhone;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static final String ME = "13800000001";
	private static final String OTHER = "13800000002";

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private HomeActivity openHome(Intent extras) {
		// putExtras copies the extras of the given intent, so callers build a bare Intent only to
		// carry "first" and "tab_num".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtras(extras);
		return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
	}

	@Test
	public void bottomButtonsSwitchTabsAndTabNumOpensOne() throws Exception {
		TestSupport.signIn(ME);
		// A tab_num of 2 opens the third tab, whose bottom button is buttons[2], the address book.
		HomeActivity home = openHome(new Intent().putExtra("first", true).putExtra("tab_num", 2));
		TabHost tabs = home.getTabHost();
		int[] buttons = { R.id.btn_application, R.id.btn_message, R.id.btn_addressbook, R.id.btn_more };
		assertEquals(2, tabs.getCurrentTab());
		assertTrue(home.findViewById(R.id.btn_addressbook).isSelected());
		// The order 1, 3, 0 makes each click change the tab. After each click only the clicked
		// button may be selected.
		for (int t : new int[] { 1, 3, 0 }) {
			home.findViewById(buttons[t]).performClick();
			assertEquals(t, tabs.getCurrentTab());
			for (int b = 0; b < 4; b++) {
				assertEquals(b == t, home.findViewById(buttons[b]).isSelected());
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		TestSupport.signIn(ME);
		HomeActivity home = openHome(new Intent().putExtra("first", true));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals(home.getString(R.string.press_seconed), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// a second press after more than 2 s only warns again
		Thread.sleep(2100);
		// Resetting makes the next assertion read the toast from this press, not the earlier one.
		ShadowToast.reset();
		home.dispatchKeyEvent(back);
		assertEquals(home.getString(R.string.press_seconed), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// This press comes right after the second one, inside the two-second window, so the
		// activity finishes.
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void messagesFetchedOnStartAreStoredAndRaiseTheBadge() throws Exception {
		OtherPhone.drain(ME);
		TestSupport.signIn(ME);
		OtherPhone.sendText(OTHER, OtherPhone.sn(ME), "明天上午复诊");
		OtherPhone.sendText(OTHER, OtherPhone.sn(ME), "记得空腹");
		HomeActivity home = openHome(new Intent().putExtra("first", true));
		// This is read before any idling; MessageService is the first service Home starts.
		assertEquals(MessageService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		TextView badge = home.findViewById(R.id.tv_message_count);
		// The badge is polled because the fetch runs in the background; it becomes visible once
		// the two texts are counted.
		TestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		// The second text sent is expected last in the returned conversation.
		List<MessageEntity> stored = MessageSet.getMessageEntitys(home, OtherPhone.sn(OTHER), Long.MAX_VALUE, 20);
		assertEquals("记得空腹", stored.get(stored.size() - 1).getSmsContent());
		// The conversation summary is expected to carry the sender's display name and a count of
		// 2, one for each text.
		MessageEntity last = LastMessageSet.getMessageEntitys(home).get(0);
		assertEquals(OtherPhone.name(OTHER), last.getRecObjectName());
		assertEquals(2, last.getMsgCount());
	}

	@Test
	public void anInstalledVersionBelowTheMinimumMustUpdateAndOffWifiAsksFirst() throws Exception {
		TestSupport.signIn(ME);
		Application app = RuntimeEnvironment.getApplication();
		// the host has an older version installed
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.1";
		HomeActivity home = openHome(new Intent().putExtra("first", true));
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update can't be cancelled and shows no negative button, so the user can't
		// dismiss it.
		assertFalse(shadowOf(update).isCancelable());
		assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		String memo = shadowOf(update).getMessage().toString();
		// The release memo is expected to be split into lines, with no ';' left in it.
		assertTrue(memo.contains("\n") && !memo.contains(";"));
		assertTrue(GlobalManager.isNewVersion());

		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the second dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// not on Wi-Fi: asked once more
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Unlike the next test, no Wi-Fi network is set here, so the app asks before downloading.
		assertEquals(home.getString(R.string.more_update_err), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// from here the download runs as Settings' does (SettingsTest)
		assertEquals(StubServer.dataObject("account-version.json").getString("URL"), downloadStarted(home).getStringExtra("url"));
	}

	@Test
	public void anInstalledVersionBelowTheLatestMayUpdateAndOnWifiDownloadsAtOnce() throws Exception {
		// the versions the hospital publishes (the stand-in's data): the installed one is the oldest still allowed
		JSONObject published = StubServer.dataObject("account-version.json");
		TestSupport.signIn(ME);
		Application app = RuntimeEnvironment.getApplication();
		// Installing exactly the Minimum version makes the update optional rather than forced.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = published
				.getString("Minimum");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		HomeActivity home = openHome(new Intent().putExtra("first", true));
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// An optional update is cancelable and offers a Cancel button.
		assertTrue(shadowOf(update).isCancelable());
		assertEquals(home.getString(R.string.cancel), update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On Wi-Fi no second prompt appears: the latest dialog is still the update dialog, and the
		// download starts at once.
		assertEquals(update, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(published.getString("URL"), downloadStarted(home).getStringExtra("url"));
	}

	/** The DownloadService among the services Home has started (MessageService comes first). */
	private static Intent downloadStarted(HomeActivity home) {
		Intent started;
		do {
			// Each call removes one intent from the queue, so earlier starts such as
			// MessageService are skipped. If no DownloadService start exists, the call returns
			// null and reading its component throws.
			started = shadowOf(home).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(DownloadService.class.getName()));
		return started;
	}
}
