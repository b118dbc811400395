/*
 * Part of the stand-in for the hospital's services (see StubServer): the in-app messages of ssl.svc and UploadService
 * (new-message count, fetching, sending text and media, deleting), the pictures and voice clips sent with them, and the
 * splash picture the message service fetches at night. Each user has a mailbox: a message sent to a registered user's
 * SN goes to that user, GetMessage hands out the ones not yet handed out, and a delete hides them from that user only.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CoreRoutes {

	private static final int PORT = 8002;

	/** One message as the server holds it: the keys the app reads, and who has it and who deleted it. */
	private static final class Msg {
		final JSONObject data = new JSONObject(true);
		boolean handedOut;
		final Set<String> deletedFor = new HashSet<>();

		String sender() {
			return data.getString("SenderSN");
		}

		String receiver() {
			return data.getString("ReceiverSN");
		}
	}

	private static final List<Msg> MESSAGES = new ArrayList<>();
	/** The uploaded pictures and voice clips by TagID. */
	private static final Map<String, byte[]> MEDIA = new HashMap<>();
	private static long sLastId;
	private static long sLastBatch;

	private CoreRoutes() {
	}

	public static void register() {
		StubServer.route(PORT, "/ssl.svc/NMC2", CoreRoutes::newMessageCount);
		StubServer.route(PORT, "/ssl.svc/GetMessage", CoreRoutes::getMessage);
		StubServer.route(PORT, "/ssl.svc/SubmitSms", CoreRoutes::submitSms);
		StubServer.route(PORT, "/UploadService/SubmitMediaSMS/*", CoreRoutes::submitMedia);
		StubServer.route(PORT, "/ssl.svc/DeleteUserMessage", CoreRoutes::deleteMessage);
		StubServer.route(PORT, "/ssl.svc/GetImage", req -> media(req.p("TagID"), "image/jpeg"));
		StubServer.route(PORT, "/ssl.svc/GetAudio", req -> media(req.p("TagID"), "audio/amr"));
		StubServer.route(PORT, "/ssl.svc/NeedLoadImage", CoreRoutes::needLoadImage);
		StubServer.route(PORT, "/ssl.svc/GetLoadImage", CoreRoutes::loadImage);
	}

	// ---- what the tests may look at: the messages a user holds on the server --------------------------------------

	/** The messages the user with this SN sent or received and has not deleted, oldest first, as the app reads them. */
	public static synchronized List<JSONObject> mailbox(String sn) {
		List<JSONObject> out = new ArrayList<>();
		for (Msg m : MESSAGES) {
			if ((sn.equals(m.sender()) || sn.equals(m.receiver())) && !m.deletedFor.contains(sn)) {
				out.add(m.data);
			}
		}
		return out;
	}

	/**
	 * What the hospital's back office does (no app calls it): the public account of data/core-public.json sends a text to
	 * the user with this SN.
	 */
	public static synchronized void publish(String toSn, String text) {
		JSONObject account = StubServer.dataObject("core-public.json");
		store(account, Users.by("SN", toSn), 1, text, 0, null, null);
	}

	// ---- endpoints ----------------------------------------------------------------------------------------------------

	/** NMC2?sn=: how many messages wait for this user (top-level "C"). */
	private static synchronized Object newMessageCount(StubServer.Req req) {
		int count = 0;
		for (Msg m : MESSAGES) {
			if (waitsFor(m, req.p("sn"))) {
				count++;
			}
		}
		JSONObject o = JSON.parseObject(StubServer.wcf(null));
		o.put("C", count);
		return o.toJSONString();
	}

	/** GetMessage?Token=: hands out, once, the messages that wait for the user. */
	private static synchronized Object getMessage(StubServer.Req req) {
		JSONObject user = StubServer.signedInWcf(req.p("Token"));
		List<JSONObject> out = new ArrayList<>();
		for (Msg m : MESSAGES) {
			if (waitsFor(m, user.getString("SN"))) {
				m.handedOut = true;
				out.add(m.data);
			}
		}
		return StubServer.wcf(out);
	}

	/** SubmitSms?Token=&RecObject=&Content=&MsgType=&BatchNumber=&ReqCount=: a text to another user. */
	private static synchronized Object submitSms(StubServer.Req req) {
		return send(req.p("Token"), req.p("RecObject"), req.i("MsgType", 1), req.p("Content"),
				Long.parseLong(req.p("BatchNumber").isEmpty() ? "0" : req.p("BatchNumber")), null, null);
	}

	/**
	 * UploadService/SubmitMediaSMS/{token}/{RecObject}/0/0/{MsgType}/{FileType}/{During}/{MsLength}/{BatchNumber}/{ReqCount},
	 * the file in the body. The content the message carries (and the TagID answered, which the app keeps as the content)
	 * is the picture's tag, or "during,tag" for a voice clip.
	 */
	private static synchronized Object submitMedia(StubServer.Req req) {
		List<String> s = req.segments();
		if (s.size() < 12) {
			return StubServer.wcf(1, "参数错误", null);
		}
		if (req.body.length == 0 || req.body.length != Long.parseLong(s.get(9))) {
			return StubServer.wcf(4, "文件上传不完整", null);
		}
		int msgType = Integer.parseInt(s.get(6));
		return send(s.get(2), s.get(3), msgType, null, Long.parseLong(s.get(10)), req.body, s.get(8));
	}

	private static Object send(String token, String recObject, int msgType, String content, long clientBatch, byte[] file,
			String during) {
		JSONObject sender = StubServer.signedInWcf(token);
		JSONObject receiver = Users.by("SN", recObject);
		if (receiver == null) {
			return StubServer.wcf(2, "接收人不存在", null);
		}
		if (file == null && (content == null || content.trim().isEmpty())) {
			return StubServer.wcf(3, "消息内容为空", null);
		}
		Msg m = store(sender, receiver, msgType, content, clientBatch, file, during);
		JSONObject result = new JSONObject(true);
		result.put("TagID", file != null ? m.data.getString("SmsContent") : "");
		result.put("TCount", "1");
		result.put("FCount", "0");
		result.put("BatchNumber", m.data.getLongValue("BatchNumber"));
		return StubServer.wcf(result);
	}

	private static Msg store(JSONObject sender, JSONObject receiver, int msgType, String content, long clientBatch, byte[] file,
			String during) {
		// a resend of a message already received answers as the first time
		Msg m = null;
		for (Msg x : MESSAGES) {
			if (clientBatch != 0 && x.sender().equals(sender.getString("SN"))
					&& x.data.getLongValue("ClientBatchNumber") == clientBatch) {
				m = x;
			}
		}
		if (m == null) {
			m = new Msg();
			long id = ++sLastId;
			if (file != null) {
				String tag = "M" + id;
				MEDIA.put(tag, file);
				content = msgType == 4 ? during + "," + tag : tag;
			}
			sLastBatch = Math.max(System.currentTimeMillis(), sLastBatch + 1);
			m.data.put("ID", id);
			m.data.put("SendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			m.data.put("SmsContent", content);
			m.data.put("SenderSN", sender.getString("SN"));
			m.data.put("SenderName", sender.getString("RealName"));
			m.data.put("ReceiverSN", receiver.getString("SN"));
			m.data.put("ReceiverName", receiver.getString("RealName"));
			m.data.put("ReceiverState", 0);
			m.data.put("MsgType", msgType);
			m.data.put("BatchNumber", sLastBatch);
			m.data.put("ClientBatchNumber", clientBatch);
			MESSAGES.add(m);
		}
		return m;
	}

	/** DeleteUserMessage?Token=&SN=&BatchNumber=: hides one message (0: the whole conversation with SN) from the user. */
	private static synchronized Object deleteMessage(StubServer.Req req) {
		JSONObject user = StubServer.signedInWcf(req.p("Token"));
		String me = user.getString("SN");
		String other = req.p("SN");
		long batch = Long.parseLong(req.p("BatchNumber").isEmpty() ? "0" : req.p("BatchNumber"));
		for (Msg m : MESSAGES) {
			boolean between = me.equals(m.sender()) && other.equals(m.receiver())
					|| other.equals(m.sender()) && me.equals(m.receiver());
			if (between && (batch == 0 || m.data.getLongValue("BatchNumber") == batch
					|| me.equals(m.sender()) && m.data.getLongValue("ClientBatchNumber") == batch)) {
				m.deletedFor.add(me);
			}
		}
		return StubServer.wcf(null);
	}

	private static boolean waitsFor(Msg m, String sn) {
		return !m.handedOut && sn.equals(m.receiver()) && !m.deletedFor.contains(sn);
	}

	private static synchronized Object media(String tag, String type) {
		byte[] b = MEDIA.get(tag);
		if (b == null) {
			return new StubServer.Reply(404, "text/plain", ("no file " + tag).getBytes(StandardCharsets.UTF_8));
		}
		return new StubServer.Reply(200, type, b);
	}

	// ---- the splash picture (data/core-splash.json) -----------------------------------------------------------------

	private static JSONObject splash(int type) {
		for (Object o : StubServer.dataArray("core-splash.json")) {
			if (((JSONObject) o).getIntValue("Type") == type) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** NeedLoadImage?Type=&Date=: Need 1 when the splash picture of that type changed after Date (ms). */
	private static Object needLoadImage(StubServer.Req req) throws Exception {
		JSONObject s = splash(req.i("Type", 2));
		long since = Long.parseLong(req.p("Date").isEmpty() ? "0" : req.p("Date"));
		boolean need = s != null
				&& new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.getString("Updated")).getTime() > since;
		JSONObject o = JSON.parseObject(StubServer.wcf(null));
		o.put("Need", need ? 1 : 0);
		return o.toJSONString();
	}

	/** GetLoadImage?Type=: the splash picture. */
	private static Object loadImage(StubServer.Req req) {
		JSONObject s = splash(req.i("Type", 2));
		if (s == null) {
			return new StubServer.Reply(404, "text/plain", new byte[0]);
		}
		return new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(s.getString("Png")));
	}
}
