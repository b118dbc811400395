/*
 * Signs in as one of three test users and drives the queue screens against the test server. It
 * covers my own queues, the department lists in grouped and flat form, and the queue service's
 * organisation, department and own-place screens. Following and unfollowing is done by clicking a
 * row's cancel view. Results are read from the row labels, from my screen's layouts, or from the
 * flat list's isA field, which is 1 when followed and 0 when not. The user without a bound card
 * gets prompts and an empty list instead.
 */
package cn.solvelia.jkdl.dz.ui.activity.queen;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.model.Depart;
import cn.solvelia.jkdl.dz.ui.widget.PullToRefreshListView;

/** 排队叫号: my queues, the department queues to follow, and the queue service's screens. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** My place in two queues; following a department from the grouped list adds it to mine; cancelling drops it. */
	@Test
	public void myQueuesAndFollowADepartment() throws Exception {
		TestSupport.signIn("13800000001");
		QueueActivity mine = Robolectric.buildActivity(QueueActivity.class).setup().get();
		LinearLayout lay1 = mine.findViewById(R.id.lay1);
		LinearLayout lay2 = mine.findViewById(R.id.lay2);
		idleUntil(() -> lay1.getChildCount() == 2);
		assertEquals("心血管内科门诊", text(lay1.getChildAt(0), R.id.ksmc));
		assertEquals("6", text(lay1.getChildAt(0), R.id.pdhm));
		// The line joins the number reached, the count still waiting and the room count: here 3
		// reached, 2 remaining, 2 rooms.
		assertEquals("已到3号,剩余2个号\n2个诊室", text(lay1.getChildAt(0), R.id.dqhm));
		assertEquals(0, lay2.getChildCount());

		// The submit button opens the grouped list of all department queues.
		mine.findViewById(R.id.submit).performClick();
		QueueListActivity all = next(mine, QueueListActivity.class);
		FloatingGroupExpandableListView list = all.findViewById(R.id.floatinggroup);
		idleUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Five groups; group 1 is titled 门诊三楼 and holds two departments.
		assertEquals(5, groups.getGroupCount());
		assertEquals("门诊三楼", groups.getGroup(1));
		assertEquals(2, groups.getChildrenCount(1));
		View row = groups.getChildView(0, 0, false, null, list);
		assertEquals("关注", text(row, R.id.cancel));
		// Following the first department in the grouped list updates lay2 on my still-open screen
		// and flips the row label to 取消关注.
		row.findViewById(R.id.cancel).performClick();
		idleUntil(() -> lay2.getChildCount() == 1);
		assertEquals("取消关注", text(groups.getChildView(0, 0, false, null, list), R.id.cancel));
		assertEquals("心血管内科门诊", text(lay2.getChildAt(0), R.id.ksmc));

		// Unfollowing from my screen empties lay2; the check button reloads it, bringing back the
		// two places and no follow.
		lay2.getChildAt(0).findViewById(R.id.cancel).performClick();
		idleUntil(() -> lay2.getChildCount() == 0);
		mine.findViewById(R.id.check).performClick();
		idleUntil(() -> lay1.getChildCount() == 2);
		assertEquals(0, lay2.getChildCount());
	}

	/** The flat list of the department queues; following twice is refused by the server. */
	@Test
	public void flatListFollowAndFollowAgain() throws Exception {
		TestSupport.signIn("13800000002");
		QueueList1Activity first = Robolectric.buildActivity(QueueList1Activity.class).setup().get();
		ListView list = first.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null);
		// User 2 sees six departments; following the one at index 1 sets its isA to 1 once the
		// server has answered.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("呼吸内科门诊", ((QueueEntity) list.getAdapter().getItem(1)).ksmc);
		list.getAdapter().getView(1, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> ((QueueEntity) list.getAdapter().getItem(1)).isA == 1);

		// A fresh list for the same user follows the same department again; the server refuses,
		// and the app shows 已关注该科室.
		QueueList1Activity again = Robolectric.buildActivity(QueueList1Activity.class).setup().get();
		ListView list2 = again.findViewById(R.id.listView);
		idleUntil(() -> list2.getAdapter() != null);
		list2.getAdapter().getView(1, null, list2).findViewById(R.id.cancel).performClick();
		waitToast("已关注该科室");

		// The first list still holds isA 1 for that row, so its click now unfollows, back to 0.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> ((QueueEntity) list.getAdapter().getItem(1)).isA == 0);
	}

	/** A department followed in the flat list stays followed when the list is reloaded; unfollowed, it stays so. */
	@Test
	public void flatListReloadKeepsTheFollow() throws Exception {
		TestSupport.signIn("13800000002");
		QueueList1Activity first = Robolectric.buildActivity(QueueList1Activity.class).setup().get();
		ListView list = first.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null);
		list.getAdapter().getView(2, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> ((QueueEntity) list.getAdapter().getItem(2)).isA == 1);
		// The old adapter is kept so the wait ends only once check installs a new one; the
		// reloaded item 2 must still be followed.
		Object before = list.getAdapter();
		first.findViewById(R.id.check).performClick();
		idleUntil(() -> list.getAdapter() != before);
		assertEquals(1, ((QueueEntity) list.getAdapter().getItem(2)).isA);
		list.getAdapter().getView(2, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> ((QueueEntity) list.getAdapter().getItem(2)).isA == 0);
	}

	/** The grouped list opened without my queues: a follow and an unfollow still show on the row. */
	@Test
	public void groupedListWithoutMyQueues() throws Exception {
		TestSupport.signIn("13800000002");
		QueueListActivity all = Robolectric.buildActivity(QueueListActivity.class).setup().get();
		FloatingGroupExpandableListView list = all.findViewById(R.id.floatinggroup);
		idleUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Opened directly, with no screen of my queues behind it, the row label still flips both
		// ways.
		groups.getChildView(0, 0, false, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> "取消关注".equals(text(groups.getChildView(0, 0, false, null, list), R.id.cancel)));
		groups.getChildView(0, 0, false, null, list).findViewById(R.id.cancel).performClick();
		idleUntil(() -> "关注".equals(text(groups.getChildView(0, 0, false, null, list), R.id.cancel)));
	}

	/** Organisations → their departments, mine on top → my place: the number called, mine, who waits. */
	@Test
	public void queueServiceToMyPlace() throws Exception {
		TestSupport.signIn("13800000001");
		QueenMainActivity orgs = Robolectric.buildActivity(QueenMainActivity.class).setup().get();
		ListView orgList = orgs.findViewById(R.id.lv_queen_hospitals);
		idleUntil(() -> orgList.getAdapter() != null);
		assertEquals(2, orgList.getAdapter().getCount());
		// An item click with a null view at index 0 opens the first organisation's departments.
		orgList.performItemClick(null, 0, 0);

		QueenDepartMainActivity departs = next(orgs, QueenDepartMainActivity.class);
		ListView deps = ((PullToRefreshListView) departs.findViewById(R.id.lv_queen_depart)).getRefreshableView();
		// Six departments: my own comes first, and the second carries brbz "1".
		idleUntil(() -> deps.getAdapter().getCount() == 6);
		assertEquals("心血管内科门诊", ((Depart) deps.getAdapter().getItem(0)).getKsmc());
		assertEquals("普外科门诊", ((Depart) deps.getAdapter().getItem(1)).getKsmc());
		assertEquals("1", ((Depart) deps.getAdapter().getItem(1)).getBrbz());
		deps.performItemClick(null, 0, 0);

		QueenMySelfActivity self = next(departs, QueenMySelfActivity.class);
		ListView waits = self.findViewById(R.id.lv_queen_myself);
		idleUntil(() -> waits.getAdapter() != null);
		// Five waiting entries, number 3 called, mine 6, three people ahead and 15 minutes
		// expected.
		assertEquals(5, waits.getAdapter().getCount());
		assertEquals("003号", text(self, R.id.tv_dqxh));
		assertEquals("006号", text(self, R.id.tv_jzxh));
		assertEquals("您之前还有3位", text(self, R.id.tv_my01));
		assertEquals("预计时间15分钟", text(self, R.id.tv_my02));
	}

	/** Without a bound card: following asks for one, and the queue service's departments ask for the outpatient card. */
	@Test
	public void withoutCardsNothingIsAsked() throws Exception {
		// User 3 has no bound card, so following from the grouped list only raises a toast asking
		// for one.
		TestSupport.signIn("13800000003");
		QueueListActivity all = Robolectric.buildActivity(QueueListActivity.class).setup().get();
		FloatingGroupExpandableListView list = all.findViewById(R.id.floatinggroup);
		idleUntil(() -> list.getExpandableListAdapter() != null);
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.cancel).performClick();
		waitToast("请先完善个人信息，绑定卡号");

		// The departments screen opened directly with organId "0" asks for the outpatient card and
		// leaves its list empty.
		Activity departs = Robolectric.buildActivity(QueenDepartMainActivity.class,
				new Intent().putExtra("organId", "0")).setup().get();
		waitToast("请先维护门诊卡号!");
		assertEquals(0, ((PullToRefreshListView) departs.findViewById(R.id.lv_queen_depart)).getRefreshableView()
				.getAdapter().getCount());
	}
}
