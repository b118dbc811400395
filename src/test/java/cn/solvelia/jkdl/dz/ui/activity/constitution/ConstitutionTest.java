package cn.solvelia.jkdl.dz.ui.activity.constitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.function.IntUnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer;
import stubserver.Users;

/** 中医体质辨识：没有结果时做问卷，计分、保存并显示结果；再进来直接看上次的结果。 */
@RunWith(RobolectricTestRunner.class)
public class ConstitutionTest {

	private static int sUsers;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void questionnaireIsScoredStoredAndShownAgain() {
		String sn = signInNewUser();
		// 气虚质的 8 题（qid 2-9）答“经常”，其余“没有”
		ConstitutionQuestionnaireActivity q = startQuestionnaire();
		ConstitutionResultActivity result = submit(q, qid -> qid >= 2 && qid <= 9 ? 4 : 1);
		assertEquals("气虚质", text(result, R.id.tv_category));
		assertEquals("判定结果为气虚质", text(result, R.id.tv_result));
		String insert = StubServer.log().stream().filter(s -> s.contains("InsertMedConstitution") && s.contains(sn))
				.findFirst().get();
		// 原始分：气虚质 8×4，气郁质 7 题各 1 分
		assertTrue(insert, insert.matches(".*SCORE2=32(&.*|$)") && insert.matches(".*SCORE8=7(&.*|$)"));

		ConstitutionMainActivity again = Robolectric.buildActivity(ConstitutionMainActivity.class).setup().get();
		ConstitutionResultActivity last = TestSupport.next(again, ConstitutionResultActivity.class);
		assertEquals("气虚质", text(last, R.id.tv_category));
		assertEquals("yes", last.getIntent().getStringExtra("forward"));
	}

	@Test
	public void allNoIsBalancedAndLastQuestionFollowsGender() {
		signInNewUser();
		ConstitutionQuestionnaireActivity q = startQuestionnaire();
		LinearLayout ll = (LinearLayout) q.findViewById(R.id.ll_tt);
		assertEquals("您的阴囊部位潮湿吗？", ((TextView) ll.findViewWithTag(120)).getText().toString());
		((RadioButton) q.findViewById(R.id.rb_woman)).setChecked(true);
		assertEquals("您带下色黄（白带颜色发黄）吗？", ((TextView) ll.findViewWithTag(120)).getText().toString());
		// 全部“没有”：平和质的反向题得满分，判为平和质
		ConstitutionResultActivity result = submit(q, qid -> 1);
		assertEquals("平和质", text(result, R.id.tv_category));
		assertEquals("判定结果为平和质", text(result, R.id.tv_result));
	}

	/** 从体质辨识首页（该成员没有结果）点“开始测试”。 */
	private static ConstitutionQuestionnaireActivity startQuestionnaire() {
		ConstitutionMainActivity main = Robolectric.buildActivity(ConstitutionMainActivity.class).setup().get();
		TestSupport.idleUntil(() -> {
			View begin = main.findViewById(R.id.btn_constitution_begin);
			return begin != null && begin.hasOnClickListeners();
		});
		main.findViewById(R.id.btn_constitution_begin).performClick();
		return TestSupport.next(main, ConstitutionQuestionnaireActivity.class);
	}

	/** 依次回答 60 题（答案 1-5 按题号给出），提交，等结果页。 */
	private static ConstitutionResultActivity submit(ConstitutionQuestionnaireActivity q, IntUnaryOperator answer) {
		LinearLayout ll = (LinearLayout) q.findViewById(R.id.ll_tt);
		for (int qid = 1; qid <= 60; qid++) {
			RadioGroup g = (RadioGroup) ll.findViewWithTag(qid);
			assertEquals(View.VISIBLE, g.getVisibility());
			g.check(answer.applyAsInt(qid));
		}
		Button submit = (Button) ll.findViewWithTag(250);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		return TestSupport.next(q, ConstitutionResultActivity.class);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 新注册一个成员（没有体质结果）并登录，返回其 SN。 */
	private static String signInNewUser() {
		int n = ++sUsers;
		JSONObject u = (JSONObject) Users.by("Mobile", "13800000001").clone();
		u.put("UserID", "71" + n);
		u.put("SN", "20000071" + n);
		u.put("Mobile", "1390000710" + n);
		u.put("UserName", u.getString("Mobile"));
		u.put("idCard", "11010119900307710" + n);
		u.put("Token", "");
		Users.add(u);
		return TestSupport.signIn(u.getString("Mobile")).getSN();
	}
}
