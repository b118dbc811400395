package cn.solvelia.jkdl.dz.ui.activity.message;

import java.net.URLEncoder;

import cn.solvelia.jkdl.dz.TestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import stubserver.Users;

/**
 * Another registered user's phone, for the message tests: it signs in on the stand-in (a token, as a login gives) and
 * calls the same message endpoints the app calls, so messages reach the user under test through the server.
 */
public final class OtherPhone {

	private static final String SSL = "http://app.hospital.example:8002/ssl.svc/";

	private OtherPhone() {
	}

	public static String sn(String phone) {
		return Users.by("Mobile", phone).getString("SN");
	}

	public static String name(String phone) {
		return Users.by("Mobile", phone).getString("RealName");
	}

	private static String token(String phone) {
		JSONObject u = Users.by("Mobile", phone);
		if (u.getString("Token") == null || u.getString("Token").isEmpty()) {
			u.put("Token", Users.newToken());
		}
		return u.getString("Token");
	}

	/** Sends a text from phone's user to the user with SN to; returns the reply. */
	public static JSONObject sendText(String phone, String to, String text) throws Exception {
		return TestSupport.get(SSL + "SubmitSms?Token=" + token(phone) + "&RecObject=" + to + "&Content="
				+ URLEncoder.encode(text, "UTF-8") + "&MsgType=1&ReqCount=1&BatchNumber=" + System.nanoTime());
	}

	/** Uploads a picture (type 2) or a voice clip (type 4) from phone's user to the user with SN to. */
	public static JSONObject sendFile(String phone, String to, int type, byte[] file, int during) throws Exception {
		String url = "http://app.hospital.example:8002/UploadService/SubmitMediaSMS/" + token(phone) + "/" + to + "/0/0/" + type
				+ "/" + (type == 4 ? "mp3" : "jpg") + "/" + during + "/" + file.length + "/" + System.nanoTime() + "/1";
		return JSON.parseObject(TestSupport.call(url, file), JSONObject.class);
	}

	/** Fetches (and so takes off the server) what waits for phone's user, as that user's other phone would. */
	public static void drain(String phone) throws Exception {
		TestSupport.call(SSL + "GetMessage?Token=" + token(phone), null);
	}
}
