/*
 * Exercises medicine search under Robolectric against the stub server: at least two typed
 * characters start a paged query, pulling up loads the next page, a tapped row opens the detail,
 * and a rating saved from a dialog shows on a freshly built detail. The result list has a header
 * and a load-more footer. Rows are therefore read through the wrapped adapter, and click positions
 * are shifted by one.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicine;

import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.model.MedicSimple;

/** 药品查询: a search of two characters or more, page by page; a row's detail, rated. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void searchPagesOpensDetailAndRates() {
		MedicineSearchActivity search = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
		ListView lv = (ListView) search.findViewById(R.id.lv_result);
		((EditText) search.findViewById(R.id.et_search)).setText("维生");
		// The first page holds ten results, and they arrive asynchronously, so the count is
		// polled.
		TestSupport.idleUntil(() -> rows(lv).getCount() == 10);
		assertEquals("维生素A软胶囊", ((MedicSimple) rows(lv).getItem(0)).getYpmc());

		// pulling up past the footer loads page 2 (the last one)
		TestSupport.pullUp(lv, lv);
		// Page 2 adds a single row, eleven in all, and the toast reports that there is nothing
		// more to load.
		TestSupport.idleUntil(() -> rows(lv).getCount() == 11);
		assertEquals(search.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

		// the first row (after the list's header) → its detail
		lv.performItemClick(null, 1, 1);
		MedicineDetailActivity detail = TestSupport.next(search, MedicineDetailActivity.class);
		TestSupport.idleUntil(() -> "维生素A软胶囊".equals(text(detail, R.id.tv_medicine_name)));
		assertEquals("示例制药有限公司", text(detail, R.id.tv_medicine_manufacturer));
		assertEquals("预防和治疗维生素A缺乏症，如夜盲症。", text(detail, R.id.tv_medicine_indication));
		// The name block joins two labelled lines with a newline.
		assertEquals("药品名称：维生素A软胶囊\n常用名：无", text(detail, R.id.tv_medicine_name_content));

		// rated 4: opened again, the detail shows 4 full stars
		detail.findViewById(R.id.btn_grade).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((RatingBar) dialog.findViewById(R.id.widget_grade_rating)).setRating(4);
		dialog.findViewById(R.id.widget_grade_positive).performClick();
		assertEquals(detail.getString(R.string.grade_success), ShadowToast.getTextOfLatestToast());
		// A new activity built from the same intent reloads the record, so its stars reflect the
		// saved rating.
		MedicineDetailActivity again = Robolectric.buildActivity(MedicineDetailActivity.class, detail.getIntent()).setup().get();
		// Stars are compared by the drawable resource each was created from: with a rating of 4,
		// the fourth is full and the fifth is not.
		TestSupport.idleUntil(() -> star(again, R.id.iv_grade4) == R.drawable.ic_grade_star_all);
		assertTrue(star(again, R.id.iv_grade5) != R.drawable.ic_grade_star_all);
	}

	@Test
	public void oneCharacterOnlyHintsAndNoMatchSaysNoData() {
		MedicineSearchActivity search = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
		EditText et = (EditText) search.findViewById(R.id.et_search);
		et.setText("维");
		// A single character runs no search; it only shows the two-or-more hint.
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_medicine_fuzzy_twomore).getVisibility());
		et.setText("青霉");
		// A query with no matches ends in the no-data toast and leaves the wrapped adapter empty.
		TestSupport.waitToast(search.getString(R.string.no_data));
		assertEquals(0, rows((ListView) search.findViewById(R.id.lv_result)).getCount());
	}

	private static ListAdapter rows(ListView lv) {
		// Unwraps the HeaderViewListAdapter so that counts and items leave out the header and
		// footer views.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static int star(android.app.Activity a, int id) {
		// Reads, through the Robolectric shadow, the resource id the ImageView's drawable was
		// created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
