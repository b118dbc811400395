/*
 * Opens every activity the manifest declares under Robolectric, with the test server started and
 * an account signed in. It collects each activity whose start fails with a resource-not-found or
 * inflate error anywhere in its cause chain. Every other failure is ignored. The test passes only
 * when no activity was collected.
 */
package cn.solvelia.jkdl.dz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity the manifest declares opens without a missing resource. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn("13800000001");
	}

	@Test
	public void everyDeclaredActivityHasItsResources() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
		List<String> missing = new ArrayList<>();
		for (ActivityInfo info : declared) {
			Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
			try {
				Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
			} catch (Throwable t) {
				// a screen opened without the extras its caller puts may fail in other ways; only resources count here
				for (Throwable c = t; c != null; c = c.getCause()) {
					if (c instanceof Resources.NotFoundException || c instanceof InflateException) {
						missing.add(info.name + ": " + c);
						break;
					}
				}
			}
		}
		// Comparing against an empty list makes a failure print every missing activity at once.
		assertEquals(new ArrayList<String>(), missing);
	}
}
