/*
 * Part of the stand-in for the hospital's services (see StubServer): the account area. Login and the profile of the
 * registered users (Users), SMS codes and registration, the forgotten password sent by SMS, the password and the bound
 * phone, the binding of an outpatient card against the hospital's patient records (data/account-patients.json), the
 * avatar upload and its picture, feedback, and the client version check (data/account-version.json) with the package it
 * offers for download. The SMS the stand-in "sends" are kept per phone so that a test can read them as a phone would.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {

	private static final int PT = 8002;
	private static final int JAVA = 8080;
	private static final int FILES = 8000;

	/**
	 * The client version the stand-in offers, from data/account-version.json: Latest (newest), Minimum (oldest still
	 * allowed; an older client must update), Memo, URL of the package. Test-settable: a test that needs another update
	 * type may put a changed copy here and must put the old object back when done.
	 */
	public static volatile JSONObject version;

	/**
	 * The hospital's patient records, looked up when a profile binds its outpatient card: idcard, name, checking (the
	 * record is being checked), cards [{brid patient id, mzhm card number, stunumber archive number}]. An ID card not
	 * listed has no record.
	 */
	private static final List<JSONObject> PATIENTS = new ArrayList<>();
	/** The last SMS code sent to each phone. */
	private static final Map<String, String> CODES = new HashMap<>();
	/** The SMS sent to each phone, oldest first. */
	private static final Map<String, List<String>> SMS = new HashMap<>();
	/** Feedback received: SN, Title, message, time. */
	private static final List<JSONObject> FEEDBACK = new ArrayList<>();
	/** Uploaded avatars by SN. */
	private static final Map<String, byte[]> AVATARS = new HashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static int sLastId = 5000;

	private AccountRoutes() {
	}

	public static void register() {
		load();
		String bs = "/BSoftNew.svc/";
		StubServer.route(PT, bs + "Login", AccountRoutes::login);
		StubServer.route(PT, bs + "GetMobileCheckCode", AccountRoutes::checkCode);
		StubServer.route(PT, bs + "AddMobileUser", AccountRoutes::addMobileUser);
		StubServer.route(PT, bs + "GetUserPassword", AccountRoutes::getUserPassword);
		StubServer.route(PT, bs + "CheckToken", AccountRoutes::checkToken);
		StubServer.route(PT, bs + "UpdatePatientInfo", AccountRoutes::updatePassword);
		StubServer.route(PT, "/SZService.svc/UpdatePatientInfoToDL", AccountRoutes::updatePatient);
		StubServer.route(PT, "/ssl.svc/FindPassword", AccountRoutes::findPassword);
		StubServer.route(PT, "/ssl.svc/GetVersion", AccountRoutes::getVersion);
		StubServer.route(PT, "/ssl.svc/GetUserInfo", AccountRoutes::getUserInfo);
		StubServer.route(PT, "/ssl.svc/UpdateUserInfo", AccountRoutes::updateUserInfo);
		StubServer.route(PT, "/DCS.svc/SetFeedback", AccountRoutes::feedback);
		StubServer.route(PT, "/UploadService/UpdateUserLogo/*", AccountRoutes::updateLogo);
		StubServer.route(PT, "/MS.svc/GetImage", AccountRoutes::avatarImage);
		StubServer.route(JAVA, "/zhmhService/activate/regPerson", AccountRoutes::regPerson);
		StubServer.route(FILES, "/apk/pub.apk", req -> new StubServer.Reply(200, "application/vnd.android.package-archive",
				packageBytes()));
	}

	private static synchronized void load() {
		version = StubServer.dataObject("account-version.json");
		PATIENTS.clear();
		PATIENTS.addAll(StubServer.objects(StubServer.dataArray("account-patients.json")));
	}

	// ---- what the tests may look at or set up -------------------------------------------------------------------

	/** The SMS sent to this phone so far, oldest first. */
	public static synchronized List<String> sms(String mobile) {
		List<String> l = SMS.get(mobile);
		return l == null ? new ArrayList<>() : new ArrayList<>(l);
	}

	/** The feedback received so far. */
	public static synchronized List<JSONObject> feedback() {
		return new ArrayList<>(FEEDBACK);
	}

	/** The avatar uploaded for this SN, or null. */
	public static synchronized byte[] avatar(String sn) {
		return AVATARS.get(sn);
	}

	/** Whether code is the last SMS code sent to this phone and not spent yet. */
	static synchronized boolean codeSent(String mobile, String code) {
		return code.equals(CODES.get(mobile));
	}

	/** Spends the phone's SMS code: a code serves one registration or one family addition. */
	static synchronized void spendCode(String mobile) {
		CODES.remove(mobile);
	}

	/** Registers a patient account (user type 2) for this phone with nothing else filled in, as AddMobileUser does. */
	public static JSONObject newUser(String mobile, String password) {
		int id;
		synchronized (AccountRoutes.class) {
			id = ++sLastId;
		}
		JSONObject u = new JSONObject(true);
		u.put("UserID", String.valueOf(id));
		u.put("userid", String.valueOf(id));
		u.put("SN", String.format("200000%04d", id));
		u.put("Token", "");
		u.put("UserType", 2);
		u.put("UserName", mobile);
		u.put("Mobile", mobile);
		u.put("Password", password);
		u.put("RealName", "");
		u.put("Sex", "");
		u.put("BirthDay", "");
		u.put("idCard", "");
		u.put("OrgCode", "440304001");
		u.put("patientid", "P" + id);
		u.put("StuCode", "");
		u.put("StuNumber", "");
		u.put("outpatientcard", "");
		u.put("medicalcard", "");
		u.put("CardNumber", "");
		return Users.add(u);
	}

	// ---- login, registration, password -------------------------------------------------------------------------

	private static Object login(StubServer.Req req) {
		String name = req.p("username").trim();
		JSONObject u = Users.by("UserName", name);
		if (u == null) {
			u = Users.by("Mobile", name);
		}
		if (u == null || !u.getString("Password").equals(req.p("password"))) {
			return StubServer.fail("用户名或密码错误");
		}
		synchronized (Users.class) {
			if (empty(u.getString("Token"))) {
				u.put("Token", Users.newToken());
			}
		}
		return StubServer.platform(person(u));
	}

	private static Object checkCode(StubServer.Req req) {
		String mobile = req.p("mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.fail("手机号码格式不正确");
		}
		String code = String.format("%04d", RANDOM.nextInt(10000));
		synchronized (AccountRoutes.class) {
			CODES.put(mobile, code);
		}
		sendSms(mobile, "您的验证码是" + code + "，请勿告诉他人。");
		JSONObject data = new JSONObject();
		data.put("checkcode", code);
		return StubServer.platform(data);
	}

	private static Object addMobileUser(StubServer.Req req) {
		String mobile = req.p("mobile").trim();
		if (Users.by("Mobile", mobile) != null || Users.by("UserName", mobile) != null) {
			return StubServer.fail("该手机号已注册");
		}
		if (!codeSent(mobile, req.p("checkcode").trim())) {
			return StubServer.fail("验证码错误");
		}
		spendCode(mobile);
		newUser(mobile, req.p("password"));
		return StubServer.platform(new JSONObject());
	}

	private static Object getUserPassword(StubServer.Req req) {
		String mobile = req.p("mobile").trim();
		JSONObject u = Users.by("Mobile", mobile);
		if (u == null) {
			return StubServer.fail("该手机号未注册");
		}
		sendSms(mobile, "您的登录密码是" + u.getString("Password") + "，请妥善保管。");
		return StubServer.platform(new JSONObject());
	}

	private static Object findPassword(StubServer.Req req) {
		String mobile = req.p("Mobile").trim();
		JSONObject u = Users.by("Mobile", mobile);
		if (u == null || !req.p("OrgCode").trim().equals(u.getString("OrgCode"))) {
			return StubServer.wcf(1, "机构编号或手机号不正确", null);
		}
		sendSms(mobile, "您的登录密码是" + u.getString("Password") + "，请妥善保管。");
		return StubServer.wcf(null);
	}

	private static Object regPerson(StubServer.Req req) {
		String username = req.p("username").trim();
		if (empty(username) || Users.by("UserName", username) != null || Users.by("Mobile", username) != null) {
			return StubServer.java(false, "该用户名已注册").toJSONString();
		}
		JSONObject u = newUser(username, req.p("password"));
		synchronized (Users.class) {
			u.put("Mobile", req.p("mobile"));
			u.put("RealName", req.p("name"));
			u.put("BirthDay", req.p("birthday"));
			u.put("idCard", req.p("idcard"));
			u.put("Sex", req.p("sex"));
			if (!empty(req.p("orgcode"))) {
				u.put("OrgCode", req.p("orgcode"));
			}
			u.put("ClassName", req.p("className"));
		}
		return StubServer.java(true, "注册成功，请登录").toJSONString();
	}

	private static Object updatePassword(StubServer.Req req) {
		JSONObject u = StubServer.signedIn(req.p("token"));
		if (empty(req.p("password"))) {
			return StubServer.fail("密码不能为空");
		}
		synchronized (Users.class) {
			u.put("Password", req.p("password"));
		}
		return StubServer.platform(person(u));
	}

	// ---- profile -------------------------------------------------------------------------------------------------

	private static Object checkToken(StubServer.Req req) {
		JSONObject u = StubServer.signedIn(req.p("Token"));
		return StubServer.platform(person(u));
	}

	private static Object getUserInfo(StubServer.Req req) {
		JSONObject u = StubServer.signedInWcf(req.p("Token"));
		return StubServer.wcf(person(u));
	}

	private static Object updateUserInfo(StubServer.Req req) {
		JSONObject u = StubServer.signedInWcf(req.p("Token"));
		if (!u.getString("Password").equals(req.p("password"))) {
			return StubServer.wcf(1, "密码错误", null);
		}
		String mobile = req.p("mobile").trim();
		JSONObject other = Users.by("Mobile", mobile);
		if (other != null && other != u) {
			return StubServer.wcf(1, "该手机号已被绑定", null);
		}
		synchronized (Users.class) {
			u.put("Mobile", mobile);
		}
		return StubServer.wcf(person(u));
	}

	/**
	 * SZService UpdatePatientInfoToDL. flag 0: look the stored name and ID card up in the hospital's records; one card is
	 * bound at once, several are listed in cardNumber as "brid-card-archive,…" for the user to choose, "2" means the
	 * record is being checked and "3" that there is none. flag 1: bind the chosen card. No flag: update name, ID card
	 * and sex (and the archive number, when sent).
	 */
	private static Object updatePatient(StubServer.Req req) {
		JSONObject u = StubServer.signedIn(req.p("token"));
		String flag = req.p("flag");
		JSONObject data = new JSONObject(true);
		if ("0".equals(flag)) {
			JSONObject rec = record(req.p("idCard"), req.p("patientName"));
			JSONArray cards = rec == null ? new JSONArray() : rec.getJSONArray("cards");
			if (rec != null && cards.size() == 1) {
				bind(u, cards.getJSONObject(0));
				data.put("cardNumber", "");
			} else if (cards.size() > 1) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < cards.size(); i++) {
					JSONObject c = cards.getJSONObject(i);
					sb.append(i == 0 ? "" : ",").append(c.getString("brid")).append('-').append(c.getString("mzhm"))
							.append('-').append(c.getString("stunumber"));
				}
				data.put("cardNumber", sb.toString());
			} else {
				data.put("cardNumber", rec != null && rec.getBooleanValue("checking") ? "2" : "3");
			}
			data.put("StuCode", u.getString("StuCode"));
			data.put("outpatientcard", u.getString("outpatientcard"));
			data.put("StuNumber", u.getString("StuNumber"));
			return StubServer.platform(data);
		}
		if ("1".equals(flag)) {
			JSONObject rec = record(req.p("idCard"), req.p("patientname"));
			JSONObject chosen = null;
			for (int i = 0; rec != null && i < rec.getJSONArray("cards").size(); i++) {
				JSONObject c = rec.getJSONArray("cards").getJSONObject(i);
				if (c.getString("brid").equals(req.p("personIdCard")) && c.getString("mzhm").equals(req.p("outpatientCard"))) {
					chosen = c;
				}
			}
			if (chosen == null) {
				return StubServer.fail("未找到该门诊卡");
			}
			bind(u, chosen);
			data.put("issuccess", "1");
			return StubServer.platform(data);
		}
		synchronized (Users.class) {
			if (req.params.containsKey("patientName")) {
				u.put("RealName", req.p("patientName"));
			}
			if (req.params.containsKey("idCard")) {
				u.put("idCard", req.p("idCard"));
			}
			if (req.params.containsKey("sex")) {
				u.put("Sex", req.p("sex"));
			}
			if (req.params.containsKey("stunumber")) {
				u.put("StuNumber", req.p("stunumber"));
			}
		}
		data.put("issuccess", "1");
		return StubServer.platform(data);
	}

	private static JSONObject record(String idCard, String name) {
		for (JSONObject p : PATIENTS) {
			if (p.getString("idcard").equalsIgnoreCase(idCard.trim()) && p.getString("name").equals(name.trim())) {
				return p;
			}
		}
		return null;
	}

	private static void bind(JSONObject u, JSONObject card) {
		synchronized (Users.class) {
			u.put("StuCode", card.getString("brid"));
			u.put("outpatientcard", card.getString("mzhm"));
			u.put("StuNumber", card.getString("stunumber"));
		}
	}

	/** UploadService/UpdateUserLogo/{token}/{length}/{SN}/jpg with the picture as the body. */
	private static Object updateLogo(StubServer.Req req) {
		List<String> s = req.segments();
		int i = 0;
		while (i < s.size() && !s.get(i).equalsIgnoreCase("UpdateUserLogo")) {
			i++;
		}
		JSONObject u = StubServer.signedInWcf(i + 3 < s.size() ? s.get(i + 1) : "");
		if (!u.getString("SN").equals(s.get(i + 3))) {
			return StubServer.wcf(1, StubServer.SIGNED_OUT, null);
		}
		if (req.body.length == 0) {
			return StubServer.wcf(1, "图片为空", null);
		}
		synchronized (AccountRoutes.class) {
			AVATARS.put(u.getString("SN"), req.body);
		}
		return StubServer.wcf(null);
	}

	/** MS.svc/GetImage?TagID=SN&Type=2: the avatar uploaded for that SN. */
	private static Object avatarImage(StubServer.Req req) {
		byte[] b = avatar(req.p("TagID"));
		if (b == null) {
			return new StubServer.Reply(404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
		}
		return new StubServer.Reply(200, "image/jpeg", b);
	}

	private static Object feedback(StubServer.Req req) {
		JSONObject u = StubServer.signedInWcf(req.p("token"));
		if (empty(req.p("message").trim())) {
			return StubServer.wcf(1, "反馈内容不能为空", null);
		}
		JSONObject f = new JSONObject(true);
		f.put("SN", u.getString("SN"));
		f.put("Title", req.p("Title"));
		f.put("message", req.p("message"));
		f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		synchronized (AccountRoutes.class) {
			FEEDBACK.add(f);
		}
		return StubServer.wcf(null);
	}

	// ---- version -------------------------------------------------------------------------------------------------

	/** UpdateType 1 when the client is older than Minimum, 2 when older than Latest, else 0. */
	private static Object getVersion(StubServer.Req req) {
		JSONObject v = version;
		String client = req.p("ClientVer");
		int type = compare(client, v.getString("Minimum")) < 0 ? 1 : compare(client, v.getString("Latest")) < 0 ? 2 : 0;
		JSONObject data = new JSONObject(true);
		data.put("ID", v.getString("ID"));
		data.put("Name", v.getString("Name") + " " + v.getString("Latest"));
		data.put("Code", v.getString("Code"));
		data.put("Memo", v.getString("Memo"));
		data.put("UpdateType", type);
		data.put("URL", v.getString("URL"));
		return StubServer.wcf(data);
	}

	private static int compare(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The package of the newest version, as served for download (a stand-in: its bytes name the version). */
	public static byte[] packageBytes() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			sb.append("stand-in package of version ").append(version.getString("Latest")).append('\n');
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	// ---- helpers -------------------------------------------------------------------------------------------------

	/** The user as the app reads it, with the server clock. */
	private static JSONObject person(JSONObject u) {
		JSONObject p;
		synchronized (Users.class) {
			p = new JSONObject(true);
			p.putAll(u);
		}
		p.put("ServerCurTicks", System.currentTimeMillis());
		return p;
	}

	private static synchronized void sendSms(String mobile, String text) {
		SMS.computeIfAbsent(mobile, k -> new ArrayList<>()).add(text);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
