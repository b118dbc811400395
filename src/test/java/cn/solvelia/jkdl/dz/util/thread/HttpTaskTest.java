package cn.solvelia.jkdl.dz.util.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.VersionEntity;
import cn.solvelia.jkdl.dz.http.request.CheckVersionRequest;
import cn.solvelia.jkdl.dz.http.request.UpdateUserLogoRequest;
import cn.solvelia.jkdl.dz.http.response.CheckVersionResponse;
import cn.solvelia.jkdl.dz.http.response.UpdateUserLogoResponse;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask.TaskError;
import stubserver.StubServer;

/** HttpTask, started as the screens start it (HttpManager.startRequest), against test-only paths of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	/** What the test routes received: query/form parameters, method and body of the last request. */
	private static final Map<String, String> sParams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static volatile String sMethod;
	private static volatile byte[] sBody;

	private final List<Message> mReceived = new ArrayList<>();
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		StubServer.route(8002, "/ssl.svc/infratests/version", req -> {
			record(req);
			return StubServer.wcf("{\"Name\":\"v2\",\"Code\":\"12\",\"UpdateType\":2,\"Memo\":\"a;b\",\"URL\":\"http://x/app.apk\"}");
		});
		StubServer.route(8002, "/infratests/upload", req -> {
			record(req);
			return StubServer.wcf(null);
		});
		StubServer.route(8002, "/ssl.svc/infratests/error", req -> new StubServer.Reply(500, "text/plain", "down".getBytes()));
		StubServer.route(8002, "/ssl.svc/infratests/badjson", req -> "<html>not json</html>");
		mApp = RuntimeEnvironment.getApplication();
		// a listener registered as BaseActivity registers its own (the looper recycles the message after it, so keep a copy)
		BroadcastManager manager = new BroadcastManager(mApp, new int[] { BroadcastManager.ACTION_HTTP_REQUEST });
		manager.setBroadcastListener(msg -> mReceived.add(Message.obtain(msg)));
	}

	private static void record(StubServer.Req req) {
		synchronized (sParams) {
			sParams.clear();
			sParams.putAll(req.params);
		}
		sMethod = req.method;
		sBody = req.body;
	}

	/** Starts the request through HttpManager and returns the code-3 message the listener got. */
	private Message send(HttpRequest request, HttpResponse response) {
		mReceived.clear();
		HttpManager.startRequest(mApp, request, response);
		TestSupport.idleUntil(() -> !mReceived.isEmpty());
		return mReceived.get(0);
	}

	@Test
	public void getParsesReplyIntoEntityAndBroadcastsIt() {
		CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, "tok-1");
		request.setUrl("infratests/version");
		Message msg = send(request, new CheckVersionResponse(true));

		assertEquals(BroadcastManager.ACTION_HTTP_REQUEST, msg.what);
		CheckVersionResponse response = (CheckVersionResponse) msg.obj;
		assertTrue(response.isHomeCheck());
		assertEquals(TaskError.NONE, response.getTaskError());
		assertEquals("GET", sMethod);
		assertEquals("tok-1", sParams.get("Token"));
		assertEquals("2", sParams.get("OS"));
		VersionEntity entity = (VersionEntity) response.getBaseEntity();
		assertEquals(0, entity.getCode());
		assertEquals("12", entity.getVersionCode());
		assertEquals(2, entity.getUpdateType());
		assertEquals("a;b", entity.getMemo());
		assertEquals("http://x/app.apk", entity.getUrl());
	}

	@Test
	public void postSendsTheFileBytes() throws Exception {
		byte[] bytes = new byte[10000];
		new Random(7).nextBytes(bytes);
		File file = File.createTempFile("logo", ".jpg");
		Files.write(file.toPath(), bytes);
		UpdateUserLogoRequest request = new UpdateUserLogoRequest(BaseEntity.class, mApp, file.getPath(), "5");
		request.setUrl("infratests/upload");
		HttpResponse response = (HttpResponse) send(request, new UpdateUserLogoResponse()).obj;

		assertEquals(TaskError.NONE, response.getTaskError());
		assertEquals("POST", sMethod);
		assertArrayEquals(bytes, sBody);
		assertEquals(0, response.getBaseEntity().getCode());
	}

	@Test
	public void failuresSetTheirTaskError() {
		String serviceException = mApp.getString(R.string.service_exception);
		CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, "tok-1");

		request.setUrl("infratests/error");
		HttpResponse response = (HttpResponse) send(request, new CheckVersionResponse(false)).obj;
		assertEquals(TaskError.SERVER_NO_RESPONSE, response.getTaskError());
		assertEquals(serviceException, response.getTaskErrorMessage());

		request.setUrl("infratests/badjson");
		response = (HttpResponse) send(request, new CheckVersionResponse(false)).obj;
		assertEquals(TaskError.SERVER_DATA_EXCEPTION, response.getTaskError());
		assertEquals(serviceException, response.getTaskErrorMessage());

		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		response = (HttpResponse) send(request, new CheckVersionResponse(false)).obj;
		assertEquals(TaskError.NETWORK_NOT_OPEN, response.getTaskError());
		assertEquals(mApp.getString(R.string.unavailable_network), response.getTaskErrorMessage());
	}
}
