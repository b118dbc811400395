/*
 * Starts a CheckVersionRequest through HttpManager.startRequest and checks the TaskError and
 * message on the HttpResponse broadcast back. The cases are a 500 reply, a body that is not JSON,
 * and no active network. setUp adds two routes on port 8002 and registers a listener for
 * ACTION_HTTP_REQUEST that copies each message into mReceived. send clears that list, starts the
 * request and waits for the first message.
 */
package cn.solvelia.jkdl.dz.util.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.VersionEntity;
import cn.solvelia.jkdl.dz.http.request.CheckVersionRequest;
import cn.solvelia.jkdl.dz.http.response.CheckVersionResponse;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpManager;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask.TaskError;
import stubserver.StubServer;

/** HttpTask's error paths, started as the screens start it (HttpManager.startRequest), against test-only paths. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	/**
	 * Copies of every broadcast message received, in order; send reads only the first.
	 */
	private final List<Message> mReceived = new ArrayList<>();
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// A 500 status with a plain-text body.
		StubServer.route(8002, "/ssl.svc/infratests/error", req -> new StubServer.Reply(500, "text/plain", "down".getBytes()));
		// Status is fine but the body is HTML, so only parsing can fail.
		StubServer.route(8002, "/ssl.svc/infratests/badjson", req -> "<html>not json</html>");
		mApp = RuntimeEnvironment.getApplication();
		// a listener registered as BaseActivity registers its own (the looper recycles the message after it, so keep a copy)
		BroadcastManager manager = new BroadcastManager(mApp, new int[] { BroadcastManager.ACTION_HTTP_REQUEST });
		manager.setBroadcastListener(msg -> mReceived.add(Message.obtain(msg)));
	}

	/** Starts the request through HttpManager and returns the response the listener got. */
	private HttpResponse send(CheckVersionRequest request) {
		mReceived.clear();
		// The response object given here is the one that must parse the reply.
		HttpManager.startRequest(mApp, request, new CheckVersionResponse(false));
		// The request runs off the main thread and its result arrives as a broadcast, so this
		// waits for the listener.
		TestSupport.idleUntil(() -> !mReceived.isEmpty());
		// The message's obj carries the HttpResponse, with its TaskError set.
		return (HttpResponse) mReceived.get(0).obj;
	}

	@Test
	public void failuresSetTheirTaskError() {
		String serviceException = mApp.getString(R.string.service_exception);
		// One request is reused; setUrl only changes the path for each case.
		CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, "tok-1");

		request.setUrl("infratests/error");
		HttpResponse response = send(request);
		// A 500 status maps to SERVER_NO_RESPONSE.
		assertEquals(TaskError.SERVER_NO_RESPONSE, response.getTaskError());
		assertEquals(serviceException, response.getTaskErrorMessage());

		request.setUrl("infratests/badjson");
		response = send(request);
		// A body that cannot be parsed maps to SERVER_DATA_EXCEPTION but shows the same message.
		assertEquals(TaskError.SERVER_DATA_EXCEPTION, response.getTaskError());
		assertEquals(serviceException, response.getTaskErrorMessage());

		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the network stays in effect for the rest of the test, so this case runs last.
		shadowOf(cm).setActiveNetworkInfo(null);
		response = send(request);
		// Here the network check gives NETWORK_NOT_OPEN with the unavailable_network message.
		assertEquals(TaskError.NETWORK_NOT_OPEN, response.getTaskError());
		assertEquals(mApp.getString(R.string.unavailable_network), response.getTaskErrorMessage());
	}
}
