/*
 * Tests the constitution questionnaire. A fresh account from AccountSupport.ownUser reaches the
 * questionnaire through the home screen, and submit answers all 60 question groups by number and
 * taps the submit button. The result screen is checked along with the InsertMedConstitution
 * request in the server log. Views are found by tag: 1 to 60 for the question groups, 120 for the
 * gender-dependent question and 250 for the submit button.
 */
package cn.solvelia.jkdl.dz.ui.activity.constitution;

import static cn.solvelia.jkdl.dz.TestSupport.text;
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
import cn.solvelia.jkdl.dz.ui.activity.account.AccountSupport;
import stubserver.StubServer;

/** 中医体质辨识: without a result, the questionnaire is scored, stored and shown; opened again, it shows the last result. */
@RunWith(RobolectricTestRunner.class)
public class ConstitutionTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void questionnaireIsScoredStoredAndShownAgain() {
		// The account's SN picks this account's request out of the shared log.
		String sn = AccountSupport.ownUser("13900000911", "tz0911").getString("SN");
		// the 8 questions of 气虚质 (qid 2-9) answered 经常 (often), the rest 没有 (never)
		ConstitutionQuestionnaireActivity q = startQuestionnaire();
		// Answers 4 for questions 2 to 9 and 1 for every other question.
		ConstitutionResultActivity result = submit(q, qid -> qid >= 2 && qid <= 9 ? 4 : 1);
		assertEquals("气虚质", text(result, R.id.tv_category));
		assertEquals("判定结果为气虚质", text(result, R.id.tv_result));
		String insert = StubServer.log().stream().filter(s -> s.contains("InsertMedConstitution") && s.contains(sn))
				.findFirst().get();
		// raw scores: 气虚质 8 × 4, 气郁质 7 questions at 1 each
		assertTrue(insert, insert.matches(".*SCORE2=32(&.*|$)") && insert.matches(".*SCORE8=7(&.*|$)"));

		ConstitutionMainActivity again = Robolectric.buildActivity(ConstitutionMainActivity.class).setup().get();
		// With a stored result, the home screen goes straight to the result screen, marked by the
		// forward extra.
		ConstitutionResultActivity last = TestSupport.next(again, ConstitutionResultActivity.class);
		assertEquals("气虚质", text(last, R.id.tv_category));
		assertEquals("yes", last.getIntent().getStringExtra("forward"));
	}

	@Test
	public void allNoIsBalancedAndLastQuestionFollowsGender() {
		AccountSupport.ownUser("13900000912", "tz0912");
		ConstitutionQuestionnaireActivity q = startQuestionnaire();
		LinearLayout ll = (LinearLayout) q.findViewById(R.id.ll_tt);
		// Tag 120 holds the question whose text follows the gender choice; checking the woman
		// button swaps it.
		assertEquals("您的阴囊部位潮湿吗？", ((TextView) ll.findViewWithTag(120)).getText().toString());
		((RadioButton) q.findViewById(R.id.rb_woman)).setChecked(true);
		assertEquals("您带下色黄（白带颜色发黄）吗？", ((TextView) ll.findViewWithTag(120)).getText().toString());
		// all 没有: the reversed questions of 平和质 score full, so the result is 平和质
		ConstitutionResultActivity result = submit(q, qid -> 1);
		assertEquals("平和质", text(result, R.id.tv_category));
		assertEquals("判定结果为平和质", text(result, R.id.tv_result));
	}

	@Test
	public void submittedAgainTheSameAnswersGiveTheSameResult() {
		String sn = AccountSupport.ownUser("13900000913", "tz0913").getString("SN");
		ConstitutionQuestionnaireActivity q = startQuestionnaire();
		submit(q, qid -> qid >= 2 && qid <= 9 ? 4 : 1);
		// back on the questionnaire, 提交 is tapped again
		((LinearLayout) q.findViewById(R.id.ll_tt)).findViewWithTag(250).performClick();
		ConstitutionResultActivity again = TestSupport.next(q, ConstitutionResultActivity.class);
		assertEquals("判定结果为气虚质", text(again, R.id.tv_result));
		// Both submits send a request with the same score, so exactly two are logged for this
		// account.
		assertEquals(2, StubServer.log().stream().filter(s -> s.contains("InsertMedConstitution") && s.contains(sn)
				&& s.matches(".*SCORE2=32(&.*|$)")).count());
	}

	/** From the 体质辨识 home (the member has no result yet), taps 开始测试. */
	private static ConstitutionQuestionnaireActivity startQuestionnaire() {
		ConstitutionMainActivity main = Robolectric.buildActivity(ConstitutionMainActivity.class).setup().get();
		// The begin button gets its listener only after the home screen has loaded, so the tap
		// waits for it.
		TestSupport.idleUntil(() -> {
			View begin = main.findViewById(R.id.btn_constitution_begin);
			return begin != null && begin.hasOnClickListeners();
		});
		main.findViewById(R.id.btn_constitution_begin).performClick();
		return TestSupport.next(main, ConstitutionQuestionnaireActivity.class);
	}

	/** Answers the 60 questions (1-5, by question number), submits and waits for the result screen. */
	private static ConstitutionResultActivity submit(ConstitutionQuestionnaireActivity q, IntUnaryOperator answer) {
		LinearLayout ll = (LinearLayout) q.findViewById(R.id.ll_tt);
		for (int qid = 1; qid <= 60; qid++) {
			RadioGroup g = (RadioGroup) ll.findViewWithTag(qid);
			// Every group is expected to be visible before it is answered.
			assertEquals(View.VISIBLE, g.getVisibility());
			// RadioGroup.check takes a view id, so the answer 1 to 5 selects the radio button with
			// that id.
			g.check(answer.applyAsInt(qid));
		}
		Button submit = (Button) ll.findViewWithTag(250);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		return TestSupport.next(q, ConstitutionResultActivity.class);
	}
}
