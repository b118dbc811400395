package cn.solvelia.jkdl.dz.ui.activity.account.hz.departments;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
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
		float fit = scale(image);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		image.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
		image.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 150));
		assertTrue(scale(image) > fit * 2);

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

	private static MotionEvent twoFingers(long t, int action, float spread) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		p[1].id = 1;
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		c[0].x = 100;
		c[0].y = 200;
		c[1].x = 100 + spread;
		c[1].y = 200;
		return MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The picture of this width has come (while it loads, the view may hold an empty or a default picture). */
	private static boolean shown(DragImageView v, int width) {
		return v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == width;
	}

	private static float scale(DragImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[Matrix.MSCALE_X];
	}
}
