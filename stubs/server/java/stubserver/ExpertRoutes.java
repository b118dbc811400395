/*
 * Part of the stand-in for the hospital's services (see StubServer): the experts area. Expert profiles (SZService
 * GetKxListToDL / GetKsListToDL / GetHospDoctorListToDL / GetDoctorInfoToDL), the queues (SZService PersonQueueToDL /
 * DeptQueueToDL / GZQueueToDL, and the queue service's iosserver/*.do), satisfaction ratings (bsws.asmx
 * getsatisfactionlist / setsatisfaction), lab and examination reports (hospitalweb-dl listPtLabrecordByUserid.do /
 * listPtLabdetailByLrdh.do) and the lab list of the regional platform (listPtLabrecordByUserid.do on DL_CS).
 * Reference data comes from data/experts-*.json; the followed queues and the ratings are held here. An expert's
 * hisucode is his doctor id for booking (booking-doctors.json's id), empty when he cannot be booked. Reports are kept by
 * patient (ID card sfzh, archive number userid); a lab item gives its result and its range low-high. The visits to rate
 * took place daysAgo days before today at their time; pjjb gives, per rating category (pjlb), the items one may tick
 * when not satisfied.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the apps' expert, queue, satisfaction and report calls on five ports from JSON data that
 * register() loads into static fields, so register() must run before any handler is reached.
 * Expert lists and department lists keep rows whose names contain keyWords (every row when it is
 * empty) and are paged by StubServer.page. The queue replies are all worked out from each
 * department's current number dqhm: a number above it counts as waiting, and a patient's number at
 * or above it is his own. Followed queues and ratings live in the FOLLOWS and RATINGS maps, which
 * the synchronized handlers share under the class lock, so they start empty on each run. Visit
 * dates are counted back from today by daysAgo, and lab reports are sorted latest first on the
 * checktime string, with each result marked against its low-high range.
 */
public final class ExpertRoutes {

	private static final int PT = 8002;
	private static final int HOSP = 8001;
	private static final int GS = 8888;
	private static final int CS = 8070;
	private static final int YF = 8080;

	private static JSONObject doctors;
	private static JSONObject queues;
	private static JSONObject visits;
	private static JSONObject reports;
	/** The departments (ksdm) whose queue each patient (brid) follows. */
	private static final Map<String, Set<String>> FOLLOWS = new HashMap<>();
	/** The ratings by visit (jlxh): brid, score, content, sfmy, items (the ticked xmxh). */
	private static final Map<String, JSONObject> RATINGS = new HashMap<>();

	private ExpertRoutes() {
	}

	public static void register() {
		doctors = StubServer.dataObject("experts-doctors.json");
		queues = StubServer.dataObject("experts-queues.json");
		visits = StubServer.dataObject("experts-visits.json");
		reports = StubServer.dataObject("experts-reports.json");
		StubServer.route(PT, "/SZService.svc/GetKxListToDL", ExpertRoutes::groups);
		StubServer.route(PT, "/SZService.svc/GetKsListToDL", ExpertRoutes::depts);
		StubServer.route(PT, "/SZService.svc/GetHospDoctorListToDL", ExpertRoutes::doctorList);
		StubServer.route(PT, "/SZService.svc/GetDoctorInfoToDL", ExpertRoutes::doctorInfo);
		StubServer.route(PT, "/SZService.svc/PersonQueueToDL", ExpertRoutes::personQueue);
		StubServer.route(PT, "/SZService.svc/DeptQueueToDL", ExpertRoutes::deptQueue);
		StubServer.route(PT, "/SZService.svc/GZQueueToDL", ExpertRoutes::follow);
		StubServer.route(GS, "/iosserver/queryOrganizationInfo.do", ExpertRoutes::gsOrgs);
		StubServer.route(GS, "/iosserver/queryDepInfo.do", ExpertRoutes::gsDeps);
		StubServer.route(GS, "/iosserver/querySelfDetail.do", ExpertRoutes::gsSelf);
		StubServer.route(HOSP, "/bsapp/bsws.asmx/getsatisfactionlist", ExpertRoutes::satList);
		StubServer.route(HOSP, "/bsapp/bsws.asmx/setsatisfaction", ExpertRoutes::satSet);
		StubServer.route(YF, "/hospitalweb-dl/listPtLabrecordByUserid.do", ExpertRoutes::reportList);
		StubServer.route(YF, "/hospitalweb-dl/listPtLabdetailByLrdh.do", ExpertRoutes::reportDetail);
		StubServer.route(CS, "/listPtLabrecordByUserid.do", ExpertRoutes::labList);
	}

