/*
 * Tests the message tab under Robolectric. Messages are first queued on the stub server through
 * OtherPhone or CoreRoutes. HomeActivity, started with the first extra, then fetches them and
 * updates its unread badge, and only after that is MessageActivity built to read the stored
 * conversations. The tests cover one row per contact with the latest text and an unread count,
 * search by name initials and the clear button, and clear-all from a long press. They also check
 * that a user without an org code sees only the public account.
 */
package cn.solvelia.jkdl.dz.ui.activity.message;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import stubserver.CoreRoutes;

/** The conversation list (the message tab), filled by what Home fetches on its start. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * The signed-in user; NURSE and DOCTOR are the accounts that send to it.
	 */
	private static final String ME = "13800000001";
	private static final String NURSE = "13800000002";
	private static final String DOCTOR = "13800000003";

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Runs before signIn, so it acts before Home can fetch anything for ME.
		OtherPhone.drain(ME);
		TestSupport.signIn(ME);
	}

	/** Home fetches what waits on the server; then the message tab opens. */
	private MessageActivity receiveAndOpenList(int expected) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("first", true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, i).setup().get();
		TextView badge = home.findViewById(R.id.tv_message_count);
		// The badge counts the fetched messages, so waiting for the expected value means fetching
		// and storage are done before MessageActivity is built; for example, two texts from NURSE
		// and one from DOCTOR give 3.
		TestSupport.idleUntil(() -> (expected + "").equals(badge.getText().toString()));
		return Robolectric.buildActivity(MessageActivity.class).setup().get();
	}

	private static MessageEntity row(ListView lv, int i) {
		return (MessageEntity) lv.getAdapter().getItem(i);
	}

	@Test
	public void lastMessagePerContactSearchByNameAndOpenAConversation() throws Exception {
		OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "检查结果出来了");
		OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "请来护士站取");
		OtherPhone.sendText(DOCTOR, OtherPhone.sn(ME), "下周二停诊");
		MessageActivity list = receiveAndOpenList(3);
		ListView lv = list.findViewById(R.id.lv_message);
		// Three messages from two senders collapse into two conversation rows.
		assertEquals(2, lv.getAdapter().getCount());
		// newest conversation first
		assertEquals(OtherPhone.name(DOCTOR), row(lv, 0).getRecObjectName());
		// populateItems lays out child views so rows can be read by index; index 1 is NURSE
		// because DOCTOR's later message sorts first.
		shadowOf(lv).populateItems();
		View nurseRow = lv.getChildAt(1);
		assertEquals("请来护士站取", text(nurseRow, R.id.tv_content));
		// The row shows NURSE's later text and a count of both of that sender's messages.
		assertEquals("2", text(nurseRow, R.id.tv_count));

		// by the name's pinyin initials, then the clear button
		EditText search = list.findViewById(R.id.et_search);
		// The filter is applied asynchronously, so the narrowed count is polled before the
		// remaining row is checked.
		search.setText("lh");
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals(OtherPhone.name(NURSE), row(lv, 0).getRecObjectName());
		list.findViewById(R.id.ib_search_clear).performClick();
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2);

		shadowOf(lv).populateItems();
		lv.getChildAt(1).performClick();
		// The click starts SendMessageActivity, whose SendEntity extra addresses NURSE by SN and
		// name.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), open.getComponent().getClassName());
		SendEntity to = (SendEntity) open.getSerializableExtra(SendMessageActivity.EXTRA_SENDS);
		assertEquals(OtherPhone.sn(NURSE), to.getSNs());
		assertEquals(OtherPhone.name(NURSE), to.getNames());
	}

	@Test
	public void aSearchStaysAppliedWhenTheListIsRefreshed() throws Exception {
		OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "检查结果出来了");
		OtherPhone.sendText(DOCTOR, OtherPhone.sn(ME), "下周二停诊");
		MessageActivity list = receiveAndOpenList(2);
		ListView lv = list.findViewById(R.id.lv_message);
		((EditText) list.findViewById(R.id.et_search)).setText("lh");
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 1);
		// Sends the broadcast for a changed last message; once the main looper runs, the refreshed
		// list must still apply the filter and show one row.
		list.sendBroadcast(new Intent(BroadcastManager.getFullAction(list, BroadcastManager.ACTION_LAST_MESSAGE_CHANGED)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void clearAllFromARowsLongPress() throws Exception {
		OtherPhone.sendText(NURSE, OtherPhone.sn(ME), "明早八点抽血");
		MessageActivity list = receiveAndOpenList(1);
		ListView lv = list.findViewById(R.id.lv_message);
		shadowOf(lv).populateItems();
		lv.getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press dialog's first item is the clear action.
		assertEquals(list.getString(R.string.clear), dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		// Clearing empties the adapter, shows the empty notice and leaves nothing in
		// LastMessageSet.
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(list.findViewById(R.id.sms_rl_empty).isShown());
		assertTrue(LastMessageSet.getMessageEntitys(list).isEmpty());
	}

	@Test
	public void aUserWithoutOrgCodeSeesOnlyThePublicAccount() throws Exception {
		// the signed-in account has no org code
		GlobalManager.getAccount(RuntimeEnvironment.getApplication()).setOrgCode("");
		OtherPhone.sendText(DOCTOR, OtherPhone.sn(ME), "请按时服药");
		CoreRoutes.publish(OtherPhone.sn(ME), "春季流感预防小贴士");
		// The badge counts both messages, yet the list shows only the public account's row.
		MessageActivity list = receiveAndOpenList(2);
		ListView lv = list.findViewById(R.id.lv_message);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("健康宣教中心", row(lv, 0).getRecObjectName());
		assertEquals("春季流感预防小贴士", row(lv, 0).getSmsContent());
	}
}
