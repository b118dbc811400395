/*
 * Checks that HttpClientUtil turns each failure into a JSON object with success false, wserror
 * true and a msg. It also checks that HttpClientForPlatformUtil still returns a good reply after
 * several error replies in a row. setUp starts the server and adds a route on port 8080 that
 * always answers 503. The tests then call the utilities directly with the application context.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.constants.Constants;
import stubserver.StubServer;

/** HttpClientUtil's and HttpClientForPlatformUtil's error paths, against a test-only path of the stand-in's Java service (Constants.CCBUSINESS_ADDRESS). */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

	private Application mApp;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Plain text with status 503, so the reply is both an error status and not JSON.
		StubServer.route(8080, "/zhmhService/infratests/error", req -> new StubServer.Reply(503, "text/plain", "busy".getBytes()));
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void failuresGiveWsErrorShape() {
		String serviceException = mApp.getString(R.string.service_exception);
		// nothing listens on port 1; the other path answers 503
		assertFailure(serviceException, HttpClientUtil.doGet(mApp, "http://127.0.0.1:1/x", null));
		// A 503 reply gives the same service_exception message as an unreachable port.
		assertFailure(serviceException, HttpClientUtil.doPost(mApp, Constants.CCBUSINESS_ADDRESS + "infratests/error", null, null));

		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the utility reports unavailable_network; this stays in effect for
		// the rest of the test, so it comes last.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFailure(mApp.getString(R.string.unavailable_network),
				HttpClientUtil.doGet(mApp, Constants.CCBUSINESS_ADDRESS + "infratests/error", null));
	}

	@Test
	public void platformPostsStillWorkAfterErrorReplies() {
		StubServer.route(8080, "/zhmhService/infratests/ok", req -> "{\"code\":\"0\",\"data\":\"ok\"}");
		// Three error replies in a row come before the good request, and the utility must still
		// work afterwards.
		for (int i = 0; i < 3; i++) {
			HttpClientForPlatformUtil.doPost(mApp, Constants.CCBUSINESS_ADDRESS + "infratests/error", null, null, false);
		}
		JSONObject o = JSON.parseObject(HttpClientForPlatformUtil.doPost(mApp, Constants.CCBUSINESS_ADDRESS + "infratests/ok", null, null, false));
		assertEquals("ok", o.getString("data"));
	}

	private static void assertFailure(String msg, String result) {
		// Fails if result is not JSON or if any of the three fields differs.
		JSONObject o = JSON.parseObject(result);
		assertEquals(false, o.getBoolean("success"));
		assertEquals(true, o.getBoolean("wserror"));
		assertEquals(msg, o.getString("msg"));
	}
}
