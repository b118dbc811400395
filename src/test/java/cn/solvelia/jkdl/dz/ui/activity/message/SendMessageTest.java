/*
 * Drives the chat screen under Robolectric against the server that TestSupport starts. Each test
 * opens a conversation with a second registered user and acts through the screen's views. It then
 * checks where a message ends up: the adapter's rows, the local message store, and the server's
 * mailboxes. setUp starts the server, fetches whatever waits for both users and signs in, so
 * openChat must come after it. Incoming messages are made with OtherPhone calls and pulled in by
 * starting HomeActivity, whose unread badge shows when the fetch is done. Asynchronous steps are
 * awaited with TestSupport.idleUntil; only the voice recording also needs real elapsed time.
 */
package cn.solvelia.jkdl.dz.ui.activity.message;

import static cn.solvelia.jkdl.dz.TestSupport.matrix;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.http.response.SendMessageResponse;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.ViewImageActivity;
import cn.solvelia.jkdl.dz.ui.adapter.PersonalMessageAdapter;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.thread.HttpTask;
import com.alibaba.fastjson.JSONObject;
import stubserver.CoreRoutes;
import stubserver.Users;

/** A conversation with another registered user, as the address book or the message tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

	/**
	 * The user the tests sign in as; the chat is always opened from this side.
	 */
	private static final String ME = "13800000001";
	/**
	 * The other party: OtherPhone sends as this user, and the chat is opened with this user's SN.
	 */
	private static final String NURSE = "13800000002";

	/**
	 * Kept so a test can drive the activity's lifecycle, as the read-marking test does by pausing,
	 * stopping and destroying it.
	 */
	private ActivityController<SendMessageActivity> mController;
	private SendMessageActivity mChat;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Both users' waiting messages are fetched first, so nothing left waiting from earlier is
		// picked up as new by a later receiveOnHome.
		OtherPhone.drain(ME);
		OtherPhone.drain(NURSE);
		// Signing in last gives ME a token the server accepts; aFailedTextIsResent later replaces
		// it so that sends fail.
		TestSupport.signIn(ME);
	}

	/**
	 * Opens the conversation with a SendEntity naming one addressee by SN and name; setup() runs
	 * create, start and resume, so the list exists when this returns.
	 */
	private void openChat() {
		SendEntity to = new SendEntity();
		to.setSNs(OtherPhone.sn(NURSE));
		to.setNames(OtherPhone.name(NURSE));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
				.putExtra(SendMessageActivity.EXTRA_SENDS, to);
		mController = Robolectric.buildActivity(SendMessageActivity.class, i).setup();
		mChat = mController.get();
		mList = mChat.findViewById(R.id.lv_message);
	}

	private PersonalMessageAdapter adapter() {
		// The list carries header views, so getAdapter returns a HeaderViewListAdapter; the rows
		// come from the adapter it wraps.
		return (PersonalMessageAdapter) ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter();
	}

	/** Home fetches what waits for me (the conversation then reads it from the local store). */
	private HomeActivity receiveOnHome(int expected) {
		// HomeActivity is started with the extra first=true; the tests rely on this start to fetch
		// the waiting messages into the local store.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("first", true)).setup().get();
		TextView badge = home.findViewById(R.id.tv_message_count);
		// Waits until the badge reads exactly the expected count, e.g. "25" after 25 texts,
		// meaning all of them were fetched; any other figure keeps waiting.
		TestSupport.idleUntil(() -> (expected + "").equals(badge.getText().toString()));
		return home;
	}

	/** The row of message i as the list shows it. */
	private View row(int i) {
		// Builds a fresh row with no convertView, so it reflects the adapter's current data rather
		// than a recycled view.
		return adapter().getView(i, null, mList);
	}

	/** Message i is stored as sent, and its row shows neither the sending spinner nor the failure mark. */
	private boolean sent(int i) {
		List<MessageEntity> stored = stored();
		// Status 2 is what this check takes as stored-as-sent; aFailedTextIsResent waits on 3 for
		// a failure.
		if (stored.size() <= i || stored.get(i).getMsgStatus() != 2) {
			return false;
		}
		View r = row(i);
		// Both the spinner and the failure mark must be GONE, not merely INVISIBLE, for the
		// message to count as sent.
		return r.findViewById(R.id.pb).getVisibility() == View.GONE && r.findViewById(R.id.iv_status).getVisibility() == View.GONE;
	}

	/** The local copy of the conversation, oldest first. */
	private List<MessageEntity> stored() {
		// Reads the conversation keyed by the nurse's SN, passing Long.MAX_VALUE and 100; no test
		// stores more than 25 messages.
		return MessageSet.getMessageEntitys(mChat, OtherPhone.sn(NURSE), Long.MAX_VALUE, 100);
	}

	/** The last message from me to the nurse that the server holds. */
	private JSONObject lastOnServer() {
		// The nurse's mailbox on the server holds messages both to and from the nurse; its newest
		// entry must come from ME or the assertion fails. An empty mailbox throws at box.size() -
		// 1.
		List<JSONObject> box = CoreRoutes.mailbox(OtherPhone.sn(NURSE));
		JSONObject last = box.get(box.size() - 1);
		assertEquals(OtherPhone.sn(ME), last.getString("SenderSN"));
		return last;
	}

	/** A real JPEG picture, as a camera or the gallery holds. */
	private static byte[] jpeg(int w, int h) throws Exception {
		// Fills the whole image with one colour and encodes it with ImageIO's JPEG writer, giving
		// bytes that a real decoder accepts.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x3a7bd5));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
	}

	/** The host's media store, through which Android passes a file Uri given to the camera (as apps of this target SDK do). */
	public static class HostMediaStore extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Long-clicks a view and returns the newest AlertDialog Robolectric has recorded, which is the
	 * options menu the press opened; if none opens, an older dialog or null comes back.
	 */
	private AlertDialog longPress(View v) {
		v.performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aTextReachesTheAddresseesInbox() throws Exception {
		openChat();
		EditText et = mChat.findViewById(R.id.et_content);
		// The surrounding spaces are dropped before sending: both the row and the server copy show
		// the text without them.
		et.setText("  您好，我想改约到周五  ");
		mChat.findViewById(R.id.btn_send).performClick();
		// The input is cleared at once, and the row appears before any reply arrives.
		assertEquals("", et.getText().toString());
		assertEquals(1, adapter().getCount());
		assertEquals("您好，我想改约到周五", text(row(0), R.id.tv_content));
		TestSupport.idleUntil(() -> sent(0));
		JSONObject onServer = lastOnServer();
		assertEquals("您好，我想改约到周五", onServer.getString("SmsContent"));
		// The batch number the app stored locally is the one the server received, which ties the
		// local row to the server copy.
		assertEquals(stored().get(0).getBatchNumber(), onServer.getLongValue("BatchNumber"));
	}

	@Test
	public void anEmptyTextIsRefusedAndALongOneWarned() throws Exception {
		openChat();
		EditText et = mChat.findViewById(R.id.et_content);
		// Blank input counts as empty, so three spaces are refused with a toast and no row is
		// added.
		et.setText("   ");
		mChat.findViewById(R.id.btn_send).performClick();
		assertEquals(mChat.getString(R.string.send_message_empty_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(0, adapter().getCount());
		// Cleared so that the next checks see only toasts raised by the long text.
		ShadowToast.reset();
		// 149 characters raise no warning; appending one more to reach 150 raises the size error
		// as the text changes, with no send pressed.
		et.setText(new String(new char[149]).replace('\0', '好'));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		et.append("好");
		assertEquals(mChat.getString(R.string.send_message_text_size_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderMessagesPageInFromTheTop() throws Exception {
		// 25 texts from the nurse, five more than the first page shows.
		for (int n = 1; n <= 25; n++) {
			OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "第" + n + "条");
		}
		receiveOnHome(25);
		// the newest 20 from the local store, and more as the top comes into view
		openChat();
		assertEquals(20, adapter().getCount());
		// With 25 stored and the newest 20 shown, the oldest row shown is 25 - 20 + 1 = 6, so the
		// top row is 第6条.
		assertEquals("第6条", text(row(0), R.id.tv_content));
		// Scrolling to the first row brings the top into view, which pages in the five older
		// messages above it.
		mList.setSelection(0);
		TestSupport.idleUntil(() -> adapter().getCount() == 25);
		assertEquals("第1条", text(row(0), R.id.tv_content));
	}

	@Test
	public void photosFromCameraAndGalleryAreCompressedAndUploaded() throws Exception {
		// Registered before openChat so the media store authority can answer once the camera is
		// started.
		Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
		openChat();
		mChat.findViewById(R.id.ib_select_photo).performClick();
		// The panel shows only after the main looper runs, so the test waits for it before
		// pressing the camera button.
		TestSupport.idleUntil(() -> mChat.findViewById(R.id.rl_select_photo).isShown());
		mChat.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(mChat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where it was asked to
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] photo = jpeg(1600, 1200);
		Files.write(new File(out.getPath()).toPath(), photo);
		// RESULT_OK with no data Intent, as a camera that wrote to EXTRA_OUTPUT returns.
		shadowOf(mChat).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.idleUntil(() -> adapter().getCount() == 1 && sent(0));
		JSONObject onServer = lastOnServer();
		// Type 2 is a picture, the same type OtherPhone.sendFile uses for JPEGs.
		assertEquals(2, onServer.getIntValue("MsgType"));
		MessageEntity mine = stored().get(0);
		// For a picture, SmsContent holds the tag under which the server serves the image, and the
		// local copy keeps the same value.
		assertEquals(onServer.getString("SmsContent"), mine.getSmsContent());
		byte[] uploaded = TestSupport.call(
				"http://app.hospital.example:8002/ssl.svc/GetImage?TagID=" + mine.getSmsContent() + "&Type=big", null);
		// The big image under that tag must equal the file the app keeps locally, so what was
		// uploaded is the app's own copy of the photo.
		assertArrayEquals(Files.readAllBytes(new File(mine.getFilePath()).toPath()), uploaded);

		// A smaller picture in the cache directory is the gallery's chosen file, returned as a
		// file Uri in the result data.
		File picked = new File(mChat.getCacheDir(), "picked.jpg");
		Files.write(picked.toPath(), jpeg(300, 200));
		mChat.findViewById(R.id.ib_select_photo).performClick();
		mChat.findViewById(R.id.btn_photoes).performClick();
		Intent gallery = shadowOf(mChat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(mChat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The gallery picture becomes the second row, index 1, and must also reach the server.
		TestSupport.idleUntil(() -> adapter().getCount() == 2 && sent(1));
		assertEquals(stored().get(1).getSmsContent(), lastOnServer().getString("SmsContent"));
	}

	@Test
	public void aVoiceClipIsRecordedAndUploaded() throws Exception {
		openChat();
		((CheckBox) mChat.findViewById(R.id.cb_voice)).setChecked(true);
		View record = mChat.findViewById(R.id.rb_record);
		assertTrue(record.isShown());
		long t = SystemClock.uptimeMillis();
		// Pressing down starts a recording into the app's audio record folder, where exactly one
		// file is expected.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// the microphone fills the file the recorder was given
		File[] clips = new File(AppInfoUtil.getAppFilePath(mChat) + "/jkgs/pub/audio/record/").listFiles();
		assertEquals(1, clips.length);
		// These bytes are written as the recording's content; the server must later return exactly
		// them.
		byte[] voice = "#!AMR\n voice frames".getBytes("UTF-8");
		Files.write(clips[0].toPath(), voice);
		// About 2.1 seconds of real time pass and the main looper's clock moves 1.1 seconds so
		// posted work runs; the release at t + 2100 ends a clip labelled 2 seconds.
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, adapter().getCount());
		TestSupport.idleUntil(() -> sent(0));
		JSONObject onServer = lastOnServer();
		assertEquals(4, onServer.getIntValue("MsgType"));
		// Voice SmsContent is comma-separated: the first field is the duration ("2", matching the
		// row's 2") and the second is the tag for fetching the audio.
		String[] content = onServer.getString("SmsContent").split(",");
		assertEquals("2", content[0]);
		assertEquals(onServer.getString("SmsContent"), stored().get(0).getSmsContent());
		assertArrayEquals(voice, TestSupport.call("http://app.hospital.example:8002/ssl.svc/GetAudio?TagID=" + content[1], null));
		assertEquals("2\"", text(row(0), R.id.tv_audio_time));
	}

	@Test
	public void receivedPictureOpensFullSizeAndVoicePlaysThenLeavingMarksRead() throws Exception {
		// Every media source reports a 1500 ms duration with no preparation delay, so the player
		// can be prepared here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// Type 2 sends a JPEG and type 4 a voice clip with 3 as its length, which the row later
		// shows as 3".
		OtherPhone.sendFile(NURSE, OtherPhone.sn(ME), 2, jpeg(400, 300), 0);
		byte[] voice = "#!AMR\n nurse says hello".getBytes("UTF-8");
		OtherPhone.sendFile(NURSE, OtherPhone.sn(ME), 4, voice, 3);
		// The badge is kept so the end of the test can watch it hide once leaving the chat marks
		// the messages read.
		TextView badge = receiveOnHome(2).findViewById(R.id.tv_message_count);
		openChat();
		assertEquals(2, adapter().getCount());
		row(0).findViewById(R.id.div_image).performClick();
		// Tapping the picture starts ViewImageActivity; TestSupport.next builds that started
		// activity so its view can be checked.
		ViewImageActivity full = TestSupport.next(mChat, ViewImageActivity.class);
		DragImageView image = full.findViewById(R.id.iv_image);
		TestSupport.idleUntil(() -> image.getDrawable() != null);
		// The scale after fitting is the baseline; the spread must raise it by more than half.
		float fit = matrix(image, Matrix.MSCALE_X);
		// two fingers spread apart zoom in, one finger drags the zoomed picture
		TestSupport.spread(image, 150, 250);
		assertTrue(matrix(image, Matrix.MSCALE_X) > fit * 1.5f);
		// The translation is read after the zoom: a 40-pixel one-finger move to the right must
		// shift it by 40, within half a pixel.
		float x = matrix(image, Matrix.MTRANS_X);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 140, 200, 0));
		assertEquals(x + 40, matrix(image, Matrix.MTRANS_X), 0.5f);

		// the voice clip was fetched when it arrived; a tap plays it
		View clip = row(1);
		assertEquals("3\"", text(clip, R.id.tv_audio_time));
		clip.findViewById(R.id.rl_content).performClick();
		// Playback holds a wake lock, which is the visible sign here that the tap started the
		// player.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Taking the chat through its full lifecycle marks the messages read, after which Home's
		// badge stops being visible.
		mController.pause().stop().destroy();
		TestSupport.idleUntil(() -> badge.getVisibility() != View.VISIBLE);
	}

	@Test
	public void copyDeleteOneAndDeleteTheConversation() throws Exception {
		// Each send's reply carries its batch number under Data, used later to find the message in
		// either mailbox.
		long first = OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "请带上医保卡").getJSONObject("Data").getLongValue("BatchNumber");
		long second = OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "八点前到").getJSONObject("Data").getLongValue("BatchNumber");
		receiveOnHome(2);
		openChat();
		assertEquals(2, adapter().getCount());

		AlertDialog ops = longPress(row(0).findViewById(R.id.tv_content));
		// A received text's long-press menu has three items; the steps below use item 2 to copy,
		// item 0 to delete the message and item 1 to delete the conversation.
		assertEquals(3, ops.getListView().getAdapter().getCount());
		shadowOf(ops).clickOnItem(2);
		ClipboardManager clip = (ClipboardManager) mChat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("请带上医保卡", clip.getPrimaryClip().getItemAt(0).getText().toString());

		shadowOf(longPress(row(0).findViewById(R.id.tv_content))).clickOnItem(0);
		TestSupport.idleUntil(() -> adapter().getCount() == 1);
		assertEquals("八点前到", stored().get(0).getSmsContent());
		// Deleting one message removes it only from my mailbox on the server: the nurse's copy
		// stays, and the second message is untouched.
		assertFalse(held(ME, first));
		assertTrue(held(ME, second));
		assertTrue(held(NURSE, first));

		shadowOf(longPress(row(0).findViewById(R.id.tv_content))).clickOnItem(1);
		TestSupport.idleUntil(() -> adapter().getCount() == 0);
		assertTrue(stored().isEmpty());
		// Deleting the conversation removes the remaining message from my side as well, again
		// leaving the nurse's copy.
		assertFalse(held(ME, second));
		assertTrue(held(NURSE, second));
	}

	/** Whether the server still shows the message with this batch number to the user of phone. */
	private static boolean held(String phone, long batch) {
		// True if any message in that user's mailbox has the batch number; a mailbox holds
		// messages the user sent as well as those received.
		return CoreRoutes.mailbox(OtherPhone.sn(phone)).stream().anyMatch(m -> m.getLongValue("BatchNumber") == batch);
	}

	@Test
	public void aFailedTextIsResent() throws Exception {
		openChat();
		// signed in on another phone meanwhile: the server no longer takes this one's token
		Users.by("Mobile", ME).put("Token", Users.newToken());
		EditText et = mChat.findViewById(R.id.et_content);
		et.setText("检查单丢了怎么办");
		mChat.findViewById(R.id.btn_send).performClick();
		// Status 3 is the stored failure.
		TestSupport.idleUntil(() -> stored().get(0).getMsgStatus() == 3);
		// the failure is stored before its reply is broadcast: wait for the request's thread to end, then for the broadcast
		TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpTask));
		TestSupport.idleUntil(() -> row(0).findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);

		// Signing in again gives the app a token the server accepts, so the resend can succeed.
		TestSupport.signIn(ME);
		AlertDialog ops = longPress(row(0).findViewById(R.id.tv_content));
		// A failed message's menu gains a fourth item, resend, at index 3.
		assertEquals(mChat.getString(R.string.resend), ops.getListView().getAdapter().getItem(3));
		shadowOf(ops).clickOnItem(3);
		TestSupport.idleUntil(() -> sent(0));
		assertEquals("检查单丢了怎么办", lastOnServer().getString("SmsContent"));
		// The resend reuses the same row rather than adding a second one.
		assertEquals(1, adapter().getCount());
	}

	@Test
	public void aDraftSurvivesVoiceModeAndThePhotoPanel() throws Exception {
		openChat();
		EditText et = mChat.findViewById(R.id.et_content);
		et.setText("明天几点到");
		((CheckBox) mChat.findViewById(R.id.cb_voice)).setChecked(true);
		mChat.findViewById(R.id.ib_select_photo).performClick();
		assertEquals("明天几点到", et.getText().toString());
	}

	@Test
	public void aSecondReplyForASentTextIsIgnored() throws Exception {
		openChat();
		EditText et = mChat.findViewById(R.id.et_content);
		et.setText("收到，谢谢");
		mChat.findViewById(R.id.btn_send).performClick();
		TestSupport.idleUntil(() -> sent(0));
		// the same text's reply again (as after the service's resend and the user's): nothing is pending for it any more
		Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> i.getSerializableExtra(BroadcastManager.EXTRA_OBJECT) instanceof SendMessageResponse)
				.findFirst().get();
		mChat.sendBroadcast(reply);
		// Once the looper delivers the repeated reply, the message must still count as sent, with
		// neither the spinner nor the failure mark back.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent(0));
	}
}
