package cn.solvelia.jkdl.dz.ui.activity.lab;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;

/** The lab list of the regional platform (DL_CS) for the signed-in patient, and a record's results. */
@RunWith(RobolectricTestRunner.class)
public class LabTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn("13800000001");
	}

	/** The patient's blood tests, filtered by name; a tapped row opens its results, those out of range in red. */
	@Test
	public void bloodTestsFilteredAndOneOpened() {
		LabListActivity labs = Robolectric.buildActivity(LabListActivity.class).setup().get();
		ListView list = labs.findViewById(R.id.list_lab);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("2026-12-01", text(first, R.id.lrchecktime));

		((EditText) labs.findViewById(R.id.et_search)).setText("脂");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);

		LabDetailActivity detail = next(labs, LabDetailActivity.class);
		assertEquals("2026-11-15", text(detail, R.id.lab_checktime));
		ListView items = detail.findViewById(R.id.lab_detail_list);
		assertEquals(4, items.getAdapter().getCount());
		TextView high = items.getAdapter().getView(0, null, items).findViewById(R.id.textview_labitem_val);
		assertEquals("6.1↑", high.getText().toString());
		assertEquals(detail.getResources().getColor(R.color.red), high.getCurrentTextColor());
		assertEquals("2.8-5.2", text(items.getAdapter().getView(0, null, items), R.id.textview_labitem_fanwei));
	}

	/** A number typed or scanned into the search finds the record by its sample number. */
	@Test
	public void searchBySampleNumber() {
		LabListActivity labs = Robolectric.buildActivity(LabListActivity.class).setup().get();
		ListView list = labs.findViewById(R.id.list_lab);
		idleUntil(() -> list.getAdapter() != null);
		((EditText) labs.findViewById(R.id.et_search)).setText("20261201");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2026-12-01", text(list.getAdapter().getView(0, null, list), R.id.lrchecktime));
	}
}
