/*
 * Part of the stand-in for the hospital's services (see StubServer): the health tools. The TCM constitution results
 * (BSoft.svc SelectMaxTimeMedConstitution / InsertMedConstitution), the medicine search, details and ratings of the Java
 * service (zhmhService si/medicine/*, medicines from data/tools-medicines.json), and the medicine reminders: the tables
 * drug_remind and drug_remindtime, read through BSoft.svc QueryTable and written through Insert/Update/Delete DrugRemind
 * and DrugRemindTime.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ToolsRoutes {

	/** Constants.HOST_BSOFT: BSoft.svc */
	private static final int PT = 8002;
	/** Constants.CCBUSINESS_ADDRESS: the Java service */
	private static final int JAVA = 8080;
	private static final String BSOFT = "/BSoft.svc/";
	private static final String MEDICINE = "/zhmhService/si/medicine/";

	/** Stored constitution results, oldest first (each with sn, inputdate, result, main, SCORE1..9). */
	private static final List<JSONObject> CONSTITUTIONS = new ArrayList<>();
	/** Ratings given to each medicine, by miid. */
	private static final Map<String, List<Integer>> GRADES = new HashMap<>();
	/** The reminder tables, by name; rows keep the columns the app writes. */
	private static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
	private static long sNextRemindId = 1;
	private static long sNextTimeId = 1;

	/** Columns of each reminder table, with those held as numbers. */
	private static final Map<String, List<String>> COLUMNS = new HashMap<>();
	private static final List<String> NUMBERS = Arrays.asList("id", "taskid", "days", "times");
	/** The one select expression the app sends besides plain columns: a datetime column's date part. */
	private static final Pattern CONVERT = Pattern
			.compile("(?i)CONVERT\\s*\\(\\s*varchar\\s*\\(\\s*10\\s*\\)\\s*,\\s*(\\w+)\\s*,\\s*20\\s*\\)\\s+as\\s+(\\w+)");

	static {
		COLUMNS.put("drug_remind", Arrays.asList("id", "days", "delflag", "frequency", "inputuser", "isremind", "medname",
				"repeat", "sn", "times", "begindate", "enddate", "lastmodifydate", "inputdate"));
		COLUMNS.put("drug_remindtime", Arrays.asList("id", "taskid", "delflag", "sn", "remindtime", "inputuser",
				"lastmodifydate", "inputdate"));
		TABLES.put("drug_remind", new ArrayList<>());
		TABLES.put("drug_remindtime", new ArrayList<>());
	}

	private ToolsRoutes() {
	}

	public static void register() {
		CONSTITUTIONS.addAll(StubServer.objects(StubServer.dataArray("tools-constitution.json")));
		StubServer.route(PT, BSOFT + "SelectMaxTimeMedConstitution", ToolsRoutes::lastConstitution);
		StubServer.route(PT, BSOFT + "InsertMedConstitution", ToolsRoutes::addConstitution);
		StubServer.route(JAVA, MEDICINE + "getMedicsFuzzy", ToolsRoutes::medicines);
		StubServer.route(JAVA, MEDICINE + "getMedicDetail", ToolsRoutes::medicineDetail);
		StubServer.route(JAVA, MEDICINE + "setGrade", ToolsRoutes::setGrade);
		StubServer.route(PT, BSOFT + "QueryTable", ToolsRoutes::queryTable);
		StubServer.route(PT, BSOFT + "InsertDrugRemind", ToolsRoutes::addRemind);
		StubServer.route(PT, BSOFT + "UpdateDrugRemind", req -> changeRemind(req, false));
		StubServer.route(PT, BSOFT + "DeleteDrugRemind", req -> changeRemind(req, true));
		StubServer.route(PT, BSOFT + "InsertDrugRemindTime", req -> setTimes(req, req.p("remindtimes"), false, false));
		StubServer.route(PT, BSOFT + "UpdateDrugRemindTime", req -> setTimes(req, req.p("remindtime"), true, false));
		// the app deletes the reminder (DeleteDrugRemind) before its times, so this finds a deleted reminder too
		StubServer.route(PT, BSOFT + "DeleteDrugRemindTime", req -> setTimes(req, "", true, true));
	}

	// ---- constitution results -----------------------------------------------------------------------------------

	/** token, sn → [{result, main}] of the member's latest result */
	private static synchronized Object lastConstitution(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		JSONObject last = null;
		for (JSONObject c : CONSTITUTIONS) {
			if (c.getString("sn").equals(req.p("sn"))
					&& (last == null || c.getString("inputdate").compareTo(last.getString("inputdate")) >= 0)) {
				last = c;
			}
		}
		if (last == null) {
			return StubServer.fail("暂无体质辨识记录");
		}
		JSONObject row = new JSONObject(true);
		row.put("result", last.getString("result"));
		row.put("main", last.getString("main"));
		return StubServer.platform(new JSONArray(Arrays.asList((Object) row)));
	}

	/** token, sn, inputdate, result, main, SCORE1..9: stores a result */
	private static synchronized Object addConstitution(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		if (req.p("sn").isEmpty() || req.p("result").isEmpty()) {
			return StubServer.fail("参数错误");
		}
		JSONObject c = new JSONObject(true);
		c.put("sn", req.p("sn"));
		c.put("inputdate", req.p("inputdate"));
		c.put("result", req.p("result"));
		c.put("main", req.params.get("main"));
		for (int i = 1; i <= 9; i++) {
			c.put("SCORE" + i, req.p("SCORE" + i));
		}
		CONSTITUTIONS.add(c);
		return StubServer.platform("");
	}

	// ---- medicines ----------------------------------------------------------------------------------------------

	/** fuzzy, pageNumber, pageSize → the medicines whose name or other name holds fuzzy, one page */
	private static Object medicines(StubServer.Req req) {
		String fuzzy = req.p("fuzzy").trim();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject m : StubServer.objects(StubServer.dataArray("tools-medicines.json"))) {
			if (!fuzzy.isEmpty() && (m.getString("ypmc").contains(fuzzy) || m.getString("ypmcSp").contains(fuzzy))) {
				found.add(m);
			}
		}
		found = StubServer.page(found, req.i("pageNumber", 1), req.i("pageSize", 10));
		if (found.isEmpty()) {
			return StubServer.java(false, "没有找到相关药品");
		}
		JSONArray page = new JSONArray();
		for (JSONObject m : found) {
			JSONObject s = new JSONObject(true);
			for (String k : new String[] { "miid", "ypmc", "ypmcSp", "sccj", "yptm" }) {
				s.put(k, m.get(k));
			}
			page.add(s);
		}
		JSONObject out = StubServer.java(true, "");
		out.put("medicInfos", page);
		return out;
	}

	/** miid → the medicine, with the average of its ratings */
	private static synchronized Object medicineDetail(StubServer.Req req) {
		JSONObject m = medicine(req.p("miid"));
		if (m == null) {
			return StubServer.java(false, "药品不存在");
		}
		JSONObject medic = (JSONObject) m.clone();
		medic.put("miid", Long.valueOf(m.getString("miid")));
		List<Integer> grades = GRADES.get(m.getString("miid"));
		if (grades != null && !grades.isEmpty()) {
			int sum = 0;
			for (int g : grades) {
				sum += g;
			}
			medic.put("grade", new BigDecimal(sum).divide(new BigDecimal(grades.size()), 1, RoundingMode.HALF_UP));
		}
		JSONObject out = StubServer.java(true, "");
		out.put("medic", medic);
		return out;
	}

	/** miid, grade (0..5): rates a medicine */
	private static synchronized Object setGrade(StubServer.Req req) {
		int grade = req.i("grade", -1);
		if (medicine(req.p("miid")) == null || grade < 0 || grade > 5) {
			return StubServer.java(false, "评分失败");
		}
		GRADES.computeIfAbsent(req.p("miid"), k -> new ArrayList<>()).add(grade);
		return StubServer.java(true, "评分成功");
	}

	private static JSONObject medicine(String miid) {
		return StubServer.byKey(StubServer.objects(StubServer.dataArray("tools-medicines.json")), "miid", miid.trim());
	}

	// ---- medicine reminders -------------------------------------------------------------------------------------

	/** TableName, SelectColumns, WhereColumns ([{Column, Sign "=", Value}]) → the rows of a reminder table */
	private static synchronized Object queryTable(StubServer.Req req) {
		String table = req.p("TableName").toLowerCase();
		List<String> columns = COLUMNS.get(table);
		if (columns == null) {
			return StubServer.fail("不允许查询该表");
		}
		List<String[]> select = new ArrayList<>();
		for (String item : splitTop(req.p("SelectColumns"))) {
			String[] c = selectItem(item.trim());
			if (c == null || !columns.contains(c[1])) {
				return StubServer.fail("查询列错误：" + item.trim());
			}
			select.add(c);
		}
		JSONArray where = JSON.parseArray(req.p("WhereColumns").isEmpty() ? "[]" : req.p("WhereColumns"));
		for (Object o : where) {
			JSONObject w = (JSONObject) o;
			if (!"=".equals(w.getString("Sign")) || !columns.contains(String.valueOf(w.getString("Column")).toLowerCase())) {
				return StubServer.fail("查询条件错误");
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject r : TABLES.get(table)) {
			boolean ok = true;
			for (Object o : where) {
				JSONObject w = (JSONObject) o;
				ok &= String.valueOf(w.getString("Value")).equals(r.getString(w.getString("Column").toLowerCase()));
			}
			if (ok) {
				JSONObject out = new JSONObject(true);
				for (String[] c : select) {
					Object v = r.get(c[1]);
					out.put(c[2], "date".equals(c[0]) && v != null ? String.valueOf(v).substring(0, 10) : v);
				}
				rows.add(out);
			}
		}
		return StubServer.platform(rows);
	}

	/** token and the drug_remind columns → [{id}] of the new reminder */
	private static synchronized Object addRemind(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		JSONObject row = new JSONObject(true);
		row.put("id", sNextRemindId++);
		fill(row, req, "drug_remind");
		TABLES.get("drug_remind").add(row);
		JSONObject id = new JSONObject(true);
		id.put("id", String.valueOf(row.get("id")));
		return StubServer.platform(new JSONArray(Arrays.asList((Object) id)));
	}

	/** token, id and the columns to change; a delete marks the reminder deleted. */
	private static synchronized Object changeRemind(StubServer.Req req, boolean delete) {
		StubServer.signedIn(req.p("token"));
		JSONObject row = remind(req.p("id"), false);
		if (row == null) {
			return StubServer.fail("提醒不存在");
		}
		if (delete) {
			row.put("delflag", "1");
		} else {
			fill(row, req, "drug_remind");
		}
		return StubServer.platform("");
	}

	/**
	 * Adds the times ("HH:mm,HH:mm") to the reminder taskid (a deleted one too when deleted is set), first deleting its
	 * current ones when replace is set.
	 */
	private static synchronized Object setTimes(StubServer.Req req, String times, boolean replace, boolean deleted) {
		StubServer.signedIn(req.p("token"));
		JSONObject task = remind(req.p("taskid"), deleted);
		if (task == null) {
			return StubServer.fail("提醒不存在");
		}
		List<String> add = new ArrayList<>();
		for (String t : times.split(",")) {
			if (!t.trim().isEmpty()) {
				if (!t.trim().matches("\\d{2}:\\d{2}")) {
					return StubServer.fail("提醒时间错误：" + t);
				}
				add.add(t.trim() + ":00");
			}
		}
		if (replace) {
			for (JSONObject r : TABLES.get("drug_remindtime")) {
				if (task.get("id").equals(r.get("taskid"))) {
					r.put("delflag", "1");
				}
			}
		}
		for (String t : add) {
			JSONObject row = new JSONObject(true);
			row.put("id", sNextTimeId++);
			fill(row, req, "drug_remindtime");
			row.put("taskid", task.get("id"));
			row.put("delflag", "0");
			row.put("sn", req.p("sn").isEmpty() ? task.getString("sn") : req.p("sn"));
			row.put("remindtime", t);
			TABLES.get("drug_remindtime").add(row);
		}
		return StubServer.platform("");
	}

	/** Copies the table's columns that the request carries (id excepted) into the row. */
	private static void fill(JSONObject row, StubServer.Req req, String table) {
		for (String c : COLUMNS.get(table)) {
			if (!"id".equals(c) && req.params.containsKey(c)) {
				String v = req.p(c);
				row.put(c, NUMBERS.contains(c) ? (Object) Long.valueOf(v.trim()) : v);
			}
		}
	}

	/** The drug_remind row with this id, not deleted unless deleted is set; or null. */
	private static JSONObject remind(String id, boolean deleted) {
		for (JSONObject r : TABLES.get("drug_remind")) {
			if (String.valueOf(r.get("id")).equals(id.trim()) && (deleted || "0".equals(r.getString("delflag")))) {
				return r;
			}
		}
		return null;
	}

	/** Splits a column list at the commas outside parentheses. */
	private static List<String> splitTop(String s) {
		List<String> out = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				depth--;
			} else if (ch == ',' && depth == 0) {
				out.add(s.substring(start, i));
				start = i + 1;
			}
		}
		out.add(s.substring(start));
		return out;
	}

	/**
	 * One select item as {kind, column, name}: a plain column, or the one expression the app sends,
	 * "CONVERT(varchar(10), col, 20) as name" (the date part yyyy-MM-dd); null for anything else.
	 */
	private static String[] selectItem(String item) {
		Matcher m = CONVERT.matcher(item);
		if (m.matches()) {
			return new String[] { "date", m.group(1).toLowerCase(), m.group(2).toLowerCase() };
		}
		return item.matches("\\w+") ? new String[] { "col", item.toLowerCase(), item.toLowerCase() } : null;
	}
}
