/*
 * Part of the stand-in for the hospital's services (see StubServer): the family area. Each account's family members
 * (SZService GetHomeMemberListToDL / AddHomeMemberToDL / RemoveHomeMemberToDL), the outpatient cards the hospital holds per
 * ID card and their binding to a member (GetHomeMemberCardToDL / UpdateHomeMemberToDL), the applications other users made
 * to join a family (Java service si/family/replyappily) and the insurance card numbers of both sides of a family
 * relation (si/family/cardupdate). Seeded from data/family-*.json; changes are held here.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FamilyRoutes {

	private static final int PT = 8002;
	private static final int JAVA = 8080;

	/** Family members by the holder's ID card (users.json's idCard); the holder is not stored, he is put first when listed. */
	private static final Map<String, List<JSONObject>> FAMILIES = new LinkedHashMap<>();
	/**
	 * The hospital's outpatient cards by ID card: idcard, name, checking (the record is being checked), cards [{mzhm card
	 * number, brid patient id, brxz patient kind}]. An ID card not listed has no record.
	 */
	private static final List<JSONObject> RECORDS = new ArrayList<>();
	/**
	 * Applications to join a family: the applicant (f) and the addressee (t) by phone, tidcard the addressee's ID card,
	 * role the relation once accepted, status ("0" pending, "1" accepted, "5" refused).
	 */
	private static final List<JSONObject> APPLIES = new ArrayList<>();
	/** Family relations, both sides by archive number (StuNumber), with their insurance cards: fid, tid, fcard, tcard. */
	private static final List<JSONObject> MAPPINGS = new ArrayList<>();

	private FamilyRoutes() {
	}

	public static void register() {
		load();
		StubServer.route(PT, "/SZService.svc/GetHomeMemberListToDL", FamilyRoutes::list);
		StubServer.route(PT, "/SZService.svc/AddHomeMemberToDL", FamilyRoutes::add);
		StubServer.route(PT, "/SZService.svc/RemoveHomeMemberToDL", FamilyRoutes::remove);
		StubServer.route(PT, "/SZService.svc/GetHomeMemberCardToDL", FamilyRoutes::cards);
		StubServer.route(PT, "/SZService.svc/UpdateHomeMemberToDL", FamilyRoutes::bind);
		StubServer.route(JAVA, "/zhmhService/si/family/replyappily/*", FamilyRoutes::reply);
		StubServer.route(JAVA, "/zhmhService/si/family/cardupdate/*", FamilyRoutes::cardUpdate);
	}

	private static synchronized void load() {
		FAMILIES.clear();
		JSONObject fams = StubServer.dataObject("family-members.json");
		for (String master : fams.keySet()) {
			FAMILIES.put(master, StubServer.objects(fams.getJSONArray(master)));
		}
		fill(RECORDS, "family-cards.json");
		fill(APPLIES, "family-applies.json");
		for (JSONObject a : APPLIES) {
			a.put("status", "0");
		}
		fill(MAPPINGS, "family-mappings.json");
	}

	private static void fill(List<JSONObject> into, String file) {
		into.clear();
		into.addAll(StubServer.objects(StubServer.dataArray(file)));
	}

	private static String sexText(String code) {
		return "1".equals(code) ? "男" : "2".equals(code) ? "女" : code;
	}

	/** The account holder as a list entry (role "0"). */
	private static JSONObject holder(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("username", u.getString("RealName"));
		o.put("idcard", u.getString("idCard"));
		o.put("phonenum", u.getString("Mobile"));
		o.put("sex", sexText(u.getString("Sex")));
		o.put("birthday", u.getString("BirthDay"));
		o.put("role", "0");
		String card = u.getString("outpatientcard");
		o.put("outpatientcard", card == null ? "" : card);
		String brid = u.getString("patientid");
		o.put("brid", brid == null ? "" : brid);
		o.put("flag", card == null || card.isEmpty() ? "1" : "0");
		return o;
	}

	private static JSONObject member(List<JSONObject> family, String idcard) {
		if (family != null) {
			for (JSONObject m : family) {
				if (idcard.equalsIgnoreCase(m.getString("idcard"))) {
					return m;
				}
			}
		}
		return null;
	}

	private static JSONObject record(String idcard) {
		for (JSONObject r : RECORDS) {
			if (idcard.equalsIgnoreCase(r.getString("idcard"))) {
				return r;
			}
		}
		return null;
	}

	// GetHomeMemberListToDL?idcard=<account>: the holder first, then the members.
	private static synchronized Object list(StubServer.Req req) {
		JSONObject u = Users.by("idCard", req.p("idcard"));
		if (u == null) {
			return StubServer.fail("未找到该身份证号的用户");
		}
		JSONArray out = new JSONArray();
		out.add(holder(u));
		List<JSONObject> family = FAMILIES.get(u.getString("idCard"));
		if (family != null) {
			out.addAll(family);
		}
		return StubServer.platform(out);
	}

	// AddHomeMemberToDL?masteridcard&username&sex(1/2)&useridcard&userphone&userrole&userbirthday&checkcode
	private static synchronized Object add(StubServer.Req req) {
		JSONObject u = Users.by("idCard", req.p("masteridcard"));
		if (u == null) {
			return StubServer.fail("未找到户主信息");
		}
		String idcard = req.p("useridcard").trim();
		if (idcard.isEmpty() || req.p("username").trim().isEmpty()) {
			return StubServer.fail("姓名和身份证号不能为空");
		}
		if (idcard.equalsIgnoreCase(u.getString("idCard"))) {
			return StubServer.fail("家庭成员中不能添加自己");
		}
		String phone = req.p("userphone");
		if (!AccountRoutes.codeSent(phone, req.p("checkcode").trim())) {
			return StubServer.fail("验证码错误");
		}
		List<JSONObject> family = FAMILIES.computeIfAbsent(u.getString("idCard"), k -> new ArrayList<>());
		if (member(family, idcard) != null) {
			return StubServer.fail("该成员已在家庭中");
		}
		JSONObject m = new JSONObject(true);
		m.put("username", req.p("username").trim());
		m.put("idcard", idcard);
		m.put("phonenum", req.p("userphone"));
		m.put("sex", sexText(req.p("sex")));
		m.put("birthday", req.p("userbirthday"));
		m.put("role", req.p("userrole"));
		m.put("outpatientcard", "");
		m.put("brid", "");
		m.put("flag", "1");
		family.add(m);
		AccountRoutes.spendCode(phone);
		return StubServer.platform("");
	}

	// RemoveHomeMemberToDL?idcard=<member>: leaves every family that holds it.
	private static synchronized Object remove(StubServer.Req req) {
		String idcard = req.p("idcard");
		boolean gone = false;
		for (List<JSONObject> family : FAMILIES.values()) {
			JSONObject m = member(family, idcard);
			if (m != null) {
				family.remove(m);
				gone = true;
			}
		}
		return gone ? StubServer.platform("") : StubServer.fail("该家庭成员不存在");
	}

	// GetHomeMemberCardToDL?idcard&token&name&telphone: the hospital's cards for the member. One card is bound at once
	// (state "0"); several are listed to choose from (state "1"); "2" the record is being checked; "3" no record.
	private static synchronized Object cards(StubServer.Req req) {
		JSONObject u = StubServer.signedIn(req.p("token"));
		JSONObject data = new JSONObject(true);
		JSONObject r = record(req.p("idcard"));
		JSONArray cards = r == null ? new JSONArray() : r.getJSONArray("cards");
		if (r == null || !req.p("name").equals(r.getString("name"))) {
			data.put("state", "3");
		} else if (r.getBooleanValue("checking")) {
			data.put("state", "2");
		} else if (cards.size() == 1) {
			JSONObject m = member(FAMILIES.get(u.getString("idCard")), req.p("idcard"));
			if (m != null) {
				bindCard(m, cards.getJSONObject(0));
			}
			data.put("state", "0");
		} else {
			data.put("state", cards.isEmpty() ? "3" : "1");
		}
		data.put("cardlist", cards);
		return StubServer.platform(data);
	}

	private static void bindCard(JSONObject m, JSONObject card) {
		m.put("outpatientcard", card.getString("mzhm"));
		m.put("brid", card.getString("brid"));
		m.put("flag", "0");
	}

	// UpdateHomeMemberToDL?token&idcard&name&phonenum&outpatientcard&brid: binds one of the hospital's cards.
	private static synchronized Object bind(StubServer.Req req) {
		JSONObject u = StubServer.signedIn(req.p("token"));
		JSONObject m = member(FAMILIES.get(u.getString("idCard")), req.p("idcard"));
		if (m == null) {
			return StubServer.fail("该家庭成员不存在");
		}
		JSONObject r = record(req.p("idcard"));
		if (r != null) {
			for (Object o : r.getJSONArray("cards")) {
				JSONObject c = (JSONObject) o;
				if (req.p("outpatientcard").equals(c.getString("mzhm")) && req.p("brid").equals(c.getString("brid"))) {
					bindCard(m, c);
					return StubServer.platform("");
				}
			}
		}
		return StubServer.fail("该门诊号不属于此身份证");
	}

	/** The values after the routed prefix, empty ones kept (a card number may be empty). */
	private static List<String> values(StubServer.Req req, String prefix) {
		String rest = req.path.substring(req.path.toLowerCase().indexOf(prefix) + prefix.length());
		List<String> out = new ArrayList<>();
		for (String s : rest.split("/", -1)) {
			out.add(s);
		}
		return out;
	}

	// si/family/replyappily/{fmobilephone}/{tmobilephone}/{tidcard}/{status}/: "1" accepts (the applicant joins the
	// addressee's family), "5" refuses.
	private static synchronized Object reply(StubServer.Req req) {
		List<String> v = values(req, "/replyappily/");
		if (v.size() < 4 || !("1".equals(v.get(3)) || "5".equals(v.get(3)))) {
			return StubServer.java(false, "参数错误");
		}
		for (JSONObject a : APPLIES) {
			if ("0".equals(a.getString("status")) && v.get(0).equals(a.getString("fmobilephone"))
					&& v.get(1).equals(a.getString("tmobilephone")) && v.get(2).equalsIgnoreCase(a.getString("tidcard"))) {
				a.put("status", v.get(3));
				if ("1".equals(v.get(3))) {
					join(a);
				}
				return StubServer.java(true, "操作成功");
			}
		}
		return StubServer.java(false, "该申请不存在或已处理");
	}

	private static void join(JSONObject a) {
		JSONObject f = Users.by("Mobile", a.getString("fmobilephone"));
		JSONObject t = Users.by("Mobile", a.getString("tmobilephone"));
		List<JSONObject> family = FAMILIES.computeIfAbsent(a.getString("tidcard"), k -> new ArrayList<>());
		if (f != null && member(family, f.getString("idCard")) == null) {
			JSONObject m = holder(f);
			m.put("role", a.getString("role"));
			family.add(m);
		}
		if (f != null && t != null) {
			JSONObject map = new JSONObject(true);
			map.put("fid", f.getString("StuNumber"));
			map.put("tid", t.getString("StuNumber"));
			map.put("fcard", f.getString("medicalcard"));
			map.put("tcard", t.getString("medicalcard"));
			MAPPINGS.add(map);
		}
	}

	// si/family/cardupdate/{fid}/{tid}/{fcard}/{tcard}/{who}/: who "f" or "t" says whose card changed.
	private static synchronized Object cardUpdate(StubServer.Req req) {
		List<String> v = values(req, "/cardupdate/");
		if (v.size() < 5 || !("f".equals(v.get(4)) || "t".equals(v.get(4)))) {
			return StubServer.java(false, "参数错误");
		}
		for (JSONObject m : MAPPINGS) {
			if (v.get(0).equals(m.getString("fid")) && v.get(1).equals(m.getString("tid"))) {
				String key = v.get(4) + "card";
				String card = v.get(2 + ("f".equals(v.get(4)) ? 0 : 1));
				m.put(key, card);
				return StubServer.java(true, "卡号修改成功");
			}
		}
		return StubServer.java(false, "家庭关系不存在");
	}

	/** The card numbers the stand-in holds for a relation (fid/tid), or null. */
	public static synchronized JSONObject mapping(String fid, String tid) {
		for (JSONObject m : MAPPINGS) {
			if (fid.equals(m.getString("fid")) && tid.equals(m.getString("tid"))) {
				return (JSONObject) m.clone();
			}
		}
		return null;
	}
}
