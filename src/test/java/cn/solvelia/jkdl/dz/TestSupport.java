package cn.solvelia.jkdl.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.manager.MediaPlayerMachine;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.solvelia.MyApp;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer;
import stubserver.Users;

/** Shared test support: the stand-in server and waiting on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in server and points the fixed-IP addresses of Constants at it. The app's process-wide
	 * singletons (the cached account, the HTTP, download, image and player managers) are dropped, as in a new process:
	 * Robolectric keeps static fields from one test to the next, and these hold the previous test's application.
	 */
	public static void startServer() throws Exception {
		StubServer.start();
		GlobalManager.destory();
		FileDownloadManager.destory();
		for (Class<?> c : new Class<?>[] { HttpManager.class, ImageManager.class, MediaPlayerMachine.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Constants.CCBUSINESS_GS_ADDRESS = "http://127.0.0.1:8888/";
		Constants.DL_CS = "http://127.0.0.1:8070/";
	}

	/** Stores the stand-in's user with this phone as the logged-in account, as a login does, and returns it. */
	public static PersonEntity signIn(String phone) {
		JSONObject user = Users.by("Mobile", phone);
		if (user.getString("Token") == null || user.getString("Token").isEmpty()) {
			user.put("Token", Users.newToken());
		}
		PersonEntity person = JSON.parseObject(user.toJSONString(), PersonEntity.class);
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		GlobalManager.setAccount(app, person);
		app.setPersonEntity(person);
		app.setCurrentMember(person);
		return person;
	}

	/**
	 * Runs the main looper until the condition holds, for at most 10 s of real time; while it waits, the looper's clock
	 * moves on 50 ms a round, so delayed messages (a splash delay, a countdown) come due as they would.
	 */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast with this text has been shown. */
	public static void waitToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the next activity that from started, and builds it through its whole start. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		if (!i.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + i.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, i).setup().get();
	}
}
