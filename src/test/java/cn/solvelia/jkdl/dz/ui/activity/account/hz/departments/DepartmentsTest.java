package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.matrix;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.spread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.widget.DragImageView;
import stubserver.StubServer;

/** 科室导航: the department map (zoomable), the floor list, one floor's plan. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void departmentMapThenFloorListThenAFloorPlan() {
		// the 科室导航 tile's intent
		DepartmentsActivity map = Robolectric.buildActivity(DepartmentsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DepartmentsActivity.class)).setup().get();
		DragImageView image = map.findViewById(R.id.iv_image);
		// the first entry under id 0 is the department map, 480 × 320 (a default picture may show while it loads)
		idleUntil(() -> shown(image, 480));
		assertTrue(StubServer.log().contains("GET 8000 /Hosintro/images/ksfb.png"));

		// two fingers spread apart zoom the map in
		float fit = matrix(image, Matrix.MSCALE_X);
		spread(image, 50, 150);
		assertTrue(matrix(image, Matrix.MSCALE_X) > fit * 2);

		// 楼层 → the floors of group 3, by name
		map.findViewById(R.id.btn_lc).performClick();
		FloorActivity floors = next(map, FloorActivity.class);
		ListView list = floors.findViewById(R.id.list_historytest);
		idleUntil(() -> list.getAdapter().getCount() == 4);
		TextView row = (TextView) list.getAdapter().getView(2, null, list);
		assertEquals("三楼 妇产科 眼科 耳鼻喉科", row.getText().toString());

		// one floor → its plan
		list.performItemClick(row, 2, 2);
		FloorPlanActivity plan = next(floors, FloorPlanActivity.class);
		DragImageView floorImage = plan.findViewById(R.id.iv_image);
		idleUntil(() -> shown(floorImage, 360));
		assertTrue(StubServer.log().contains("GET 8000 /Hosintro/images/floor3.png"));
	}

	/** The picture of this width has come (while it loads, the view may hold an empty or a default picture). */
	private static boolean shown(DragImageView v, int width) {
		return v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == width;
	}
}
