/*
 * Checks MessageService as the system drives it. The first test broadcasts BOOT_COMPLETED and
 * expects the service to start, then turns the service switch off in ShareManager and expects no
 * start. The second test signs in, has a second user send a text, puts the device on Wi-Fi,
 * creates the service and wakes its timer thread out of its timed wait. It then waits for
 * notification 1 and checks the stored message, the unread count, the notification text and that
 * the notification's intent opens HomeActivity.
 */
package cn.solvelia.jkdl.dz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.message.OtherPhone;

/** The message service, as the host runs it: started on boot, woken by its timer. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	private static final String ME = "13800000001";
	private static final String NURSE = "13800000002";

	private Application mApp;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bootStartsTheServiceUnlessSwitchedOff() {
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered through the main looper, so idling runs the receiver before
		// the started-service queue is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MessageService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());

		ShareManager.setServiceSwitch(mApp, false);
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getNextStartedService removed the first start from the queue, so null here means the
		// second boot started nothing.
		assertNull(shadowOf(mApp).getNextStartedService());
	}

	@Test
	public void aTimerTickFetchesNewMessagesAndNotifies() throws Exception {
		OtherPhone.drain(ME);
		TestSupport.signIn(ME);
		OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "您的报告已出");
		// the host: on Wi-Fi
		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();

		// a minute passes: the host ends the timer's wait
		Field f = MessageService.class.getDeclaredField("mMessageTimerTask");
		f.setAccessible(true);
		Thread timer = (Thread) f.get(service.get());
		// Waiting for TIMED_WAITING first means notifyAll reaches a thread that is already
		// waiting. A notify sent before the wait begins is lost, and the tick would then come only
		// after the full timeout.
		TestSupport.idleUntil(() -> timer.getState() == Thread.State.TIMED_WAITING);
		// notifyAll must be called while holding the monitor of the object being waited on, here
		// the timer thread itself.
		synchronized (timer) {
			timer.notifyAll();
		}
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is polled because the fetch and the notify run off the test thread.
		TestSupport.idleUntil(() -> shadowOf(nm).getNotification(1) != null);

		assertEquals("您的报告已出", MessageSet.getMessageEntitys(mApp, OtherPhone.sn(NURSE), Long.MAX_VALUE, 1).get(0).getSmsContent());
		assertEquals(1, LastMessageSet.getTotalNewMessageCount(mApp));
		Notification n = shadowOf(nm).getNotification(1);
		// The notification text is the notification_content string formatted with "1", the single
		// new message.
		assertEquals(mApp.getString(R.string.notification_content, "1"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		service.destroy();
	}
}
