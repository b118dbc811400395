/*
 * Robolectric tests that drive the address book screens against the local server that
 * TestSupport.startServer brings up before each test, signing in through signIn so the screens'
 * requests carry a valid token. Each test builds an activity, waits with idleUntil until its
 * asynchronous load has set an adapter or laid out rows, reads row texts with texts or text, and
 * follows the started screen with next or getNextStartedActivity. Server state changed by one
 * step, such as a deleted contact or an accepted request, is read back by later steps of the same
 * test, so the order of steps inside a test matters.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import static cn.solvelia.jkdl.dz.TestSupport.drag;
import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.texts;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.SendEntity;
import cn.solvelia.jkdl.dz.ui.activity.HomeActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkdl.dz.ui.activity.message.SendMessageActivity;
import stubserver.Users;

/**
 * The address book (the home screen's third tab), finding a doctor, a contact's screen, contact requests and the
 * hospital → department → doctor browse, against the stand-in. Seeded: 张明 holds 陈刚, 李华, 欧阳娜, 孙立, 吴芳, 张伟,
 * 赵敏; 李华 holds 张明 and 刘洋 and has asked 王医生.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	/**
	 * Starts the server before every test; every assertion below depends on its seeded contacts,
	 * doctors and pending requests.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Walks one user's address book through grouping, filtering, opening a conversation, deleting,
	 * reloading, the side bar and reopening, in that order, because the delete changes the list
	 * that the reload, side bar and reopen checks expect.
	 */
	@Test
	public void addressBookGroupsFiltersOpensDeletesAndReloads() {
		signIn("13800000001");
		SortListViewMainActivity book = Robolectric.buildActivity(SortListViewMainActivity.class).setup().get();
		ListView list = book.findViewById(R.id.country_lvcountry);
		// The list has no adapter until the contacts arrive from the server, so every read of its
		// rows waits on that first.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("陈刚", "李华", "欧阳娜", "孙立", "吴芳", "张伟", "赵敏"), texts(list, R.id.sort_item_name));
		// a letter heads the first row of its group only
		assertEquals(Arrays.asList("C", "L", "O", "S", "W", "Z", ""), texts(list, R.id.sort_item_catalog));

		// filter by pinyin, then by name; a row opens the conversation with that contact
		EditText filter = book.findViewById(R.id.filter_edit);
		// A Latin letter is matched against the pinyin spelling, so "z" keeps only the two names
		// whose spelling starts with z.
		filter.setText("z");
		assertEquals(Arrays.asList("张伟", "赵敏"), texts(list, R.id.sort_item_name));
		filter.setText("欧阳");
		assertEquals(Arrays.asList("欧阳娜"), texts(list, R.id.sort_item_name));
		// The filter is still applied here, so position 0 is the single filtered row, not the
		// first contact of the full list.
		shadowOf(list).performItemClick(0);
		Intent talk = shadowOf(book).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), talk.getComponent().getClassName());
		// The conversation screen receives the contact as a SendEntity under the extra_sends key,
		// carrying that contact's SN and name.
		SendEntity to = (SendEntity) talk.getSerializableExtra("extra_sends");
		assertEquals("1006001005", to.getSNs());
		assertEquals("欧阳娜", to.getNames());
		// Clearing the filter restores the full list, so the positions used for the long press
		// below count in the unfiltered order.
		filter.setText("");

		// a long press offers delete
		list.setSelection(4);
		// setSelection scrolls only after layout, so the test waits until position 4 is on screen
		// before asking for its child view.
		idleUntil(() -> list.getLastVisiblePosition() >= 4);
		// getChildAt takes an index among the visible children, so adapter position 4, the fifth
		// contact, is offset by the first visible position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(4 - list.getFirstVisiblePosition()), 4, 4);
		// The long press opens the activity's addPopWindow, and clicking its team_member_layout
		// entry performs the delete.
		book.addPopWindow.getContentView().findViewById(R.id.team_member_layout).performClick();
		waitToast("已删除好友...");
		// The deleted contact leaves the list right after the toast, before any reload.
		assertEquals(Arrays.asList("陈刚", "李华", "欧阳娜", "孙立", "张伟", "赵敏"), texts(list, R.id.sort_item_name));

		// pulling down reloads from the server, which no longer holds 吴芳
		list.setSelection(0);
		idleUntil(() -> list.getFirstVisiblePosition() == 0);
		// Keeping the current adapter lets the test see the reload as the adapter being replaced,
		// since the row count stays six and cannot show it.
		Object shown = list.getAdapter();
		View swipe = book.findViewById(R.id.swipe_container);
		// A drag from the top edge of the swipe container to near its bottom is the pull-down; it
		// needs the list scrolled to the top, hence the wait above.
		drag(swipe, 5, swipe.getHeight() - 5);
		idleUntil(() -> list.getAdapter() != shown);
		assertEquals(Arrays.asList("陈刚", "李华", "欧阳娜", "孙立", "张伟", "赵敏"), texts(list, R.id.sort_item_name));

		// the side bar jumps to the first contact of the letter touched, and shows the letter
		View bar = book.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// The touch sits at 11.5/27 of the bar height, the middle of band 11 (counting from 0) of
		// 27 equal bands, and the assertions show that band is L.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (11.5f / 27), 0));
		assertEquals("L", text(book, R.id.dialog));
		// Position 1 is the head of the L group in the list after the delete, so the bar jumps to
		// the first contact of the letter touched.
		assertEquals(1, list.getSelectedItemPosition());

		// the next opening shows the saved list at once
		SortListViewMainActivity again = Robolectric.buildActivity(SortListViewMainActivity.class).setup().get();
		// The new activity is read with no idleUntil, so the six rows come from the list saved by
		// the earlier load, which also shows the delete was kept.
		assertEquals(6, ((ListView) again.findViewById(R.id.country_lvcountry)).getAdapter().getCount());
	}

	/**
	 * Without signIn the server refuses the contact request, and the screen toasts the server's
	 * own message rather than a generic one.
	 */
	@Test
	public void addressBookWithoutSignInShowsTheServersReason() {
		Robolectric.buildActivity(SortListViewMainActivity.class).setup();
		waitToast("登录已失效，请重新登录");
	}

	/**
	 * Replacing the stored token on the server makes the next delete fail; the list must keep
	 * every row it had.
	 */
	@Test
	public void aDeleteTheServerRefusesKeepsTheContact() {
		signIn("13800000001");
		SortListViewMainActivity book = Robolectric.buildActivity(SortListViewMainActivity.class).setup().get();
		ListView list = book.findViewById(R.id.country_lvcountry);
		idleUntil(() -> list.getAdapter() != null);
		int shown = list.getAdapter().getCount();
		// signed in on another phone meanwhile, so the server refuses this one's delete
		Users.by("Mobile", "13800000001").put("Token", Users.newToken());
		// Position 0 and child 0 coincide because the list has not been scrolled.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		book.addPopWindow.getContentView().findViewById(R.id.team_member_layout).performClick();
		waitToast("请求失败，请稍后再试");
		// Comparing with the count read before the token change confirms that no row was removed
		// after the refusal.
		assertEquals(shown, list.getAdapter().getCount());
	}

	/**
	 * Find-a-doctor lists only doctors marked as sitting in the clinic, each shown as name with
	 * department in brackets, and filters on either the name or a pinyin code.
	 */
	@Test
	public void findDoctorListsResidentsAndFiltersByNameOrPinyinCode() {
		signIn("13800000001");
		ContactsSeekYSActivity seek = Robolectric.buildActivity(ContactsSeekYSActivity.class).setup().get();
		ListView list = seek.findViewById(R.id.seek_ys);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		// 王静 does not sit in the clinic (Resident 0)
		assertEquals(Arrays.asList("张伟(内科)", "刘洋(内科)", "王医生(内科)", "陈刚(外科)", "欧阳娜(外科)", "赵敏(儿科)"),
				texts(list, R.id.zssz_ys_name));
		EditText search = seek.findViewById(R.id.et_search);
		// Mixed case "Ly" matches here and "ly" matches below, so the code match ignores case.
		search.setText("Ly");
		assertEquals(Arrays.asList("刘洋(内科)"), texts(list, R.id.zssz_ys_name));
		search.setText("王");
		assertEquals(Arrays.asList("王医生(内科)"), texts(list, R.id.zssz_ys_name));
		search.setText("");
		assertEquals(6, list.getAdapter().getCount());

		// The filter stays applied when the row is clicked, so position 0 is the one matching
		// doctor.
		search.setText("ly");
		shadowOf(list).performItemClick(0);
		ContactsExpatiationActivity contact = next(seek, ContactsExpatiationActivity.class);
		assertEquals("刘洋(内科)", text(contact, R.id.contacts_expatiation_name));
		// A doctor who is not yet a contact gets the add-contact label on the button instead of
		// the message label.
		assertEquals("添加通讯录", text(contact, R.id.contacts_expatiation_btn2));
	}

	/**
	 * The contact screen is built straight from a Linkman passed as the contact extra, with SN,
	 * name, department and mobile set by hand, since no list leads to it here.
	 */
	@Test
	public void addingAContactSendsOneRequestAndGoesToTheAddressBookTab() {
		signIn("13800000001");
		Linkman doctor = new Linkman();
		doctor.setSN("1000001003");
		doctor.setRealName("王医生");
		doctor.setDeptName("内科");
		doctor.setMobile("13800000003");
		ContactsExpatiationActivity contact = Robolectric
				.buildActivity(ContactsExpatiationActivity.class, new Intent().putExtra("contact", doctor)).setup().get();
		assertEquals("添加朋友", text(contact, R.id.contacts_add_title));
		contact.findViewById(R.id.contacts_expatiation_btn2).performClick();
		Intent home = shadowOf(contact).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Tab index 2, counting from 0, is the address book, the home screen's third tab.
		assertEquals(2, home.getIntExtra("tab_num", 0));
		waitToast("已发送验证请求...");
		// the request waits for 王医生; asking again is refused
		contact.findViewById(R.id.contacts_expatiation_btn2).performClick();
		// The first request is still waiting on the server, so a second click is refused with a
		// different toast.
		waitToast("已发送过验证请求，请等待对方通过");
	}

	/**
	 * For this user the searched doctor is already a contact, so the screen offers messaging;
	 * deleting then opens the address book, which loads without that contact.
	 */
	@Test
	public void aContactCanBeMessagedAndDeleted() {
		signIn("13800000002");
		ContactsSeekYSActivity seek = Robolectric.buildActivity(ContactsSeekYSActivity.class).setup().get();
		ListView list = seek.findViewById(R.id.seek_ys);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		((EditText) seek.findViewById(R.id.et_search)).setText("刘洋");
		shadowOf(list).performItemClick(0);
		ContactsExpatiationActivity contact = next(seek, ContactsExpatiationActivity.class);
		assertEquals("发消息", text(contact, R.id.contacts_expatiation_btn2));

		contact.findViewById(R.id.contacts_expatiation_btn2).performClick();
		Intent talk = shadowOf(contact).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals("1006001002", ((SendEntity) talk.getSerializableExtra("extra_sends")).getSNs());

		// contacts_add_compile opens the contact screen's addPopWindow, whose team_member_layout
		// entry is again the delete.
		contact.findViewById(R.id.contacts_add_compile).performClick();
		contact.addPopWindow.getContentView().findViewById(R.id.team_member_layout).performClick();
		waitToast("已删除好友...");
		// After the delete the contact screen starts the address book itself, which reloads the
		// list from the server.
		SortListViewMainActivity book = next(contact, SortListViewMainActivity.class);
		ListView contacts = book.findViewById(R.id.country_lvcountry);
		idleUntil(() -> contacts.getAdapter() != null);
		assertTrue(texts(contacts, R.id.sort_item_name).contains("张明"));
		assertFalse(texts(contacts, R.id.sort_item_name).contains("刘洋"));
	}

	/**
	 * Signed in as the doctor holding a pending request; accepting it relabels the button, adds
	 * the asker to the doctor's address book and removes the request from the pending list.
	 */
	@Test
	public void acceptingARequestPutsTheAskerInTheAddressBook() {
		signIn("13800000003");
		ContactsVerifyActivity verify = Robolectric.buildActivity(ContactsVerifyActivity.class).setup().get();
		ListView list = verify.findViewById(R.id.contacts_verify_lv);
		idleUntil(() -> list.getAdapter() != null);
		// The row is found by name rather than a fixed position, so the order of pending requests
		// does not matter.
		int row = texts(list, R.id.contacts_verify_name).indexOf("李华");
		assertTrue(row >= 0);
		// getChildAt needs the row laid out, so the test waits until there are enough children;
		// this relies on the row fitting on the first screen.
		idleUntil(() -> list.getChildCount() > row);
		Button agree = list.getChildAt(row).findViewById(R.id.contacts_verify_btn1);
		agree.performClick();
		// The button text changes at once, before the server's reply produces the toast.
		assertEquals("已同意", agree.getText().toString());
		waitToast("验证已通过...");

		SortListViewMainActivity book = Robolectric.buildActivity(SortListViewMainActivity.class).setup().get();
		ListView contacts = book.findViewById(R.id.country_lvcountry);
		idleUntil(() -> contacts.getAdapter() != null);
		assertTrue(texts(contacts, R.id.sort_item_name).contains("李华"));
		// and the request has left the list
		verify = Robolectric.buildActivity(ContactsVerifyActivity.class).setup().get();
		ListView pending = verify.findViewById(R.id.contacts_verify_lv);
		idleUntil(() -> pending.getAdapter() != null);
		assertFalse(texts(pending, R.id.contacts_verify_name).contains("李华"));
	}

	/**
	 * The hospital, department and doctor browse starts from the verify screen's find-friend
	 * entry; a tapped department opens its doctor list inside its own row.
	 */
	@Test
	public void aChosenHospitalListsItsDepartmentsAndTheirDoctors() {
		signIn("13800000001");
		ContactsVerifyActivity verify = Robolectric.buildActivity(ContactsVerifyActivity.class).setup().get();
		verify.findViewById(R.id.contacts_verify_friend).performClick();
		ContactsSeekActivity hospitals = next(verify, ContactsSeekActivity.class);
		ListView list = hospitals.findViewById(R.id.contacts_seek_yy);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("市第一人民医院", "市中医院", "市妇幼保健院"), texts(list, R.id.seek_name));

		// Position 1 is the second hospital in the server's order.
		shadowOf(list).performItemClick(1);
		ContactsKSActivity departments = next(hospitals, ContactsKSActivity.class);
		assertEquals("市中医院", text(departments, R.id.seek_yy_name));
		ListView depts = departments.findViewById(R.id.seek_ks);
		// The wait is on two laid-out children rather than on the adapter, because the next lines
		// read the rows' views.
		idleUntil(() -> depts.getChildCount() == 2);
		// read from the laid-out rows
		assertEquals("针灸科", text(depts.getChildAt(0), R.id.zssz_ks_name));
		assertEquals("内科", text(depts.getChildAt(1), R.id.zssz_ks_name));

		shadowOf(depts).performItemClick(0);
		// The doctor list fills asynchronously inside the tapped row; shownDoctors polls the rows
		// until one holds a visible list with an adapter.
		idleUntil(() -> shownDoctors(depts) != null);
		ListView doctors = shownDoctors(depts);
		// under the row tapped
		assertSame(depts.getChildAt(0).findViewById(R.id.zssz_ys_), doctors);
		assertEquals(Arrays.asList("孙立"), texts(doctors, R.id.zssz_ys_name));
		shadowOf(doctors).performItemClick(0);
		ContactsExpatiationActivity contact = next(departments, ContactsExpatiationActivity.class);
		assertEquals("孙立(针灸科)", text(contact, R.id.contacts_expatiation_name));
		// This doctor is already a contact of the signed-in user, so the button offers messaging.
		assertEquals("发消息", text(contact, R.id.contacts_expatiation_btn2));
	}

	@Test
	public void aChosenDepartmentListsItsDoctors() {
		signIn("13800000001");
		ContactsSeekKSActivity departments = Robolectric.buildActivity(ContactsSeekKSActivity.class).setup().get();
		ListView list = departments.findViewById(R.id.seek_ks);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("内科", "外科", "儿科"), texts(list, R.id.zssz_ks_name));

		shadowOf(list).performItemClick(1);
		ContactsSeekYSDataActivity doctors = next(departments, ContactsSeekYSDataActivity.class);
		assertEquals("外科", text(doctors, R.id.zssz_ks_name));
		ListView rows = doctors.findViewById(R.id.seek_ys);
		idleUntil(() -> rows.getAdapter() != null);
		assertEquals(Arrays.asList("陈刚", "欧阳娜"), texts(rows, R.id.zssz_ys_name));
		shadowOf(rows).performItemClick(1);
		ContactsExpatiationActivity contact = next(doctors, ContactsExpatiationActivity.class);
		assertEquals("欧阳娜(外科)", text(contact, R.id.contacts_expatiation_name));
	}

	// ---- helpers

	/** The doctor list shown inside a department row, or null. */
	private static ListView shownDoctors(ListView depts) {
		// Only laid-out children are scanned, and each row's layout must contain zssz_ys_ because
		// l is used without a null check. The first list that is visible and has an adapter is
		// returned, so collapsed or still-loading rows are skipped; null means none is showing
		// yet, which idleUntil keeps polling on.
		for (int i = 0; i < depts.getChildCount(); i++) {
			ListView l = depts.getChildAt(i).findViewById(R.id.zssz_ys_);
			if (l.getVisibility() == View.VISIBLE && l.getAdapter() != null) {
				return l;
			}
		}
		return null;
	}
}
