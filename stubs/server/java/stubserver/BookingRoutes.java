/*
 * Part of the stand-in for the hospital's services (see StubServer): booking. Hospitals, departments, doctors and their
 * schedules come from data/booking-*.json; the schedules' days count from today and become dates at request time. Every
 * time point of a schedule day is one number source; an order takes it, a cancel gives it back. Payment is billing:
 * a transaction can be opened, but it stays unpaid.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BookingRoutes {

	/** HOST_DL_HOSPITAL: http://app.hospital.example:8001/bsapp/bsws.asmx/ */
	private static final int HOSPITAL_PORT = 8001;
	private static final String HOSPITAL = "/bsapp/bsws.asmx/";
	/** HOST_DL_PT / HOST_ADDRESS + SZService.svc, and HOST_TF_HOSPITAL: port 8002 */
	private static final int PT_PORT = 8002;
	/** Constants.HZQY: http://app.hospital.example:8000/Hosintro/images/pos/ */
	private static final int POS_PORT = 8000;

	/** The doctor id of a department's ordinary (平诊) schedule. */
	private static final String ORDINARY = "平诊";

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final Pattern SOURCE_ID = Pattern.compile("S(\\d+)-(\\d{8})-(\\d{4})");

	/** Taken sources: source id → order id. */
	private static final Map<String, String> TAKEN = new LinkedHashMap<>();
	/** Orders by id, in booking order; the key "owner" (the booking account's ID card) is never sent. */
	private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
	/** Payment transactions by TransId. */
	private static final Map<String, JSONObject> TRANS = new LinkedHashMap<>();
	private static int seq = 1000;

	private BookingRoutes() {
	}

	public static void register() {
		h("gethospitallist", BookingRoutes::hospitals);
		h("getdeptgroup", BookingRoutes::deptGroups);
		h("getdeptlist", BookingRoutes::depts);
		h("getdoctorlists", BookingRoutes::doctorLists);
		h("getdoctorlist", BookingRoutes::doctorListOld);
		h("getdoctordate", BookingRoutes::doctorDates);
		h("getnumsource", BookingRoutes::numSources);
		h("addorder", BookingRoutes::addOrder);
		h("getuserorderlist", BookingRoutes::orderList);
		h("cancelorder", BookingRoutes::cancelOrder);
		StubServer.route(PT_PORT, "/HospitalService.svc/FindDoctor", BookingRoutes::findDoctor);
		StubServer.route(PT_PORT, "/SZService.svc/GetTreatmentPos", BookingRoutes::treatmentPos);
		StubServer.route(POS_PORT, "/Hosintro/images/pos/*", BookingRoutes::posImage);
		// billing: a payment transaction can be opened, but it never becomes paid
		StubServer.route(PT_PORT, "/SZService.svc/Payment", BookingRoutes::payment);
		StubServer.route(PT_PORT, "/SZService.svc/QuerySingleOrder", BookingRoutes::querySingleOrder);
	}

	private static void h(String name, StubServer.Route r) {
		StubServer.route(HOSPITAL_PORT, HOSPITAL + name, r);
	}

	// ---- reference data -----------------------------------------------------------------------------------

	private static List<JSONObject> depts() {
		return StubServer.objects(StubServer.dataArray("booking-depts.json"));
	}

	private static List<JSONObject> doctors() {
		return StubServer.objects(StubServer.dataArray("booking-doctors.json"));
	}

	private static List<JSONObject> schedules() {
		return StubServer.objects(StubServer.dataArray("booking-schedules.json"));
	}

	private static String hospitalName(String id) {
		JSONObject h = StubServer.byKey(StubServer.objects(StubServer.dataArray("booking-hospitals.json")), "id", id);
		return h == null ? "" : h.getString("name");
	}

	/** Matches a name or its pinyin initials against typed search text. */
	private static boolean matches(JSONObject o, String text) {
		return text.isEmpty() || o.getString("name").contains(text) || o.getString("spell").startsWith(text.toLowerCase());
	}

	// ---- number sources -----------------------------------------------------------------------------------

	/** One number source: schedule index, date, time. */
	private static final class Source {
		final int sched;
		final JSONObject s;
		final LocalDate date;
		final String time;

		Source(int sched, JSONObject s, LocalDate date, String time) {
			this.sched = sched;
			this.s = s;
			this.date = date;
			this.time = time;
		}

		String id() {
			return "S" + sched + "-" + date.format(DAY_ID) + "-" + time.replace(":", "");
		}

		String btime() {
			return date.format(DAY) + " " + time + ":00";
		}

		boolean past() {
			return !LocalDateTime.parse(btime().replace(' ', 'T')).isAfter(LocalDateTime.now());
		}

		boolean free() {
			return !TAKEN.containsKey(id()) && !past();
		}

		String money() {
			return String.valueOf(Integer.parseInt(s.getString("ghf")) + Integer.parseInt(s.getString("zlf"))
					+ Integer.parseInt(s.getString("zjfy")));
		}
	}

	/** The sources of every schedule day from today on. */
	private static List<Source> sources() {
		List<Source> out = new ArrayList<>();
		List<JSONObject> all = schedules();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < all.size(); i++) {
			JSONObject s = all.get(i);
			for (Object d : s.getJSONArray("days")) {
				for (Object t : s.getJSONArray("times")) {
					out.add(new Source(i, s, today.plusDays(((Number) d).longValue()), (String) t));
				}
			}
		}
		return out;
	}

	/** dept "" = any; doctor "" = any expert, "平诊" = the ordinary schedule, else that doctor; date null = any. */
	private static List<Source> sources(String dept, String doctor, LocalDate date) {
		List<Source> out = new ArrayList<>();
		for (Source src : sources()) {
			String d = src.s.getString("doctor");
			if ((dept.isEmpty() || dept.equals(src.s.getString("dept")))
					&& (doctor.isEmpty() ? !ORDINARY.equals(d) : doctor.equals(d))
					&& (date == null || date.equals(src.date))) {
				out.add(src);
			}
		}
		return out;
	}

	private static int freeCount(List<Source> l) {
		int n = 0;
		for (Source s : l) {
			if (s.free()) {
				n++;
			}
		}
		return n;
	}

	private static Source source(String id) {
		Matcher m = SOURCE_ID.matcher(id);
		if (!m.matches()) {
			return null;
		}
		for (Source s : sources()) {
			if (s.id().equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static LocalDate date(String s) {
		try {
			return s.isEmpty() ? null : LocalDate.parse(s, DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- booking endpoints ---------------------------------------------------------------------------------

	/** id, pageindex, pagesize → [{id, name}] */
	private static Object hospitals(StubServer.Req req) {
		return StubServer.platform(StubServer.page(StubServer.dataArray("booking-hospitals.json"), req.i("pageindex", 1),
				req.i("pagesize", 500)));
	}

	/** regtype → [{ksdm, ksmc, bzxx, plsx}] */
	private static synchronized Object deptGroups(StubServer.Req req) {
		return StubServer.platform(StubServer.dataArray("booking-deptgroups.json"));
	}

	/**
	 * uid (hospital), deptgroup, regtype ("3" experts, "1" ordinary, none = any), deptspell → [{id, name, havedoctor,
	 * address}]; havedoctor "1" when a schedule of that kind still has a free source.
	 */
	private static synchronized Object depts(StubServer.Req req) {
		String group = req.p("deptgroup");
		String spell = req.p("deptspell");
		String regtype = req.p("regtype");
		JSONArray out = new JSONArray();
		for (JSONObject d : depts()) {
			if (!d.getString("hospital").equals(req.p("uid")) || !group.isEmpty() && !group.equals(d.getString("group"))
					|| !matches(d, spell)) {
				continue;
			}
			int free;
			if ("3".equals(regtype)) {
				free = freeCount(sources(d.getString("id"), "", null));
			} else if ("1".equals(regtype)) {
				free = freeCount(sources(d.getString("id"), ORDINARY, null));
			} else {
				free = freeCount(sources(d.getString("id"), "", null)) + freeCount(sources(d.getString("id"), ORDINARY, null));
			}
			JSONObject o = new JSONObject(true);
			o.put("id", d.getString("id"));
			o.put("name", d.getString("name"));
			o.put("havedoctor", free > 0 ? "1" : "0");
			o.put("address", d.getString("address"));
			out.add(o);
		}
		return StubServer.platform(StubServer.page(out, req.i("pageindex", 1), req.i("pagesize", 500)));
	}

	/** deptid, regdate, spell → [{id, name, leftnum, sex, ksmc, ksdm, address}] (with a date: the doctors on duty then) */
	private static synchronized Object doctorLists(StubServer.Req req) {
		String dept = req.p("deptid");
		LocalDate day = date(req.p("regdate"));
		JSONArray out = new JSONArray();
		for (JSONObject doc : doctors()) {
			JSONObject d = StubServer.byKey(depts(), "id", doc.getString("dept"));
			if (!"0".equals(d.getString("hospital")) || !dept.isEmpty() && !dept.equals(doc.getString("dept"))
					|| !matches(doc, req.p("spell"))) {
				continue;
			}
			List<Source> own = sources(doc.getString("dept"), doc.getString("id"), day);
			if (day != null && own.isEmpty()) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("id", doc.getString("id"));
			o.put("name", doc.getString("name"));
			o.put("leftnum", String.valueOf(freeCount(own)));
			o.put("sex", doc.getString("sex"));
			o.put("ksmc", d.getString("name"));
			o.put("ksdm", d.getString("id"));
			o.put("address", d.getString("address"));
			out.add(o);
		}
		return StubServer.platform(StubServer.page(out, req.i("pageindex", 1), req.i("pagesize", 500)));
	}

	/** The old flow's duty list of a doctor between two dates: [{id, date, money}], id = the getnumsource key. */
	private static JSONArray duties(JSONObject doc, LocalDate from, LocalDate to) {
		TreeSet<LocalDate> days = new TreeSet<>();
		String money = "";
		for (Source s : sources(doc.getString("dept"), doc.getString("id"), null)) {
			if ((from == null || !s.date.isBefore(from)) && (to == null || !s.date.isAfter(to))) {
				days.add(s.date);
				money = s.money();
			}
		}
		JSONArray out = new JSONArray();
		for (LocalDate day : days) {
			JSONObject o = new JSONObject(true);
			o.put("id", "3|" + doc.getString("dept") + "|" + doc.getString("id") + "|" + day.format(DAY));
			o.put("date", day.format(DAY));
			o.put("money", money);
			out.add(o);
		}
		return out;
	}

	private static int dutyFree(JSONObject doc, LocalDate from, LocalDate to) {
		int n = 0;
		for (Source s : sources(doc.getString("dept"), doc.getString("id"), null)) {
			if ((from == null || !s.date.isBefore(from)) && (to == null || !s.date.isAfter(to)) && s.free()) {
				n++;
			}
		}
		return n;
	}

	/** Old flow: uid, deptid, bdate, edate, pageindex, pagesize → [{id, name, intro, level, leftnum:int, dutyinfo:[…]}] */
	private static synchronized Object doctorListOld(StubServer.Req req) {
		LocalDate from = date(req.p("bdate"));
		LocalDate to = date(req.p("edate"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject doc : doctors()) {
			JSONObject d = StubServer.byKey(depts(), "id", doc.getString("dept"));
			if (!d.getString("hospital").equals(req.p("uid")) || !doc.getString("dept").equals(req.p("deptid"))) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("id", doc.getString("id"));
			o.put("name", doc.getString("name"));
			o.put("intro", doc.getString("intro"));
			o.put("level", doc.getString("level"));
			o.put("leftnum", dutyFree(doc, from, to));
			o.put("dutyinfo", duties(doc, from, to));
			out.add(o);
		}
		return StubServer.platform(StubServer.page(out, req.i("pageindex", 1), req.i("pagesize", 500)));
	}

	/** POST form FindDoctor = {"deptl1code","deptl2name","hospitalid","keys","pageindex","pagesize"} → the entity's own keys */
	private static synchronized Object findDoctor(StubServer.Req req) {
		JSONObject q = JSON.parseObject(req.p("FindDoctor"));
		if (q == null) {
			return StubServer.fail("参数错误");
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject doc : doctors()) {
			JSONObject d = StubServer.byKey(depts(), "id", doc.getString("dept"));
			String keys = q.getString("keys") == null ? "" : q.getString("keys");
			if (!d.getString("hospital").equals(q.getString("hospitalid")) || !doc.getString("dept").equals(q.getString("deptl1code"))
					|| !matches(doc, keys)) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("doctorId", doc.getString("id"));
			o.put("name", doc.getString("name"));
			o.put("description", doc.getString("intro"));
			o.put("professionalGrade", doc.getString("level"));
			o.put("workTime", doc.getString("level"));
			o.put("totalResourceNumber", dutyFree(doc, LocalDate.now(), LocalDate.now().plusMonths(1)));
			o.put("dutyinfo", duties(doc, LocalDate.now(), LocalDate.now().plusMonths(1)).toJSONString());
			out.add(o);
		}
		return StubServer.platform(StubServer.page(out, q.getIntValue("pageindex"), q.getIntValue("pagesize")));
	}

	/** deptid, doctorid ("" any expert, "平诊", or a doctor) → [{date}] of the days from today on with a free source */
	private static synchronized Object doctorDates(StubServer.Req req) {
		TreeSet<LocalDate> days = new TreeSet<>();
		for (Source s : sources(req.p("deptid"), req.p("doctorid"), null)) {
			if (s.free()) {
				days.add(s.date);
			}
		}
		JSONArray out = new JSONArray();
		for (LocalDate d : days) {
			JSONObject o = new JSONObject(true);
			o.put("date", d.format(DAY));
			out.add(o);
		}
		return StubServer.platform(out);
	}

	/**
	 * schids = "3|dept|doctor|date" (the new flow builds it; the old flow's duty id is the same key) → [{id, btime,
	 * status "0" free / "1" taken, leftnum, ghf, zlf, zjfy, money, jzwz, hzqy}]
	 */
	private static synchronized Object numSources(StubServer.Req req) {
		String[] k = req.p("schids").split("\\|", -1);
		if (k.length != 4 || date(k[3]) == null) {
			return StubServer.fail("排班不存在");
		}
		JSONObject dept = StubServer.byKey(depts(), "id", k[1]);
		if (dept == null) {
			return StubServer.fail("排班不存在");
		}
		JSONArray out = new JSONArray();
		for (Source s : sources(k[1], k[2], date(k[3]))) {
			boolean free = s.free();
			JSONObject o = new JSONObject(true);
			o.put("id", s.id());
			o.put("btime", s.btime());
			o.put("status", free ? "0" : "1");
			o.put("leftnum", free ? "1" : "0");
			o.put("ghf", s.s.getString("ghf"));
			o.put("zlf", s.s.getString("zlf"));
			o.put("zjfy", s.s.getString("zjfy"));
			o.put("money", s.money());
			o.put("jzwz", dept.getString("address"));
			o.put("hzqy", dept.getString("hzqy"));
			out.add(o);
		}
		return StubServer.platform(out);
	}

	/**
	 * New flow: uid, sourceid, id (patient ID card), Patientname, Tel, Patientid, jzwz, fbrid, fsfzh, flxdh (the account);
	 * old flow: username, id, uid, sourceId. Takes the source and records the order (reviewed at once: state 102).
	 */
	private static synchronized Object addOrder(StubServer.Req req) {
		String idcard = req.p("id");
		String name = req.p("Patientname").isEmpty() ? req.p("username") : req.p("Patientname");
		if (idcard.isEmpty()) {
			return StubServer.fail("就诊人身份证号不能为空");
		}
		if (name.isEmpty()) {
			return StubServer.fail("就诊人姓名不能为空");
		}
		Source s = source(req.p("sourceid"));
		if (s == null || s.past()) {
			return StubServer.fail("号源不存在");
		}
		if (TAKEN.containsKey(s.id())) {
			return StubServer.fail("该号源已被预约");
		}
		JSONObject dept = StubServer.byKey(depts(), "id", s.s.getString("dept"));
		JSONObject doc = StubServer.byKey(doctors(), "id", s.s.getString("doctor"));
		String owner = req.p("fsfzh").isEmpty() ? idcard : req.p("fsfzh");
		JSONObject account = Users.by("idCard", owner);
		String tel = req.p("Tel");
		if (tel.isEmpty() && account != null && owner.equals(idcard)) {
			tel = account.getString("Mobile");
		}
		int n = ++seq;
		JSONObject o = new JSONObject(true);
		o.put("id", "O" + n);
		o.put("state", "102");
		o.put("date", now());
		o.put("docname", doc == null ? "" : doc.getString("name"));
		o.put("depname", dept.getString("name"));
		o.put("money", s.money());
		o.put("patientname", name);
		o.put("patientid", req.p("Patientid"));
		o.put("patientidcard", idcard);
		o.put("tel", tel);
		o.put("btime", s.btime());
		o.put("cancel", "1");
		o.put("paystate", "0");
		o.put("ddbh", "YY" + LocalDate.now().format(DAY_ID) + n);
		o.put("jzwz", req.p("jzwz").isEmpty() ? dept.getString("address") : req.p("jzwz"));
		o.put("hzqy", dept.getString("hzqy"));
		o.put("hisname", hospitalName(dept.getString("hospital")));
		o.put("ghf", s.s.getString("ghf"));
		o.put("zlf", s.s.getString("zlf"));
		o.put("zjfy", s.s.getString("zjfy"));
		o.put("source", s.id());
		o.put("owner", owner);
		ORDERS.put(o.getString("id"), o);
		TAKEN.put(s.id(), o.getString("id"));
		return StubServer.platform(o.getString("id"));
	}

	private static boolean ownedBy(JSONObject o, String idcard) {
		return !idcard.isEmpty() && (idcard.equals(o.getString("owner")) || idcard.equals(o.getString("patientidcard")));
	}

	private static JSONObject view(JSONObject o) {
		JSONObject v = (JSONObject) o.clone();
		v.remove("owner");
		v.remove("source");
		return v;
	}

	/** id (ID card), bdate, edate (booking day, yyyy-MM-dd) → the orders booked by or for that person, newest first */
	private static synchronized Object orderList(StubServer.Req req) {
		LocalDate from = date(req.p("bdate"));
		LocalDate to = date(req.p("edate"));
		if (req.p("id").isEmpty()) {
			return StubServer.fail("身份证号不能为空");
		}
		JSONArray out = new JSONArray();
		for (JSONObject o : ORDERS.values()) {
			LocalDate booked = LocalDate.parse(o.getString("date").substring(0, 10), DAY);
			if (ownedBy(o, req.p("id")) && (from == null || !booked.isBefore(from)) && (to == null || !booked.isAfter(to))) {
				out.add(0, view(o));
			}
		}
		return StubServer.platform(out);
	}

	/** id (order), Idcardno, Patientid, Patientname, Tel, Flag "201", pouser → cancels and frees the source */
	private static synchronized Object cancelOrder(StubServer.Req req) {
		JSONObject o = ORDERS.get(req.p("id"));
		if (o == null || !ownedBy(o, req.p("Idcardno"))) {
			return StubServer.fail("订单不存在");
		}
		if (!"201".equals(req.p("Flag"))) {
			return StubServer.fail("不支持的操作");
		}
		if (!"1".equals(o.getString("cancel"))) {
			return StubServer.fail("该订单不能取消");
		}
		o.put("state", "202");
		o.put("cancel", "0");
		TAKEN.remove(o.getString("source"));
		return StubServer.platform(o.getString("id"));
	}

	// ---- waiting area ---------------------------------------------------------------------------------------

	/** hzqy → {"PICPATH": file} */
	private static Object treatmentPos(StubServer.Req req) {
		JSONObject a = StubServer.byKey(StubServer.objects(StubServer.dataArray("booking-waitingareas.json")), "hzqy", req.p("hzqy"));
		if (a == null) {
			return StubServer.fail("暂无候诊区信息");
		}
		JSONObject o = new JSONObject(true);
		o.put("PICPATH", a.getString("PICPATH"));
		return StubServer.platform(o);
	}

	private static Object posImage(StubServer.Req req) throws Exception {
		List<String> seg = req.segments();
		String name = seg.get(seg.size() - 1);
		Path p = StubServer.dataDir().resolve("booking-pos").resolve(name);
		if (name.contains("..") || !Files.isRegularFile(p)) {
			return new StubServer.Reply(404, "text/plain", new byte[0]);
		}
		return new StubServer.Reply(200, "image/png", Files.readAllBytes(p));
	}

	// ---- payment (billing: stays unpaid) ---------------------------------------------------------------------

	/** id, ddbh, … jylx → {MerSign, TransId, MerchantId, ChrCode, Reserve, Url} of a new, unpaid transaction */
	private static synchronized Object payment(StubServer.Req req) {
		JSONObject o = ORDERS.get(req.p("id"));
		if (o == null || !o.getString("ddbh").equals(req.p("ddbh"))) {
			return StubServer.fail("订单不存在");
		}
		if ("202".equals(o.getString("state"))) {
			return StubServer.fail("订单已取消");
		}
		String tranId = "T" + (++seq);
		JSONObject t = new JSONObject(true);
		t.put("MerSign", Integer.toHexString((tranId + o.getString("ddbh") + o.getString("money")).hashCode()));
		t.put("TransId", tranId);
		t.put("MerchantId", "M000001");
		t.put("ChrCode", Integer.toHexString(tranId.hashCode()));
		t.put("Reserve", o.getString("ddbh"));
		t.put("Url", "http://127.0.0.1/umsFrontWebQmjf/return");
		t.put("order", o.getString("id"));
		t.put("time", now());
		TRANS.put(tranId, t);
		JSONObject v = (JSONObject) t.clone();
		v.remove("order");
		v.remove("time");
		return StubServer.platform(v);
	}

	/** TransId, id, ddbh, OrderDate, ReqTime, reserve → the transaction's state, always unpaid (TransState "0") */
	private static synchronized Object querySingleOrder(StubServer.Req req) {
		JSONObject t = TRANS.get(req.p("TransId"));
		if (t == null || !t.getString("order").equals(req.p("id"))) {
			return StubServer.fail("交易不存在");
		}
		JSONObject o = ORDERS.get(t.getString("order"));
		JSONObject r = new JSONObject(true);
		r.put("OrderTime", t.getString("time").substring(11).replace(":", ""));
		r.put("OrderDate", t.getString("time").substring(0, 10).replace("-", ""));
		r.put("MerOrderId", o.getString("ddbh"));
		r.put("TimeType", "0");
		r.put("MerId", t.getString("MerchantId"));
		r.put("MerTermId", "00000001");
		r.put("TransId", t.getString("TransId"));
		r.put("TransState", "0");
		r.put("RefId", "");
		r.put("LiqDate", "");
		r.put("TransAmt", o.getString("money"));
		r.put("Reserve", t.getString("Reserve"));
		r.put("RespCode", "01");
		r.put("RespMsg", "未支付");
		r.put("Signature", t.getString("MerSign"));
		return StubServer.platform(r);
	}
}
