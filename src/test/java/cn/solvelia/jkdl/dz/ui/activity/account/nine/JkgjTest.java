/*
 * Checks that each row of the health-tools hub starts its tool's screen, by clicking the rows in
 * turn and reading the next started activity after each click.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.ui.activity.constitution.ConstitutionMainActivity;
import cn.solvelia.jkdl.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkdl.dz.ui.activity.medicinewarn.MedicineWarnMainActivity;

/** 健康工具: each row opens its tool. */
@RunWith(RobolectricTestRunner.class)
public class JkgjTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void eachToolOpensItsScreen() {
		JKGJActivity hub = Robolectric.buildActivity(JKGJActivity.class).setup().get();
		// rows and screens are parallel arrays: the row at index i must start the screen at index
		// i, so both change together.
		int[] rows = { R.id.jkgj_yytx, R.id.jkgj_ypcx, R.id.jkgj_tzbs };
		Class<?>[] screens = { MedicineWarnMainActivity.class, MedicineSearchActivity.class, ConstitutionMainActivity.class };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
