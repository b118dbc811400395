/*
 * Stand-in for the hospital's HTTP services (WCF JSON services, the platform services and the Java service), which cannot
 * be had here. It is not the real server: it listens on 127.0.0.1 on each port the app's addresses name, routes by port and
 * path (case-insensitive, as the .NET services are), and does the work from the request and the state it holds. Reference
 * data comes from the files in stubs/server/data. Each area's endpoints live in their own class, registered in start().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

	/** The ports of the addresses in Constants (and of the fixed-IP ones, which the tests point at 127.0.0.1). */
	public static final int[] PORTS = { 80, 8000, 8001, 8002, 8070, 8080, 8888 };

	public interface Route {
		/** Returns the reply body; a Reply for another status or type. */
		Object handle(Req req) throws Exception;
	}

	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public static final class Req {
		public final String method;
		/** The path as sent, without the query. */
		public final String path;
		/** Query and form parameters, keys matched ignoring case. */
		public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public final byte[] body;

		Req(String method, String path, byte[] body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}

		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(p(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The path segments after the routed prefix (for WCF stream endpoints that carry values in the path). */
		public List<String> segments() {
			List<String> out = new ArrayList<>();
			for (String s : path.split("/")) {
				if (!s.isEmpty()) {
					out.add(decode(s));
				}
			}
			return out;
		}
	}

	private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
	private static final List<HttpServer> SERVERS = new ArrayList<>();
	private static final List<String> LOG = new ArrayList<>();

	private StubServer() {
	}

	/** Registers a route; a path ending in "*" matches every path below it. */
	public static void route(int port, String path, Route r) {
		ROUTES.put(port + ":" + path.toLowerCase(), r);
	}

	/** Starts the server once per class loader; safe to call from every test. */
	public static synchronized void start() throws IOException {
		if (!SERVERS.isEmpty()) {
			return;
		}
		CoreRoutes.register();
		AccountRoutes.register();
		NineRoutes.register();
		BookingRoutes.register();
		ExpertRoutes.register();
		GuideRoutes.register();
		HealthRoutes.register();
		ToolsRoutes.register();
		FamilyRoutes.register();
		for (int port : PORTS) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			final int p = port;
			s.createContext("/", ex -> serve(p, ex));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server-" + p);
				t.setDaemon(true);
				return t;
			}));
			s.start();
			SERVERS.add(s);
		}
	}

	/** The requests served so far, as "METHOD port path?query". */
	public static synchronized List<String> log() {
		return new ArrayList<>(LOG);
	}

	private static void serve(int port, HttpExchange ex) throws IOException {
		try {
			String rawPath = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = readAll(ex.getRequestBody());
			Req req = new Req(ex.getRequestMethod(), decode(rawPath), body);
			parseForm(query, req.params);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().contains("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), req.params);
			}
			synchronized (StubServer.class) {
				LOG.add(ex.getRequestMethod() + " " + port + " " + rawPath + (query == null ? "" : "?" + query));
			}
			Route r = find(port, req.path);
			Object out;
			try {
				out = r == null ? new Reply(404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8))
						: r.handle(req);
			} catch (Answer a) {
				out = a.reply;
			}
			Reply reply = out instanceof Reply ? (Reply) out
					: new Reply(200, "application/json; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(reply.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		} finally {
			ex.close();
		}
	}

	private static Route find(int port, String path) {
		String key = port + ":" + path.toLowerCase();
		Route r = ROUTES.get(key);
		if (r != null) {
			return r;
		}
		String best = null;
		for (String k : ROUTES.keySet()) {
			if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1)) && (best == null || k.length() > best.length())) {
				best = k;
			}
		}
		return best == null ? null : ROUTES.get(best);
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			into.put(k, v);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// ---- reply shapes -------------------------------------------------------------------------------------------

	/** The WCF services' shape read by BaseEntity.parseResult: Code, Header, Data. */
	public static String wcf(Object data) {
		return wcf(0, "", data);
	}

	public static String wcf(int code, String errReason, Object data) {
		JSONObject header = new JSONObject(true);
		header.put("Action", "");
		header.put("ErrReason", errReason);
		header.put("RequestSeq", "");
		header.put("ServerCurTicks", System.currentTimeMillis());
		JSONObject o = new JSONObject(true);
		o.put("Code", code);
		o.put("Header", header);
		o.put("Data", data);
		return JSON.toJSONString(o);
	}

	/** The platform shape unwrapped by HttpClientForPlatformUtil: {"code":"0","data":…}. */
	public static String platform(Object data) {
		return platform("0", "", data);
	}

	public static String platform(String code, String errReason, Object data) {
		JSONObject header = new JSONObject(true);
		header.put("action", "");
		header.put("errreason", errReason);
		header.put("requestseq", "");
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("data", data);
		o.put("header", header);
		return JSON.toJSONString(o);
	}

	/** The Java service's shape read through HttpClientUtil: {"success":…, "msg":…, …}. */
	public static JSONObject java(boolean success, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("success", success);
		o.put("msg", msg);
		return o;
	}

	/** The platform shape's failure: code "1" and the reason. */
	public static String fail(String reason) {
		return platform("1", reason, null);
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---- the signed-in user -----------------------------------------------------------------------------------

	/** The reason given when the request's token names no signed-in user. */
	static final String SIGNED_OUT = "登录已失效，请重新登录";

	/** Ends a route at once with this reply. */
	private static final class Answer extends RuntimeException {
		final Object reply;

		Answer(Object reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	/** The user signed in with this token; when there is none, the route ends here with fail(SIGNED_OUT). */
	public static JSONObject signedIn(String token) {
		return signedIn(token, false);
	}

	/** The same for the WCF services, whose failure has their shape. */
	public static JSONObject signedInWcf(String token) {
		return signedIn(token, true);
	}

	private static JSONObject signedIn(String token, boolean wcf) {
		JSONObject u = Users.by("Token", token);
		if (u == null) {
			throw new Answer(wcf ? wcf(1, SIGNED_OUT, null) : fail(SIGNED_OUT));
		}
		return u;
	}

	// ---- lists --------------------------------------------------------------------------------------------------

	/** The objects of a JSON array; none for null. */
	public static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		if (a != null) {
			for (Object o : a) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** The first object whose value under key equals value, or null. */
	public static JSONObject byKey(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	/** Page index (from 1) of size rows; a page past the end is empty, a size of 0 or less means all rows. */
	public static <T> List<T> page(List<T> rows, int index, int size) {
		if (size <= 0) {
			return rows;
		}
		int from = (Math.max(index, 1) - 1) * size;
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	// ---- data files -------------------------------------------------------------------------------------------

	static Path dataDir() {
		String d = System.getProperty("stubs.data");
		return d != null ? Paths.get(d) : Paths.get("stubs", "server", "data");
	}

	public static String dataText(String name) {
		try {
			return new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stub data " + name, e);
		}
	}

	public static JSONArray dataArray(String name) {
		return JSON.parseArray(dataText(name));
	}

	public static JSONObject dataObject(String name) {
		return JSON.parseObject(dataText(name));
	}
}
