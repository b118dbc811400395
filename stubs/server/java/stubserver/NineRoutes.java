/*
 * Part of the stand-in for the hospital's services (see StubServer): the address book and the doctor lookup (SSL.svc
 * GetXXTTelBook / GetDeptTeacher / GetSmsDept, DCS.svc AddContact / OpContact / DeleteContact, bsoft.svc
 * GetHospitalListByCode), the outpatient visits and the patient account on the test server (listMapMzJzls.do,
 * getMzJzlsByBrbh.do, getMzbrzhBySfzh.do) and the lab records (listPtLabrecordByUserid.do, listPtLabdetailByLrdh.do).
 * Hospitals, departments, doctors, visits, accounts and lab records come from data/nine-*.json; the address book is
 * seeded from data/nine-contacts.json and changed here by add, accept and delete.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class NineRoutes {

	/** Constants.HOST_ADDRESS */
	private static final int PT = 8002;
	/** Constants.Address, the test server */
	private static final int TEST = 80;

	/** Address-book entries: ID, From (SN of who asked), To (SN of who was asked), State ("0" asked, "1" agreed), RealName, Mobile. */
	private static final List<JSONObject> CONTACTS = new ArrayList<>();
	private static int sNextId = 1;

	private NineRoutes() {
	}

	public static void register() {
		load();
		StubServer.route(PT, "/SSL.svc/GetXXTTelBook", NineRoutes::telBook);
		// ContactsVerifyActivity builds HOST_ADDRESS + "/SSL.svc/…"
		StubServer.route(PT, "//SSL.svc/GetXXTTelBook", NineRoutes::telBook);
		StubServer.route(PT, "/DCS.svc/AddContact", NineRoutes::addContact);
		StubServer.route(PT, "/DCS.svc/OpContact", NineRoutes::opContact);
		StubServer.route(PT, "/DCS.svc/DeleteContact", NineRoutes::deleteContact);
		StubServer.route(PT, "/SSL.svc/GetDeptTeacher", NineRoutes::doctors);
		StubServer.route(PT, "/SSL.svc/GetSmsDept", NineRoutes::departments);
		StubServer.route(PT, "/bsoft.svc/GetHospitalListByCode", NineRoutes::hospitals);
		StubServer.route(TEST, "/listMapMzJzls.do", NineRoutes::visits);
		StubServer.route(TEST, "/getMzJzlsByBrbh.do", NineRoutes::visit);
		StubServer.route(TEST, "/getMzbrzhBySfzh.do", NineRoutes::account);
		StubServer.route(PT, "/listPtLabrecordByUserid.do", NineRoutes::labRecords);
		StubServer.route(PT, "/listPtLabdetailByLrdh.do", NineRoutes::labDetails);
	}

	private static synchronized void load() {
		CONTACTS.clear();
		for (Object o : StubServer.dataArray("nine-contacts.json")) {
			JSONObject c = (JSONObject) o;
			c.put("ID", String.valueOf(sNextId++));
			CONTACTS.add(c);
		}
	}

	/** A person by SN: a registered user, else a doctor of the data file, else null. */
	private static JSONObject person(String sn) {
		JSONObject u = Users.by("SN", sn);
		if (u != null) {
			return u;
		}
		for (Object o : StubServer.dataArray("nine-doctors.json")) {
			if (sn.equals(((JSONObject) o).getString("SN"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static String deptName(String deptSn) {
		for (Object o : StubServer.dataArray("nine-depts.json")) {
			if (((JSONObject) o).getString("SN").equals(deptSn)) {
				return ((JSONObject) o).getString("Name");
			}
		}
		return "";
	}

	/** The other party of an address-book entry, as a Linkman (ID is the entry's). */
	private static JSONObject linkman(JSONObject c, String mySn) {
		String other = mySn.equals(c.getString("From")) ? c.getString("To") : c.getString("From");
		JSONObject p = person(other);
		JSONObject l = new JSONObject(true);
		l.put("ID", c.getString("ID"));
		l.put("SN", other);
		l.put("RealName", p != null ? p.getString("RealName") : c.getString("RealName"));
		l.put("Mobile", p != null ? p.getString("Mobile") : c.getString("Mobile"));
		l.put("Sex", p != null ? p.getString("Sex") : "");
		l.put("DeptName", p != null && p.containsKey("DeptSN") ? deptName(p.getString("DeptSN")) : "");
		l.put("Status", c.getString("State"));
		return l;
	}

	/** The entry between two people, either way round, or null. */
	private static JSONObject between(String a, String b) {
		for (JSONObject c : CONTACTS) {
			if (a.equals(c.getString("From")) && b.equals(c.getString("To"))
					|| b.equals(c.getString("From")) && a.equals(c.getString("To"))) {
				return c;
			}
		}
		return null;
	}

	// ---- address book ------------------------------------------------------------------------------------------

	/**
	 * state 1: the user's contacts, as {"ContactList":[…]}; state 0: the requests waiting for the user's agreement, as a
	 * plain list (the two screens that call it read these two shapes).
	 */
	private static synchronized Object telBook(StubServer.Req req) {
		JSONObject me = StubServer.signedIn(req.p("token"));
		String sn = me.getString("SN");
		boolean agreed = !"0".equals(req.p("state"));
		JSONArray list = new JSONArray();
		for (JSONObject c : CONTACTS) {
			if (agreed ? "1".equals(c.getString("State")) && (sn.equals(c.getString("From")) || sn.equals(c.getString("To")))
					: "0".equals(c.getString("State")) && sn.equals(c.getString("To"))) {
				list.add(linkman(c, sn));
			}
		}
		if (!agreed) {
			return StubServer.platform(list);
		}
		JSONObject data = new JSONObject(true);
		data.put("ContactList", list);
		return StubServer.platform(data);
	}

	/** Asks newSN to become the user's contact; the entry waits in state 0 until newSN agrees. */
	private static synchronized Object addContact(StubServer.Req req) {
		JSONObject me = StubServer.signedIn(req.p("token"));
		String sn = me.getString("SN");
		String to = req.p("newSN");
		if (to.isEmpty() || person(to) == null && req.p("realName").isEmpty()) {
			return StubServer.fail("联系人不存在");
		}
		if (to.equals(sn)) {
			return StubServer.fail("不能添加自己");
		}
		JSONObject old = between(sn, to);
		if (old != null) {
			return StubServer.fail("1".equals(old.getString("State")) ? "对方已在通讯录中" : "已发送过验证请求，请等待对方通过");
		}
		JSONObject c = new JSONObject(true);
		c.put("From", sn);
		c.put("To", to);
		c.put("State", "1".equals(req.p("state")) ? "1" : "0");
		c.put("RealName", req.p("realName"));
		c.put("Mobile", req.p("Mobile"));
		c.put("ID", String.valueOf(sNextId++));
		CONTACTS.add(c);
		return StubServer.platform(c.getString("ID"));
	}

	/** Answers a request: State 1 agrees (both now hold each other), any other state refuses and drops it. */
	private static synchronized Object opContact(StubServer.Req req) {
		JSONObject c = StubServer.byKey(CONTACTS, "ID", req.p("id"));
		if (c == null || !"0".equals(c.getString("State"))) {
			return StubServer.fail("该验证请求不存在");
		}
		if ("1".equals(req.p("State"))) {
			c.put("State", "1");
		} else {
			CONTACTS.remove(c);
		}
		return StubServer.platform(c.getString("ID"));
	}

	private static synchronized Object deleteContact(StubServer.Req req) {
		JSONObject me = StubServer.signedIn(req.p("token"));
		String sn = me.getString("SN");
		JSONObject c = StubServer.byKey(CONTACTS, "ID", req.p("id"));
		if (c == null || !sn.equals(c.getString("From")) && !sn.equals(c.getString("To"))) {
			return StubServer.fail("联系人不存在");
		}
		CONTACTS.remove(c);
		return StubServer.platform(c.getString("ID"));
	}

	// ---- doctor lookup -----------------------------------------------------------------------------------------

	/** The doctors of a hospital (orgCode), of one department when DeptSN is given; Status/ID tell the user's entry with each. */
	private static synchronized Object doctors(StubServer.Req req) {
		JSONObject me = StubServer.signedIn(req.p("token"));
		String dept = req.p("DeptSN");
		JSONArray list = new JSONArray();
		for (Object o : StubServer.dataArray("nine-doctors.json")) {
			JSONObject d = (JSONObject) o;
			if (!d.getString("OrgCode").equals(req.p("orgCode")) || !dept.isEmpty() && !dept.equals(d.getString("DeptSN"))) {
				continue;
			}
			JSONObject l = new JSONObject(true);
			l.put("SN", d.getString("SN"));
			l.put("RealName", d.getString("RealName"));
			l.put("PYCode", d.getString("PYCode"));
			l.put("Sex", d.getString("Sex"));
			l.put("Mobile", d.getString("Mobile"));
			l.put("DeptName", deptName(d.getString("DeptSN")));
			l.put("Resident", d.getString("Resident"));
			JSONObject c = between(me.getString("SN"), d.getString("SN"));
			if (c != null) {
				l.put("ID", c.getString("ID"));
				l.put("Status", c.getString("State"));
			}
			list.add(l);
		}
		return StubServer.platform(list);
	}

	private static Object departments(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		JSONArray list = new JSONArray();
		for (Object o : StubServer.dataArray("nine-depts.json")) {
			if (((JSONObject) o).getString("OrgCode").equals(req.p("orgCode"))) {
				list.add(o);
			}
		}
		return StubServer.platform(list);
	}

	/** Hospitals of an area code ("0" for all) whose name holds name, one page of pagesize. */
	private static Object hospitals(StubServer.Req req) {
		String code = req.p("code");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject h : StubServer.objects(StubServer.dataArray("nine-hospitals.json"))) {
			if (("0".equals(code) || code.isEmpty() || code.equals(h.getString("code"))) && h.getString("name").contains(req.p("name"))) {
				all.add(h);
			}
		}
		return StubServer.platform(StubServer.page(all, req.i("pageindex", 1), req.i("pagesize", 15)));
	}

	// ---- visits and account (test server) --------------------------------------------------------------------

	/** The visits of an ID card, newest first, without their prescriptions and charges. */
	private static Object visits(StubServer.Req req) {
		String sfzh = req.p("sfzh");
		if (sfzh.isEmpty()) {
			return StubServer.fail("身份证号不能为空");
		}
		List<JSONObject> list = new ArrayList<>();
		for (Object o : StubServer.dataArray("nine-visits.json")) {
			JSONObject v = (JSONObject) o;
			if (sfzh.equalsIgnoreCase(v.getString("sfzh"))) {
				v.remove("mzcfs");
				v.remove("mzczs");
				list.add(v);
			}
		}
		list.sort((a, b) -> b.getString("zdsj").compareTo(a.getString("zdsj")));
		return StubServer.platform(list);
	}

	private static Object visit(StubServer.Req req) {
		for (Object o : StubServer.dataArray("nine-visits.json")) {
			if (((JSONObject) o).getString("jzxh").equals(req.p("jzxh").trim())) {
				return StubServer.platform(o);
			}
		}
		return StubServer.fail("没有该就诊记录");
	}

	/** The patient account of an ID card; ljfy is the sum of the charges of the card holder's visits. */
	private static Object account(StubServer.Req req) {
		String sfzh = req.p("sfzh");
		for (Object o : StubServer.dataArray("nine-accounts.json")) {
			JSONObject a = (JSONObject) o;
			if (!sfzh.isEmpty() && sfzh.equalsIgnoreCase(a.getString("sfzh"))) {
				BigDecimal cost = BigDecimal.ZERO.setScale(2);
				for (Object v : StubServer.dataArray("nine-visits.json")) {
					if (sfzh.equalsIgnoreCase(((JSONObject) v).getString("sfzh"))) {
						for (Object f : ((JSONObject) v).getJSONArray("mzczs")) {
							cost = cost.add(new BigDecimal(((JSONObject) f).getString("fyje")));
						}
					}
				}
				a.put("ljfy", cost.toPlainString());
				return StubServer.platform(a);
			}
		}
		return StubServer.fail("没有该病人的账户");
	}

	// ---- lab records ------------------------------------------------------------------------------------------

	/** A patient's lab records whose name holds lrname, newest first, page pageNo of pageSize (an empty list past the end). */
	private static Object labRecords(StubServer.Req req) {
		String userid = req.p("userid");
		if (userid.isEmpty()) {
			return StubServer.fail("用户编号不能为空");
		}
		List<JSONObject> all = new ArrayList<>();
		for (Object o : StubServer.dataArray("nine-labs.json")) {
			JSONObject r = (JSONObject) o;
			if (userid.equals(r.getString("userid")) && r.getString("lrname").contains(req.p("lrname"))) {
				r.remove("details");
				all.add(r);
			}
		}
		all.sort((a, b) -> b.getString("lrchecktime").compareTo(a.getString("lrchecktime")));
		return StubServer.platform(StubServer.page(all, req.i("pageNo", 1), req.i("pageSize", 10)));
	}

	private static Object labDetails(StubServer.Req req) {
		for (Object o : StubServer.dataArray("nine-labs.json")) {
			JSONObject r = (JSONObject) o;
			if (r.getString("lrdh").equals(req.p("lrdh"))) {
				return StubServer.platform(r.getJSONArray("details"));
			}
		}
		return StubServer.fail("没有该检验单");
	}
}