	// ---- experts ------------------------------------------------------------------------------------------------

	private static List<JSONObject> allDepts() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : StubServer.objects(doctors.getJSONArray("groups"))) {
			out.addAll(StubServer.objects(g.getJSONArray("departments")));
		}
		return out;
	}

	private static String deptName(String id) {
		JSONObject d = StubServer.byKey(allDepts(), "id", id);
		return d == null ? "" : d.getString("name");
	}

	private static List<JSONObject> doctorsOf(String deptId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject d : StubServer.objects(doctors.getJSONArray("doctors"))) {
			if (deptId.isEmpty() || d.getString("deptid").equals(deptId)) {
				out.add(d);
			}
		}
		return out;
	}

	/** GetKxListToDL?pageIndex&pageSize&keyWords: the department groups. */
	private static Object groups(StubServer.Req req) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : StubServer.objects(doctors.getJSONArray("groups"))) {
			if (g.getString("ksmc").contains(req.p("keyWords"))) {
				JSONObject o = new JSONObject(true);
				for (String k : new String[] { "ksdm", "ksmc", "bzxx", "plsx" }) {
					o.put(k, g.getString(k));
				}
				rows.add(o);
			}
		}
		return StubServer.platform(StubServer.page(rows, req.i("pageIndex", 1), req.i("pageSize", 0)));
	}

	/** GetKsListToDL?kxId&pageindex&pagesize&keyWords: the departments of one group, and whether they have experts. */
	private static Object depts(StubServer.Req req) {
		for (JSONObject g : StubServer.objects(doctors.getJSONArray("groups"))) {
			if (g.getString("ksdm").equals(req.p("kxId"))) {
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject d : StubServer.objects(g.getJSONArray("departments"))) {
					if (d.getString("name").contains(req.p("keyWords"))) {
						JSONObject o = new JSONObject(true);
						o.put("id", d.getString("id"));
						o.put("name", d.getString("name"));
						o.put("havedoctor", doctorsOf(d.getString("id")).isEmpty() ? "0" : "1");
						rows.add(o);
					}
				}
				return StubServer.platform(StubServer.page(rows, req.i("pageIndex", 1), req.i("pageSize", 0)));
			}
		}
		return StubServer.fail("科系不存在");
	}

	/** GetHospDoctorListToDL?departId&pageIndex&pageSize&keyWords: the experts of a department (all when empty) matching the words. */
	private static Object doctorList(StubServer.Req req) {
		String words = req.p("keyWords").trim();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject d : doctorsOf(req.p("departId"))) {
			String dept = deptName(d.getString("deptid"));
			if (words.isEmpty() || d.getString("name").contains(words) || dept.contains(words)
					|| d.getString("specialties_desc").contains(words)) {
				JSONObject o = new JSONObject(true);
				o.put("id", d.getString("id"));
				o.put("deptname", dept);
				o.put("hisucode", d.getString("hisucode"));
				o.put("name", d.getString("name"));
				o.put("sex", d.getString("sex"));
				o.put("profession", d.getString("profession"));
				rows.add(o);
			}
		}
		rows = StubServer.page(rows, req.i("pageIndex", 1), req.i("pageSize", 0));
		return StubServer.platform(rows.isEmpty() ? "暂无数据" : rows);
	}

	/** GetDoctorInfoToDL?doctorId: one expert's profile. */
	private static Object doctorInfo(StubServer.Req req) {
		for (JSONObject d : doctorsOf("")) {
			if (d.getString("id").equals(req.p("doctorId"))) {
				JSONObject o = new JSONObject(true);
				o.putAll(d);
				o.put("deptname", deptName(d.getString("deptid")));
				JSONArray a = new JSONArray();
				a.add(o);
				return StubServer.platform(a);
			}
		}
		return StubServer.platform("暂无数据");
	}

	// ---- queues -------------------------------------------------------------------------------------------------

	private static List<JSONObject> orgs() {
		return StubServer.objects(queues.getJSONArray("organizations"));
	}

	/** The hospital's own departments (the first organisation), which the platform's queue calls show. */
	private static List<JSONObject> hospitalQueues() {
		return StubServer.objects(orgs().get(0).getJSONArray("departments"));
	}

	/** The numbers still to be called (after the current one). */
	private static int waiting(JSONObject dept) {
		int n = 0;
		for (JSONObject e : StubServer.objects(dept.getJSONArray("queue"))) {
			n += e.getIntValue("no") > dept.getIntValue("dqhm") ? 1 : 0;
		}
		return n;
	}

	/** The patient's number in the department's queue that is not past yet, or null. */
	private static JSONObject mine(JSONObject dept, String key, String value, String key2, String value2) {
		for (JSONObject e : StubServer.objects(dept.getJSONArray("queue"))) {
			if (!value.isEmpty() && value.equals(e.getString(key)) && (key2 == null || value2.equals(e.getString(key2)))
					&& e.getIntValue("no") >= dept.getIntValue("dqhm")) {
				return e;
			}
		}
		return null;
	}

	private static JSONObject queueRow(JSONObject dept) {
		JSONObject q = new JSONObject(true);
		q.put("ksdm", dept.getString("ksdm"));
		q.put("ksmc", dept.getString("ksmc"));
		q.put("dqhm", dept.getString("dqhm"));
		q.put("pdhm", "");
		q.put("zssl", dept.getString("zssl"));
		q.put("pdrs", String.valueOf(waiting(dept)));
		return q;
	}

	/** PersonQueueToDL?token&brid: the queues the patient has a number in (and how many are ahead), and those he follows. */
	private static Object personQueue(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		String brid = req.p("brid");
		if (brid.isEmpty()) {
			return StubServer.fail("请先完善个人信息，绑定卡号");
		}
		JSONArray wddl = new JSONArray();
		JSONArray gzdl = new JSONArray();
		Set<String> followed = followsOf(brid);
		for (JSONObject dept : hospitalQueues()) {
			JSONObject e = mine(dept, "brid", brid, null, null);
			if (e != null) {
				int ahead = 0;
				for (JSONObject o : StubServer.objects(dept.getJSONArray("queue"))) {
					ahead += o.getIntValue("no") > dept.getIntValue("dqhm") && o.getIntValue("no") < e.getIntValue("no") ? 1 : 0;
				}
				JSONObject q = queueRow(dept);
				q.put("pdhm", e.getString("no"));
				q.put("pdrs", String.valueOf(ahead));
				wddl.add(q);
			}
			if (followed.contains(dept.getString("ksdm"))) {
				gzdl.add(queueRow(dept));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("wddl", wddl);
		data.put("gzdl", gzdl);
		return StubServer.platform(data);
	}

	/** DeptQueueToDL?token: every department's queue, grouped by where it is (pmmc). */
	private static Object deptQueue(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		Map<String, JSONArray> byPlace = new LinkedHashMap<>();
		for (JSONObject dept : hospitalQueues()) {
			byPlace.computeIfAbsent(dept.getString("pmmc"), k -> new JSONArray()).add(queueRow(dept));
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byPlace.entrySet()) {
			JSONObject g = new JSONObject(true);
			g.put("pmmc", e.getKey());
			g.put("list", e.getValue());
			out.add(g);
		}
		return StubServer.platform(out);
	}

	private static synchronized Set<String> followsOf(String brid) {
		return new LinkedHashSet<>(FOLLOWS.getOrDefault(brid, new LinkedHashSet<String>()));
	}

	/** GZQueueToDL?token&brid&type&ksdm: type 1 follows a department's queue, 2 stops following it. */
	private static synchronized Object follow(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		String brid = req.p("brid");
		if (brid.isEmpty()) {
			return StubServer.fail("请先完善个人信息，绑定卡号");
		}
		boolean known = false;
		for (JSONObject dept : hospitalQueues()) {
			known |= dept.getString("ksdm").equals(req.p("ksdm"));
		}
		if (!known) {
			return StubServer.fail("科室不存在");
		}
		Set<String> set = FOLLOWS.computeIfAbsent(brid, k -> new LinkedHashSet<String>());
		if ("1".equals(req.p("type"))) {
			return set.add(req.p("ksdm")) ? StubServer.platform("关注成功") : StubServer.fail("已关注该科室");
		}
		if ("2".equals(req.p("type"))) {
			return set.remove(req.p("ksdm")) ? StubServer.platform("已取消关注") : StubServer.fail("未关注该科室");
		}
		return StubServer.fail("参数错误");
	}

	/** The queue service's reply: code (int, 200 = ok), msg, data. */
	private static String gs(int code, String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		o.put("data", data);
		return o.toJSONString();
	}

	/** iosserver/queryOrganizationInfo.do: the organisations with queues. */
	private static Object gsOrgs(StubServer.Req req) {
		JSONArray out = new JSONArray();
		for (JSONObject org : orgs()) {
			JSONObject o = new JSONObject(true);
			o.put("jgid", org.getString("jgid"));
			o.put("jgmc", org.getString("jgmc"));
			out.add(o);
		}
		return gs(200, "", out);
	}

	/** iosserver/queryDepInfo.do?organizationCode&idcardNo&clinicNumber: an organisation's departments, the patient's marked. */
	private static Object gsDeps(StubServer.Req req) {
		if (req.p("clinicNumber").isEmpty()) {
			return gs(400, "门诊卡号不能为空", null);
		}
		for (JSONObject org : orgs()) {
			if (org.getString("jgid").equals(req.p("organizationCode"))) {
				JSONArray out = new JSONArray();
				for (JSONObject dept : StubServer.objects(org.getJSONArray("departments"))) {
					JSONObject e = mine(dept, "sfzh", req.p("idcardNo"), "mzhm", req.p("clinicNumber"));
					JSONObject o = new JSONObject(true);
					o.put("ksmc", dept.getString("ksmc"));
					o.put("jzxh", e == null ? "-1" : e.getString("no"));
					o.put("ksdm", dept.getIntValue("ksdm"));
					o.put("ygrs", dept.getJSONArray("queue").size());
					o.put("brbz", e == null ? "0" : "1");
					o.put("dqxh", dept.getIntValue("dqhm"));
					out.add(o);
				}
				return gs(200, "", out);
			}
		}
		return gs(404, "机构不存在", null);
	}

	/** iosserver/querySelfDetail.do?departmentCode&idcardNo&clinicNumber: the number called, the patient's, and who waits. */
	private static Object gsSelf(StubServer.Req req) {
		for (JSONObject org : orgs()) {
			for (JSONObject dept : StubServer.objects(org.getJSONArray("departments"))) {
				if (dept.getString("ksdm").equals(req.p("departmentCode"))) {
					JSONObject e = mine(dept, "sfzh", req.p("idcardNo"), "mzhm", req.p("clinicNumber"));
					if (e == null) {
						return gs(404, "您不在该科室的候诊队列中", null);
					}
					JSONArray queue = new JSONArray();
					for (JSONObject w : StubServer.objects(dept.getJSONArray("queue"))) {
						if (w.getIntValue("no") > dept.getIntValue("dqhm")) {
							JSONObject o = new JSONObject(true);
							o.put("no", w.getString("no"));
							o.put("brxm", w.getString("brxm"));
							queue.add(o);
						}
					}
					JSONObject data = new JSONObject(true);
					data.put("queue", queue);
					data.put("queueingNo", dept.getIntValue("dqhm"));
					data.put("myNo", e.getIntValue("no"));
					return gs(200, "", data);
				}
			}
		}
		return gs(404, "科室不存在", null);
	}

	// ---- satisfaction -------------------------------------------------------------------------------------------

	private static LocalDate visitDay(JSONObject v) {
		return LocalDate.now().minusDays(v.getIntValue("daysAgo"));
	}

	private static JSONArray items(String pjlb) {
		JSONArray a = visits.getJSONObject("pjjb").getJSONArray(pjlb);
		return a == null ? new JSONArray() : a;
	}

	/** getsatisfactionlist?brid&bdate&edate: the patient's visits in the range, each with its rating count and score. */
	private static synchronized Object satList(StubServer.Req req) {
		if (req.p("brid").isEmpty()) {
			return StubServer.fail("病人ID不能为空");
		}
		LocalDate from;
		LocalDate to;
		try {
			from = LocalDate.parse(req.p("bdate"));
			to = LocalDate.parse(req.p("edate"));
		} catch (RuntimeException e) {
			return StubServer.fail("日期格式不正确");
		}
		JSONArray out = new JSONArray();
		for (JSONObject v : StubServer.objects(visits.getJSONArray("visits"))) {
			LocalDate day = visitDay(v);
			if (v.getString("brid").equals(req.p("brid")) && !day.isBefore(from) && !day.isAfter(to)) {
				JSONObject rating = RATINGS.get(v.getString("jlxh"));
				JSONObject o = new JSONObject(true);
				o.put("jlxh", v.getString("jlxh"));
				o.put("pjlb", v.getString("pjlb"));
				o.put("pjfs", rating == null ? v.getString("pjfs") : rating.getString("score"));
				o.put("pjcs", rating == null ? 0 : 1);
				o.put("lbmc", v.getString("lbmc"));
				o.put("dxsm", v.getString("dxsm"));
				o.put("fssj", day + " " + v.getString("time"));
				o.put("pjjb", items(v.getString("pjlb")));
				out.add(o);
			}
		}
		return StubServer.platform(out);
	}

	/** setsatisfaction?brid&pjlb&jlxh&score&content&sfmy&pjyj: rates a visit once; pjyj is "xmxh,0|xmxh,1|…". */
	private static synchronized Object satSet(StubServer.Req req) {
		JSONObject visit = null;
		for (JSONObject v : StubServer.objects(visits.getJSONArray("visits"))) {
			if (v.getString("jlxh").equals(req.p("jlxh")) && v.getString("brid").equals(req.p("brid"))) {
				visit = v;
			}
		}
		if (visit == null) {
			return StubServer.fail("就诊记录不存在");
		}
		if (!visit.getString("pjlb").equals(req.p("pjlb"))) {
			return StubServer.fail("评价类别不符");
		}
		if (RATINGS.containsKey(req.p("jlxh"))) {
			return StubServer.fail("该记录已评价");
		}
		if (!"1".equals(req.p("sfmy")) && !"2".equals(req.p("sfmy"))) {
			return StubServer.fail("参数错误");
		}
		Set<String> known = new LinkedHashSet<>();
		for (JSONObject step : StubServer.objects(items(req.p("pjlb")))) {
			for (JSONObject item : StubServer.objects(step.getJSONArray("list"))) {
				known.add(item.getString("xmxh"));
			}
		}
		JSONArray ticked = new JSONArray();
		for (String part : req.p("pjyj").split("\\|")) {
			if (part.isEmpty()) {
				continue;
			}
			String[] kv = part.split(",");
			if (!known.contains(kv[0])) {
				return StubServer.fail("评价项目不存在");
			}
			if (kv.length > 1 && "1".equals(kv[1])) {
				ticked.add(kv[0]);
			}
		}
		JSONObject rating = new JSONObject(true);
		rating.put("brid", req.p("brid"));
		rating.put("score", String.valueOf(req.i("score", 0)));
		rating.put("content", req.p("content"));
		rating.put("sfmy", req.p("sfmy"));
		rating.put("items", ticked);
		RATINGS.put(req.p("jlxh"), rating);
		return StubServer.platform("评价成功");
	}

	// ---- reports ------------------------------------------------------------------------------------------------

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static JSONObject patient(String key, String value) {
		return StubServer.byKey(StubServer.objects(reports.getJSONArray("patients")), key, value);
	}

	/** The patient's reports of one kind, latest first. */
	private static List<JSONObject> newestFirst(JSONObject p, String kind) {
		List<JSONObject> rows = StubServer.objects(p == null ? null : p.getJSONArray(kind));
		rows.sort(Comparator.comparing((JSONObject r) -> r.getString("checktime")).reversed());
		return rows;
	}

	/** hospitalweb-dl listPtLabrecordByUserid.do?sfzh[&type&pageNo&pageSize]: type 2 lists examinations, else lab tests. */
	private static Object reportList(StubServer.Req req) {
		if (req.p("sfzh").isEmpty()) {
			return StubServer.fail("身份证号不能为空");
		}
		JSONObject p = patient("sfzh", req.p("sfzh"));
		boolean exams = "2".equals(req.p("type"));
		JSONArray out = new JSONArray();
		for (JSONObject r : StubServer.page(newestFirst(p, exams ? "exams" : "labs"), req.i("pageNo", 1), req.i("pageSize", 0))) {
			JSONObject o = new JSONObject(true);
			o.put("ID", r.getString("id"));
			o.put("LRCHECKTIME", r.getString("checktime"));
			if (exams) {
				o.put("JCLB", r.getString("jclb"));
				o.put("JCBW", r.getString("jcbw"));
				o.put("JYMD", r.getString("jymd"));
				o.put("BGZD", r.getString("bgzd"));
				o.put("BGYS", r.getString("bgys"));
				o.put("BGMS", r.getString("bgms"));
			} else {
				o.put("JCLB", "检验");
				o.put("JYMD", r.getString("name"));
				o.put("TITLE", p.getString("name"));
				o.put("OBSERVATIONDEPTNAME", r.getString("org"));
				o.put("OBSERVATIONOPTDEPTNAME", r.getString("dept"));
				o.put("OBSERVATIONDATETIME", String.valueOf(LocalDateTime.parse(r.getString("checktime"), TIME)
						.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
			}
			out.add(o);
		}
		return StubServer.platform(out);
	}

	private static JSONObject lab(String id) {
		for (JSONObject p : StubServer.objects(reports.getJSONArray("patients"))) {
			for (JSONObject r : StubServer.objects(p.getJSONArray("labs"))) {
				if (r.getString("id").equals(id)) {
					return r;
				}
			}
		}
		return null;
	}

	/** hospitalweb-dl listPtLabdetailByLrdh.do?jlxh: the items of one lab report with their ranges. */
	private static Object reportDetail(StubServer.Req req) {
		JSONObject r = lab(req.p("jlxh"));
		JSONArray out = new JSONArray();
		for (JSONObject item : StubServer.objects(r == null ? null : r.getJSONArray("items"))) {
			JSONObject o = new JSONObject(true);
			o.put("OBSERVATIONSUB_NAME", item.getString("name"));
			o.put("OBSERVATIONVALUE", item.getString("value"));
			o.put("UNITS", item.getString("unit"));
			o.put("BOTTOMVALUE", item.getString("low"));
			o.put("TOPVALUE", item.getString("high"));
			out.add(o);
		}
		return StubServer.platform(out);
	}

	/** "↑" above the range, "↓" below it, "" inside it or when not a number. */
	private static String hint(JSONObject item) {
		try {
			double v = Double.parseDouble(item.getString("value"));
			return v < Double.parseDouble(item.getString("low")) ? "↓" : v > Double.parseDouble(item.getString("high")) ? "↑" : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** DL_CS listPtLabrecordByUserid.do?userid&lrname: the patient's lab records whose name holds lrname, with their results. */
	private static Object labList(StubServer.Req req) {
		if (req.p("userid").isEmpty()) {
			return StubServer.fail("用户ID不能为空");
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : newestFirst(patient("userid", req.p("userid")), "labs")) {
			if (!r.getString("name").contains(req.p("lrname"))) {
				continue;
			}
			JSONArray results = new JSONArray();
			for (JSONObject item : StubServer.objects(r.getJSONArray("items"))) {
				JSONObject o = new JSONObject(true);
				o.put("chinesename", item.getString("name"));
				o.put("testresult", item.getString("value"));
				o.put("hint", hint(item));
				o.put("ckfw", item.getString("low") + "-" + item.getString("high"));
				o.put("unit", item.getString("unit"));
				results.add(o);
			}
			JSONObject infos = new JSONObject(true);
			infos.put("resultinfo", results);
			JSONObject o = new JSONObject(true);
			o.put("examinaim", r.getString("name"));
			o.put("jgmc", r.getString("org"));
			o.put("executetime", r.getString("executetime"));
			o.put("sampleno", r.getString("sampleno"));
			o.put("checktime", r.getString("checktime"));
			o.put("resultinfos", infos);
			out.add(o);
		}
		JSONObject data = new JSONObject(true);
		data.put("datainfo", out);
		return StubServer.platform(data);
	}
}
