/*
 * Part of the stand-in server (see StubServer): the registered users, shared by every area. Seeded from data/users.json;
 * registration adds to it. A user is a JSON object whose keys are the ones the app reads (PersonEntity and friends).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Users {

	private static final List<JSONObject> USERS = new ArrayList<>();

	private Users() {
	}

	private static synchronized void load() {
		if (USERS.isEmpty()) {
			for (Object o : StubServer.dataArray("users.json")) {
				USERS.add((JSONObject) o);
			}
		}
	}

	/** The user whose value under key (ignoring case of the key) equals value, or null. */
	public static synchronized JSONObject by(String key, String value) {
		load();
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JSONObject u : USERS) {
			for (String k : u.keySet()) {
				if (k.equalsIgnoreCase(key) && value.equals(u.getString(k))) {
					return u;
				}
			}
		}
		return null;
	}

	public static synchronized JSONObject add(JSONObject u) {
		load();
		USERS.add(u);
		return u;
	}

	public static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
