/*
 * Walks through the health-monitoring screens for every row of MODES. openChart taps a tile on
 * SelfHealthSurveyActivity to reach that mode's chart activity. record goes through the chart's
 * add button to SelfHealthSurveyAddActivity, fills and saves the form, returns the result to the
 * chart and waits for the list adapter to be replaced. touch reaches GraphicalView's private
 * scaling methods by reflection to find where a data point is drawn, then reads the toast that a
 * tap there raises. Counts are taken relative to the list size found when a chart opens, so
 * readings left by earlier loops do not upset them.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.model.AppZjBp;
import cn.solvelia.jkdl.dz.util.solvelia.DateUtil;
import stubserver.StubServer;

/** 健康监测: pick a measurement, record readings, see them listed and charted. */
@RunWith(RobolectricTestRunner.class)
public class SelfHealthSurveyTest {

	/**
	 * The nine modes: tile, chart screen, its title, the add form's fields and what is typed, what the list row shows,
	 * the charted value, the touched point's toast, the advice (glucose and pressure only).
	 */
	private static final Object[][] MODES = {
			{ R.id.btn_bg, DvBgChartActivity.class, "血糖", new int[] { R.id.et_survey_bg }, new String[] { "5.6" }, "5.6",
					5.6, "5.6mmol/l", "您的血糖正常（3.9～6.1mmol/L），请继续保持良好的饮食和运动习惯。" },
			{ R.id.btn_bp, DvBpChartActivity.class, "血压", new int[] { R.id.et_survey_bp_ss, R.id.et_survey_bp_sz },
					new String[] { "150", "95" }, "150/95", 150.0, "150.0mmHg",
					"您的血压为1级高血压（轻度），请低盐饮食、适量运动，并咨询医生。" },
			{ R.id.btn_bw, DvBwChartActivity.class, "体重", new int[] { R.id.et_survey_bw }, new String[] { "62.5" }, "62.5",
					62.5, "62.5kg", null },
			{ R.id.btn_height, DvHeightChartActivity.class, "身高", new int[] { R.id.et_survey_height },
					new String[] { "172" }, "172", 172.0, "172.0cm", null },
			// the server works out BMI: 70 kg / (1.75 m)² = 22.9
			{ R.id.btn_bmi, DvFatChartActivity.class, "BMI指数", new int[] { R.id.et_survey_bmi_bw, R.id.et_survey_bmi_height },
					new String[] { "70", "175" }, "22.9", 22.9, "22.9kg/m^2", null },
			{ R.id.btn_spo2, DvSpo2ChartActivity.class, "血氧", new int[] { R.id.et_survey_spo2 }, new String[] { "97" }, "97",
					97.0, "97.0%", null },
			{ R.id.btn_tape, DvTapeChartActivity.class, "腰围", new int[] { R.id.et_survey_tape }, new String[] { "80.5" },
					"80.5", 80.5, "80.5cm", null },
			{ R.id.btn_step, DvStepChartActivity.class, "运动指数", new int[] { R.id.et_survey_step }, new String[] { "8000" },
					"8000", 8000.0, "8000.0步", null },
			{ R.id.btn_ecg, DvEcgChartActivity.class, "心率", new int[] { R.id.et_survey_ecg }, new String[] { "72" }, "72",
					72.0, "72.0次", null } };

