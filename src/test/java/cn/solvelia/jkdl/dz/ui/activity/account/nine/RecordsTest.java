/*
 * Tests visit history, a visit's detail, the patient account and the lab record query against the
 * server started before each test. History and account are opened with an idcard extra and need no
 * sign-in, while the lab query uses the signed-in user. Each test waits with idleUntil for server
 * data to reach an adapter or a view before reading any text.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.pullUp;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.texts;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx.ExamineInfoemationActivity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.bgcx.ExamineQueryActivity;

/** Visit history and a visit's detail, the patient account, and the signed-in user's lab records, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * ID card of the seeded patient whose two visits the history and account tests read, passed to
	 * both screens as the idcard extra.
	 */
	private static final String ZHANG_MING_ID = "110101199003071233";

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void visitHistoryOpensAVisitWithItsPrescriptionsAndCharges() {
		HistorySeeDoctorActivity history = Robolectric
				.buildActivity(HistorySeeDoctorActivity.class, new Intent().putExtra("idcard", ZHANG_MING_ID)).setup().get();
		ListView list = history.findViewById(R.id.xm_seedoctor_lv);
		idleUntil(() -> list.getAdapter() != null);
		// Visits are listed newest first, so position 1 below is the older visit.
		assertEquals(Arrays.asList("踝关节扭伤", "急性上呼吸道感染"), texts(list, R.id.history_bq));
		assertEquals(Arrays.asList("陈刚", "张伟"), texts(list, R.id.history_ys));
		assertEquals(Arrays.asList("2024-05-20 14:05", "2024-03-15 09:20"), texts(list, R.id.history_date));

		// The detail screen loads the visit's prescriptions and charges into two separate lists.
		shadowOf(list).performItemClick(1);
		SeeDoctorInformationActivity visit = next(history, SeeDoctorInformationActivity.class);
		ListView drugs = visit.findViewById(R.id.xm_xzxq_lv1);
		idleUntil(() -> drugs.getAdapter() != null);
		assertEquals("2024-03-15 09:20", text(visit, R.id.xm_jzxq_date));
		assertEquals("急性上呼吸道感染", text(visit, R.id.xm_jzxq_illness));
		assertEquals("张伟", text(visit, R.id.xm_jzxq_ys));
		assertEquals("内科", text(visit, R.id.xm_jzxq_ks));
		assertEquals(Arrays.asList("阿莫西林胶囊", "复方甘草片"), texts(drugs, R.id.jzxq_item_name));
		// Quantities appear as the server's strings with their units included.
		assertEquals(Arrays.asList("0.5g", "2片"), texts(drugs, R.id.jzxq_item_sl));
		assertEquals(Arrays.asList("挂号费", "西药费", "血常规检查"),
				texts((ListView) visit.findViewById(R.id.xm_xzxq_lv2), R.id.jzxq_item2_name));
	}

	@Test
	public void accountShowsBalanceAndTheCostOfTheVisits() {
		MyAccountActivity account = Robolectric
				.buildActivity(MyAccountActivity.class, new Intent().putExtra("idcard", ZHANG_MING_ID)).setup().get();
		// The account number arrives asynchronously, and an empty text means it has not loaded
		// yet.
		idleUntil(() -> text(account, R.id.account_zh).length() > 0);
		assertEquals("6222000011112222", text(account, R.id.account_zh));
		// Amounts are shown with two decimals.
		assertEquals("500.00", text(account, R.id.account_ye));
		// 10 + 36.50 + 25 of the first visit, 10 + 60 of the second
		assertEquals("141.50", text(account, R.id.account_fy));
	}

	@Test
	public void labRecordsPageSearchAndOpen() {
		signIn("13800000001");
		ExamineQueryActivity query = Robolectric.buildActivity(ExamineQueryActivity.class).setup().get();
		ListView list = query.findViewById(R.id.query_lv);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("凝血四项", "甲状腺功能", "空腹血糖", "血脂四项", "肾功能", "肝功能"),
				texts(list, R.id.query_item_name));

		// pulling up adds the next page, then says there is no more
		View swipe = query.findViewById(R.id.swipe_container);
		// The first page holds six records and one pull-up adds the remaining two, bringing the
		// list to eight.
		pullUp(list, swipe);
		idleUntil(() -> list.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList("尿常规", "血常规"), texts(list, R.id.query_item_name).subList(6, 8));
		pullUp(list, swipe);
		// Pulls past the last page give two different toasts in turn, so the order of these three
		// pullUp calls matters.
		waitToast("没有更多数据");
		pullUp(list, swipe);
		waitToast("无更多加载项...");

		// the button cancels while the box is blank and searches once something is typed
		EditText box = query.findViewById(R.id.query_edit1);
		box.setText("血");
		assertEquals("确定", text(query, R.id.query_btn));
		query.findViewById(R.id.query_btn).performClick();
		// The search keeps the records whose name contains the typed character, four of the eight.
		idleUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("凝血四项", "空腹血糖", "血脂四项", "血常规"), texts(list, R.id.query_item_name));

		// Position 3 is the last of the four search results.
		shadowOf(list).performItemClick(3);
		ExamineInfoemationActivity record = next(query, ExamineInfoemationActivity.class);
		assertEquals("张明", text(record, R.id.information_name));
		assertEquals("血常规", text(record, R.id.information_jcxm));
		assertEquals("内科", text(record, R.id.information_bgly));
		ListView items = record.findViewById(R.id.information_lv);
		idleUntil(() -> items.getAdapter() != null);
		assertEquals(Arrays.asList("白细胞计数", "红细胞计数", "血红蛋白"), texts(items, R.id.information_item_name));
		assertEquals(Arrays.asList("11.2", "4.6", "142"), texts(items, R.id.information_item_val));

		// A single space counts as blank, so the button reads cancel and clicking it empties the
		// box.
		box.setText(" ");
		assertEquals("取消", text(query, R.id.query_btn));
		query.findViewById(R.id.query_btn).performClick();
		assertEquals("", text(query, R.id.query_edit1));
	}

	@Test
	public void labSearchWithoutMatchEmptiesTheList() {
		signIn("13800000001");
		ExamineQueryActivity query = Robolectric.buildActivity(ExamineQueryActivity.class).setup().get();
		ListView list = query.findViewById(R.id.query_lv);
		idleUntil(() -> list.getAdapter() != null);
		((EditText) query.findViewById(R.id.query_edit1)).setText("胃镜");
		query.findViewById(R.id.query_btn).performClick();
		waitToast("没有更多数据");
		assertEquals(0, list.getCount());
	}
}
