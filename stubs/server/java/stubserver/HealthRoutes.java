/*
 * Part of the stand-in for the hospital's services (see StubServer): the Java service's self-health readings
 * (CCBUSINESS_ADDRESS si/selfhealth/...). Readings are kept per member (the logicid the app sends, the member's SN),
 * stored by si/selfhealth/<kind>/create and listed back, newest first, by si/selfhealth/<kind> for the cycle asked.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class HealthRoutes {

	private static final int PORT = 8080;
	private static final String BASE = "/zhmhService/si/selfhealth/";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Each kind: its path, the key its list goes under, then pairs of (create parameter, field as read back); a
	 * field starting with "#" is a whole number. The fat (BMI) kind is computed from bmibw and bmiheight.
	 */
	private static final String[][] KINDS = {
			{ "bg", "dvbgdatas", "bg", "bg", "bgtype", "bgtype" },
			{ "bp", "dvbpdatas", "sbp", "#sbp", "dbp", "#dbp" },
			{ "bw", "bwdatas", "weight", "weight" },
			{ "height", "heightdatas", "height", "height" },
			{ "fat", "fatdatas" },
			{ "spo2", "spo2datas", "spo2", "#spo2" },
			{ "tape", "tapedatas", "tape", "tapes" },
			{ "step", "stepdatas", "step", "#steps" },
			{ "ecg", "ecgdatas", "heartrate", "#heartrate" } };

	/** Readings by kind + "/" + logicid. */
	private static final Map<String, List<JSONObject>> READINGS = new HashMap<>();
	private static final AtomicLong IDS = new AtomicLong(1);

	private HealthRoutes() {
	}

	public static void register() {
		for (String[] kind : KINDS) {
			StubServer.route(PORT, BASE + kind[0], req -> list(kind, req));
			StubServer.route(PORT, BASE + kind[0] + "/create", req -> create(kind, req));
		}
	}

	/** Stores one reading for the member. */
	private static Object create(String[] kind, StubServer.Req req) {
		String logicid = req.p("logicid");
		if (logicid.isEmpty()) {
			return StubServer.java(false, "缺少成员标识");
		}
		Date meterdate = parseDate(req.p("meterdate"));
		if (meterdate == null) {
			return StubServer.java(false, "测量时间格式不正确");
		}
		JSONObject r = new JSONObject(true);
		r.put("id", IDS.getAndIncrement());
		r.put("logicid", logicid);
		try {
			if (kind[0].equals("fat")) {
				// BMI = weight (kg) / height (m)²
				BigDecimal bw = new BigDecimal(req.p("bmibw").trim());
				BigDecimal m = new BigDecimal(req.p("bmiheight").trim()).movePointLeft(2);
				if (m.signum() <= 0) {
					return StubServer.java(false, "身高不正确");
				}
				r.put("bmi", bw.divide(m.multiply(m), 1, RoundingMode.HALF_UP));
			}
			for (int i = 2; i + 1 < kind.length; i += 2) {
				String value = req.p(kind[i]).trim();
				if (kind[i + 1].startsWith("#")) {
					r.put(kind[i + 1].substring(1), Math.round(Double.parseDouble(value)));
				} else if (kind[i].equals("bgtype")) {
					r.put("bgtype", value);
				} else {
					r.put(kind[i + 1], new BigDecimal(value));
				}
			}
		} catch (NumberFormatException e) {
			return StubServer.java(false, "测量值不是有效数字");
		}
		r.put("meterdate", new SimpleDateFormat(DATE_FORMAT).format(meterdate));
		r.put("metertype", req.p("metertype"));
		r.put("dvsource", "手工录入");
		r.put("syntime", System.currentTimeMillis());
		JSONObject user = Users.by("SN", logicid);
		if (user != null) {
			r.put("idcard", user.getString("idCard"));
		}
		synchronized (READINGS) {
			READINGS.computeIfAbsent(kind[0] + "/" + logicid, k -> new ArrayList<>()).add(r);
		}
		return StubServer.java(true, "保存成功");
	}

	/**
	 * The member's readings of the cycle asked (week: today and the 6 days before; any other: today), newest first;
	 * none is a failure without wserror, which the app shows as "no data".
	 */
	private static Object list(String[] kind, StubServer.Req req) {
		Calendar from = Calendar.getInstance();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = (Calendar) from.clone();
		to.add(Calendar.DATE, 1);
		if (req.p("cycle").equalsIgnoreCase("week")) {
			from.add(Calendar.DATE, -6);
		}
		List<JSONObject> found = new ArrayList<>();
		synchronized (READINGS) {
			for (JSONObject r : READINGS.getOrDefault(kind[0] + "/" + req.p("logicid"), new ArrayList<>())) {
				Date d = parseDate(r.getString("meterdate"));
				if (!d.before(from.getTime()) && d.before(to.getTime())) {
					found.add(r);
				}
			}
		}
		if (found.isEmpty()) {
			return StubServer.java(false, "暂无数据");
		}
		found.sort((a, b) -> {
			int c = b.getString("meterdate").compareTo(a.getString("meterdate"));
			return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
		});
		JSONObject o = StubServer.java(true, null);
		o.put(kind[1], new JSONArray(new ArrayList<Object>(found)));
		return o;
	}

	private static Date parseDate(String s) {
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
		f.setLenient(false);
		try {
			return f.parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