	/**
	 * Toasts from earlier tests are cleared, so waitToast and shownToastCount start from nothing.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ShadowToast.reset();
	}

	@Test
	public void eachTileOpensItsChartWhichSaysNoDataForAnEmptyWeek() {
		TestSupport.signIn("13800000003");
		for (Object[] m : MODES) {
			// Reset for each mode, so the previous mode's 暂无数据 toast cannot satisfy this mode's
			// wait.
			ShadowToast.reset();
			Activity chart = openChart(m);
			TestSupport.waitToast("暂无数据");
			assertEquals(m[2], text(chart, R.id.tv_title));
			assertEquals("王医生", text(chart, R.id.tv_cname));
			// A week with no readings leaves the list's adapter unset rather than empty.
			assertNull(list(chart).getAdapter());
		}
	}

	@Test
	public void aRecordedReadingIsListedChartedAndShownWhenTouched() throws Exception {
		TestSupport.signIn("13800000001");
		for (Object[] m : MODES) {
			ShadowToast.reset();
			Activity chart = openChart(m);
			// A chart's load ends either with an adapter (there are readings) or with a toast
			// (there are none), so the wait accepts whichever comes first.
			TestSupport.idleUntil(() -> list(chart).getAdapter() != null || ShadowToast.shownToastCount() > 0);
			// With no adapter the starting count is 0.
			int before = list(chart).getAdapter() == null ? 0 : list(chart).getAdapter().getCount();

			// A null date keeps the form's own default time.
			record(chart, (int[]) m[3], (String[]) m[4], null);

			ListView lv = list(chart);
			// The mode's title is the assertion message, so a failure names the mode that broke.
			assertEquals(m[2].toString(), before + 1, lv.getAdapter().getCount());
			chart.findViewById(R.id.btn_data).performClick();
			assertEquals(View.VISIBLE, lv.getVisibility());
			// Row 0 is the newest reading. contains is used rather than equals, so only the value
			// part is checked, for example 150/95 for pressure.
			View row = lv.getAdapter().getView(0, null, lv);
			assertTrue(m[2].toString(), text(row, R.id.tv_survey_value).contains((String) m[5]));
			chart.findViewById(R.id.btn_graph).performClick();
			// Runs the pending main-looper work, so the switch back to the graph tab has settled
			// before touch reads the chart.
			shadowOf(Looper.getMainLooper()).idle();
			// the newest reading is the rightmost point
			assertEquals(m[7], touch(chart, before + 1, (Double) m[6]));
			// Only the glucose and pressure rows of MODES carry advice; for the others m[8] is
			// null and the check is skipped.
			if (m[8] != null) {
				assertEquals(m[8], text(chart, R.id.tv_survey_advice));
			}
		}
	}

	@Test
	public void aReadingAddedFromTheDataTabReloadsOnTheChartTab() {
		TestSupport.signIn("13800000001");
		// Indices into MODES; 0 and 4 are left out of this loop.
		for (int i : new int[] { 1, 2, 3, 5, 6, 7, 8 }) {
			Activity chart = openChart(MODES[i]);
			TestSupport.idleUntil(() -> list(chart).getAdapter() != null || ShadowToast.shownToastCount() > 0);
			// The list tab is made current before recording, so the check below shows the reload
			// switching back to the chart.
			chart.findViewById(R.id.btn_data).performClick();
			record(chart, (int[]) MODES[i][3], (String[]) MODES[i][4], null);
			// the graph tab is marked selected, so the chart shows and the list hides
			assertEquals(MODES[i][2].toString(), View.VISIBLE, chart.findViewById(R.id.chart).getVisibility());
			assertEquals(MODES[i][2].toString(), View.GONE, list(chart).getVisibility());
		}
	}

	@Test
	public void outOfRangeValuesGetTheFormsMessageAndAreNotSent() {
		TestSupport.signIn("13800000001");
		// Each row holds the form's type extra, its fields, the text typed into them, and the id
		// of the message expected. The "." and "" rows cover text that is not a number and an
		// empty field.
		Object[][] rows = {
				{ "bg", new int[] { R.id.et_survey_bg }, new String[] { "30.5" }, R.string.survey_bg_range },
				{ "bp", new int[] { R.id.et_survey_bp_ss, R.id.et_survey_bp_sz }, new String[] { "301", "80" },
						R.string.survey_bp_ss_range },
				{ "bp", new int[] { R.id.et_survey_bp_ss, R.id.et_survey_bp_sz }, new String[] { "120", "190" },
						R.string.survey_bp_sz_range },
				{ "bw", new int[] { R.id.et_survey_bw }, new String[] { "201" }, R.string.survey_bw_range },
				{ "height", new int[] { R.id.et_survey_height }, new String[] { "19" }, R.string.survey_height_range },
				{ "bmi", new int[] { R.id.et_survey_bmi_bw, R.id.et_survey_bmi_height }, new String[] { "201", "170" },
						R.string.survey_bw_range },
				{ "bmi", new int[] { R.id.et_survey_bmi_bw, R.id.et_survey_bmi_height }, new String[] { "60", "281" },
						R.string.survey_height_range },
				{ "tape", new int[] { R.id.et_survey_tape }, new String[] { "301" }, R.string.survey_tape_range },
				{ "tape", new int[] { R.id.et_survey_tape }, new String[] { "." }, R.string.survey_tape_range },
				{ "spo2", new int[] { R.id.et_survey_spo2 }, new String[] { "69" }, R.string.survey_spo2_range },
				{ "step", new int[] { R.id.et_survey_step }, new String[] { "" }, R.string.survey_step_notnull },
				{ "ecg", new int[] { R.id.et_survey_ecg }, new String[] { "201" }, R.string.survey_ecg_range } };
		// Counts the /selfhealth/ requests already logged, so the check after the loop proves that
		// no rejected form sent anything.
		long sent = StubServer.log().stream().filter(l -> l.contains("/selfhealth/")).count();
		for (Object[] r : rows) {
			// The form is built directly with its type extra, without going through a chart.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfHealthSurveyAddActivity.class);
			intent.putExtra("type", (String) r[0]);
			SelfHealthSurveyAddActivity add = Robolectric.buildActivity(SelfHealthSurveyAddActivity.class, intent).setup().get();
			fill(add, (int[]) r[1], (String[]) r[2]);
			// Cleared after filling and before saving, so the latest toast is the one that save
			// produces.
			ShadowToast.reset();
			add.findViewById(R.id.btn_save).performClick();
			assertEquals(r[0].toString(), add.getString((Integer) r[3]), ShadowToast.getTextOfLatestToast());
			// A rejected form stays open.
			assertFalse(add.isFinishing());
		}
		assertEquals(sent, StubServer.log().stream().filter(l -> l.contains("/selfhealth/")).count());
	}

	@Test
	public void pressureChartDatesEveryPointWhenTheWeekHoldsMoreThanEight() throws Exception {
		TestSupport.signIn("13800000002");
		Activity chart = openChart(MODES[1]);
		TestSupport.idleUntil(() -> list(chart).getAdapter() != null || ShadowToast.shownToastCount() > 0);
		// The existing count decides how many readings the loop below adds.
		int n = list(chart).getAdapter() == null ? 0 : list(chart).getAdapter().getCount();
		// Tops the week up to nine readings. The date is max(0, 6 - i) days back: from an empty
		// list, i = 0 is six days ago, i = 5 is yesterday, and i = 6 to 8 are all today.
		for (int i = n; i < 9; i++) {
			record(chart, (int[]) MODES[1][3], new String[] { String.valueOf(120 + i), "80" },
					LocalDate.now().minusDays(Math.max(0, 6 - i)).toString());
		}
		ListAdapter readings = list(chart).getAdapter();
		n = readings.getCount();
		// mRenderer is private to DvBpChartActivity, so reflection reads the renderer that holds
		// the x-axis labels.
		Field f = DvBpChartActivity.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		Map<Double, String> labels = ((XYMultipleSeriesRenderer) f.get(chart)).getXTextLabels();
		// point x = k is reading n-k (newest first), so its date label must be that reading's
		for (int k = 1; k <= n; k++) {
			// With n = 9, k = 1 expects the date of item 8, the oldest reading in the newest-first
			// list, and k = 9 expects item 0's date.
			assertEquals(DateUtil.dateFormate(((AppZjBp) readings.getItem(n - k)).getMeterdate(), "MM-dd"),
					labels.get((double) k));
		}
	}

	// ---- helpers

	/** From the 健康监测 screen (as its tile starts it), taps the mode's button and builds the chart it opens. */
	@SuppressWarnings("unchecked")
	private static Activity openChart(Object[] mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfHealthSurveyActivity.class);
		SelfHealthSurveyActivity pick = Robolectric.buildActivity(SelfHealthSurveyActivity.class, intent).setup().get();
		// mode[0] is the tile's id; tapping it starts that mode's chart.
		pick.findViewById((Integer) mode[0]).performClick();
		// mode[1] is the chart class that the tap is expected to start; next builds it from the
		// started intent.
		return TestSupport.next(pick, (Class<? extends Activity>) mode[1]);
	}

	/** Taps the chart's add button, fills the form and saves; hands the form's result back and waits for the reload. */
	private static void record(Activity chart, int[] fields, String[] values, String date) {
		chart.findViewById(R.id.btn_survey_add).performClick();
		// The request is peeked, not consumed, so it can be handed back later with its request
		// code, while next still finds it.
		Intent request = shadowOf(chart).peekNextStartedActivityForResult().intent;
		SelfHealthSurveyAddActivity add = TestSupport.next(chart, SelfHealthSurveyAddActivity.class);
		if (date != null) {
			((EditText) add.findViewById(R.id.et_survey_time)).setText(date);
		}
		fill(add, fields, values);
		add.findViewById(R.id.btn_save).performClick();
		// Saving finishes asynchronously after the server call, so this waits until the form is
		// closing.
		TestSupport.idleUntil(add::isFinishing);
		// A successful save must leave result code 20, and the same code is passed on to the
		// chart.
		assertEquals(20, shadowOf(add).getResultCode());
		// The reload installs a new adapter, so a change in adapter identity marks the reload as
		// done; if the old adapter were reused, this wait would not end.
		ListAdapter old = list(chart).getAdapter();
		shadowOf(chart).receiveResult(request, shadowOf(add).getResultCode(), null);
		TestSupport.idleUntil(() -> list(chart).getAdapter() != old);
	}

	private static void fill(Activity add, int[] fields, String[] values) {
		// fields and values are paired by index, so values must have at least as many entries as
		// fields.
		for (int i = 0; i < fields.length; i++) {
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		}
	}

	/** Touches the chart where it draws (x, y) and returns the toast that shows. */
	private static String touch(Activity chart, double x, double y) throws Exception {
		// The chart container's first child is the GraphicalView that draws the readings.
		GraphicalView v = (GraphicalView) ((ViewGroup) chart.findViewById(R.id.chart)).getChildAt(0);
		Method layout = GraphicalView.class.getDeclaredMethod("layoutChart");
		Method sx = GraphicalView.class.getDeclaredMethod("toScreenX", double.class);
		Method sy = GraphicalView.class.getDeclaredMethod("toScreenY", double.class);
		layout.setAccessible(true);
		sx.setAccessible(true);
		sy.setAccessible(true);
		// layoutChart runs first, so toScreenX and toScreenY have the view's drawing area to scale
		// against.
		layout.invoke(v);
		float px = (Float) sx.invoke(v, x);
		float py = (Float) sy.invoke(v, y);
		// Cleared so the toast returned is the one this tap raised.
		ShadowToast.reset();
		// A down event followed by an up event at the same pixel makes a tap at the point.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
		return ShadowToast.getTextOfLatestToast();
	}

	private static ListView list(Activity chart) {
		// Every chart mode uses the same list id, lv_survey_bw.
		return (ListView) chart.findViewById(R.id.lv_survey_bw);
	}
}
