package cn.solvelia.jkdl.dz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import cn.solvelia.jkdl.dz.util.thread.HttpTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer;
import stubserver.Users;

/** Shared test support: the stand-in server, waiting on the main looper, reading screens and touching them. */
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
		// The previous test's requests end first, so none of them refills a singleton from its application.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof HttpTask) {
				t.join(5000);
			}
		}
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

	/** The text the TextView id inside v shows. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text each row of the list shows in the view id ("" where it is hidden). */
	public static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
			out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
		}
		return out;
	}

	/** The list with this id on a, once it shows rows. */
	public static <T extends AdapterView<?>> T loaded(Activity a, int id) {
		T list = a.findViewById(id);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The list with this id on a, once it shows count rows. */
	public static <T extends AdapterView<?>> T loaded(Activity a, int id, int count) {
		T list = a.findViewById(id);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <T> T item(AdapterView<?> list, int i) {
		return (T) list.getAdapter().getItem(i);
	}

	/** Taps row i of the list. */
	public static void tap(AdapterView<?> list, int i) {
		list.performItemClick(null, i, i);
	}

	/** A finger drawn down (or up) the view. */
	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** Two fingers put on the view from px apart along x, spread to px apart and lifted (a zoom in on a picture). */
	public static void spread(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		v.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | second, from));
		v.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, to));
		v.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | second, to));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	private static MotionEvent twoFingers(long t, int action, float apart) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		p[1].id = 1;
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		c[0].x = 100;
		c[0].y = 200;
		c[1].x = 100 + apart;
		c[1].y = 200;
		return MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Value i (Matrix.MSCALE_X, Matrix.MTRANS_X, …) of the matrix the view draws its picture with. */
	public static float matrix(ImageView v, int i) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[i];
	}

	/** Scrolls the list until its last row (a footer too) shows. */
	public static void toEnd(ListView list) {
		idleUntil(() -> {
			list.scrollListBy(list.getHeight());
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
	}

	/** Scrolls the list to its end and draws a finger up the view on (the list or the layout that holds it). */
	public static void pullUp(ListView list, View on) {
		toEnd(list);
		drag(on, on.getHeight() - 5, 5);
	}

	/** Calls the stand-in directly, as another client would: a GET, or with a body a POST; returns the reply's bytes. */
	public static byte[] call(String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body);
			}
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** A GET to the stand-in; its JSON reply. */
	public static JSONObject get(String url) throws Exception {
		return JSON.parseObject(call(url, null), JSONObject.class);
	}

	/** Books, through the stand-in directly, the first free source of a doctor for the signed-in account. */
	public static JSONObject bookDirectly(PersonEntity me, String dept, String doctor) throws Exception {
		String hos = "http://app.hospital.example:8001/bsapp/bsws.asmx/";
		String day = get(hos + "getdoctordate?deptid=" + dept + "&doctorid=" + doctor).getJSONArray("data").getJSONObject(0)
				.getString("date");
		JSONArray sources = get(hos + "getnumsource?schids=3%7C" + dept + "%7C" + doctor + "%7C" + day).getJSONArray("data");
		for (int k = 0; k < sources.size(); k++) {
			JSONObject s = sources.getJSONObject(k);
			if ("0".equals(s.getString("status"))) {
				JSONObject r = get(hos + "addorder?uid=0&sourceid=" + s.getString("id") + "&id=" + me.getIdCard() + "&Patientname="
						+ URLEncoder.encode(me.getRealName(), "UTF-8") + "&Tel=" + me.getMobile() + "&fsfzh=" + me.getIdCard());
				assertEquals("0", r.getString("code"));
				s.put("order", r.getString("data"));
				return s;
			}
		}
		throw new AssertionError("no free source");
	}
}
