package cn.solvelia.jkdl.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, which plays the host: not a test (the README's start command runs it alone).
 * It starts the stand-in server, grants the manifest's permissions, opens the LAUNCHER activity, lets the splash delay
 * pass, then prints the activity on top and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Activity top = c.get();
		System.out.println("START: opened " + top.getClass().getName());
		// Let the splash delay pass and follow each screen the app starts.
		for (int i = 0; i < 5; i++) {
			final Activity cur = top;
			try {
				TestSupport.idleUntil(() -> shadowOf(cur).peekNextStartedActivity() != null);
			} catch (AssertionError timedOut) {
				break;
			}
			Intent next = shadowOf(cur).getNextStartedActivity();
			top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			System.out.println("START: then " + top.getClass().getName());
			if (!cur.isFinishing()) {
				break;
			}
		}
		System.out.println("START: on top: " + top.getClass().getName());
		View root = top.getWindow().getDecorView();
		int w = 480;
		int h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		File out = new File("target/start-" + top.getClass().getSimpleName() + ".png");
		try (OutputStream o = new FileOutputStream(out)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("START: saved " + out.getPath());
	}
}
