/*
 * Drives the hospital-guide screens under Robolectric against the stub server: the list activity
 * loads hospitals, a tapped row opens that hospital's home page, and failures surface as toasts.
 * The second test depends on the order of its steps: an open with no sign-in must fail first, a
 * sign-in then fills the list, and the request count taken after that first fill is the baseline
 * proving that a later open makes no new list request.
 */
package cn.solvelia.jkdl.dz.ui.activity.mapguide;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import stubserver.StubServer;

/** 便捷寻医: the hospitals, then one hospital's page. */
@RunWith(RobolectricTestRunner.class)
public class HospitalMapTest {

	/**
	 * Only the server is started here, because the refusal case has to open the screen before
	 * anyone signs in.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The 便捷寻医 tile's intent: no extras. */
	private static HospitalMapActivity open() {
		// setup() takes the activity through create, start and resume, so callers can read its
		// views at once.
		return Robolectric.buildActivity(HospitalMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HospitalMapActivity.class)).setup().get();
	}

	@Test
	public void hospitalListThenOneHospitalsPage() {
		signIn("13800000001");
		HospitalMapActivity map = open();
		ListView list = map.findViewById(R.id.lv_hospital);
		// The adapter fills from the server after setup returns, so the count is polled rather
		// than asserted.
		idleUntil(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("市第一人民医院", text(row, R.id.tv_hospital_name));
		assertEquals("东区人民路88号", text(row, R.id.tv_addr));

		// Position 1 matches the row built above, so the second hospital is the one opened.
		list.performItemClick(row, 1, 1);
		HospitalHomeActivity home = next(map, HospitalHomeActivity.class);
		// The hospital's details arrive after the activity starts, so the name is awaited before
		// the other fields are read.
		idleUntil(() -> text(home, R.id.tv_hospital_name).equals("市第一人民医院"));
		assertEquals("市第一人民医院", text(home, R.id.tv_title));
		assertEquals("0755-83100001", text(home, R.id.tv_tel));
		assertEquals("518001", text(home, R.id.tv_zipcode));
		// the description's HTML is stripped
		assertEquals("市第一人民医院始建于1950年，以心血管和骨科见长。", text(home, R.id.tv_introduction).trim());
	}

	@Test
	public void listIsFetchedOnceThenCachedAndErrorsShowTheirMessages() {
		// without a valid sign-in the list is refused: the screen's own message
		HospitalMapActivity refused = open();
		// Without a sign-in the request is refused; the toast is the app's own string resource and
		// the list stays empty.
		waitToast(RuntimeEnvironment.getApplication().getString(R.string.squrl_error));
		assertEquals(0, ((ListView) refused.findViewById(R.id.lv_hospital)).getAdapter().getCount());

		signIn("13800000002");
		ListView first = open().findViewById(R.id.lv_hospital);
		idleUntil(() -> first.getAdapter().getCount() == 3);
		// Taken after the first successful fill; the cache check below compares against this
		// count.
		long fetches = StubServer.log().stream().filter(s -> s.contains("/BSoft.svc/GetTFHospitalList")).count();
		// the second time the app's cache is used, at once, without asking the server
		assertEquals(3, ((ListView) open().findViewById(R.id.lv_hospital)).getAdapter().getCount());
		// An unchanged count shows the third open filled its three rows with no request; the
		// assertion above needs no wait for the same reason.
		assertEquals(fetches, StubServer.log().stream().filter(s -> s.contains("/BSoft.svc/GetTFHospitalList")).count());

		// a hospital the server does not know: the server's message
		Robolectric.buildActivity(HospitalHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HospitalHomeActivity.class).putExtra("hosId", "99999"))
				.setup();
		// Unlike the refusal above, this toast carries the server's message text.
		waitToast("未找到该医院");
	}
}
