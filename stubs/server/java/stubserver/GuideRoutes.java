/*
 * Part of the stand-in for the hospital's services (see StubServer): the hospital guide (SZService.svc/HospitalGuide and
 * the guide and floor-plan pictures under Hosintro/images/), the hospital finder (BSoft.svc GetTFHospitalList /
 * GetTFHospitalInfo), the hospital profile page (Hosintro/index.aspx?orgcode=, an HTML page built from the hospital's
 * data), the health news (BSoft.svc GetHeathInformationcategoryList / GetHealthInfoList / GetHealthInfoDetailByID) and the
 * daily headlines (BSoft.svc GetTodayHeadline / GetPastHeadline / GetPastHeadlineDetailByID). The data comes from
 * data/guide-*.json; a headline's date is its "days_ago" before today, worked out when the request comes. The pictures
 * are small PNGs drawn here in the size and colour their data entry gives.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class GuideRoutes {

	/** Constants.HOST_ADDRESS (SZService.svc, BSoft.svc) and HOST_BSOFT_szjkzx */
	private static final int PT = 8002;
	/** Constants.HOST_ADDRESS_yyjs and Constants.image_url: the pictures */
	private static final int FILES = 8000;
	/** Constants.COMMUNITY_PROFILE_WAP_ADDRESS */
	private static final int WAP = 80;

	/** The dates the app reads with new Date(String), which takes this form (not ISO). */
	private static final String DATE_FORM = "yyyy/MM/dd HH:mm:ss";

	private GuideRoutes() {
	}

	public static void register() {
		StubServer.route(PT, "/SZService.svc/HospitalGuide", GuideRoutes::hospitalGuide);
		StubServer.route(FILES, "/Hosintro/images/*", GuideRoutes::guideImage);
		StubServer.route(PT, "/BSoft.svc/GetTFHospitalList", GuideRoutes::hospitals);
		StubServer.route(PT, "/BSoft.svc/GetTFHospitalInfo", GuideRoutes::hospital);
		StubServer.route(WAP, "/Hosintro/index.aspx", GuideRoutes::profilePage);
		StubServer.route(PT, "/BSoft.svc/GetHeathInformationcategoryList", GuideRoutes::newsCategories);
		StubServer.route(PT, "/BSoft.svc/GetHealthInfoList", GuideRoutes::newsList);
		StubServer.route(PT, "/BSoft.svc/GetHealthInfoDetailByID", GuideRoutes::newsDetail);
		StubServer.route(PT, "/BSoft.svc/GetTodayHeadline", GuideRoutes::todayHeadline);
		StubServer.route(PT, "/BSoft.svc/GetPastHeadline", GuideRoutes::pastHeadlines);
		StubServer.route(PT, "/BSoft.svc/GetPastHeadlineDetailByID", GuideRoutes::headlineDetail);
		StubServer.route(FILES, "/UploadFiles/*", GuideRoutes::articleImage);
	}

	/** Only these keys of o, in this order. */
	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String k : keys) {
			out.put(k, o.get(k));
		}
		return out;
	}

	// ---- hospital guide ----------------------------------------------------------------------------------------

	/** id → the guide entries under it (id 0: the department map first, then the floor group; the group: its floors) */
	private static Object hospitalGuide(StubServer.Req req) {
		JSONArray out = new JSONArray();
		for (JSONObject e : StubServer.objects(StubServer.dataArray("guide-guide.json"))) {
			if (req.p("id").equals(e.getString("pid"))) {
				out.add(pick(e, "id", "name", "imgurl"));
			}
		}
		return StubServer.platform(out);
	}

	/** Hosintro/images/{imgurl}: the picture of that guide entry */
	private static Object guideImage(StubServer.Req req) throws Exception {
		List<String> seg = req.segments();
		JSONObject e = StubServer.byKey(StubServer.objects(StubServer.dataArray("guide-guide.json")), "imgurl",
				seg.get(seg.size() - 1));
		return e == null ? new StubServer.Reply(404, "text/plain", new byte[0]) : picture(e);
	}

	// ---- hospitals ---------------------------------------------------------------------------------------------

	/** token → every hospital, for a signed-in user */
	private static Object hospitals(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		return StubServer.platform(StubServer.dataArray("guide-hospitals.json"));
	}

	/** token, orgcode → [that hospital] */
	private static Object hospital(StubServer.Req req) {
		StubServer.signedIn(req.p("token"));
		JSONObject h = StubServer.byKey(StubServer.objects(StubServer.dataArray("guide-hospitals.json")), "orgcode",
				req.p("orgcode"));
		if (h == null) {
			return StubServer.fail("未找到该医院");
		}
		JSONArray out = new JSONArray();
		out.add(h);
		return StubServer.platform(out);
	}

	/** Hosintro/index.aspx?orgcode= → the hospital's profile page */
	private static Object profilePage(StubServer.Req req) {
		JSONObject h = StubServer.byKey(StubServer.objects(StubServer.dataArray("guide-hospitals.json")), "orgcode",
				req.p("orgcode"));
		if (h == null) {
			String page = "<html><head><meta charset=\"utf-8\"><title>医院介绍</title></head><body><p>未找到机构 "
					+ esc(req.p("orgcode")) + "</p></body></html>";
			return new StubServer.Reply(404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
		StringBuilder b = new StringBuilder();
		b.append("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">");
		b.append("<title>").append(esc(h.getString("name"))).append("</title></head><body>");
		b.append("<h2>").append(esc(h.getString("name"))).append("</h2>");
		b.append("<p>地址：").append(esc(h.getString("address"))).append("（邮编 ").append(esc(h.getString("zipCode")))
				.append("）</p>");
		b.append("<p>电话：").append(esc(h.getString("telephone"))).append("　传真：").append(esc(h.getString("fax")))
				.append("</p>");
		b.append("<p>交通：").append(esc(h.getString("traffic"))).append("</p>");
		b.append("<div>").append(h.getString("describe")).append("</div>");
		b.append("</body></html>");
		return StubServer.html(b.toString());
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- health news -------------------------------------------------------------------------------------------

	private static Object newsCategories(StubServer.Req req) {
		JSONArray out = new JSONArray();
		for (JSONObject c : StubServer.objects(StubServer.dataObject("guide-news.json").getJSONArray("categories"))) {
			out.add(pick(c, "id", "title"));
		}
		return StubServer.platform(out);
	}

	/** category_id, pagenumber, pagesize → that category's articles, newest first */
	private static Object newsList(StubServer.Req req) throws Exception {
		List<JSONObject> in = new ArrayList<>();
		for (JSONObject a : StubServer.objects(StubServer.dataObject("guide-news.json").getJSONArray("articles"))) {
			if (req.p("category_id").equals(a.getString("category_id"))) {
				in.add(a);
			}
		}
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORM);
		in.sort((x, y) -> {
			try {
				return f.parse(y.getString("createdtime")).compareTo(f.parse(x.getString("createdtime")));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		JSONArray out = new JSONArray();
		for (JSONObject a : StubServer.page(in, req.i("pagenumber", 1), req.i("pagesize", 10))) {
			out.add(pick(a, "id", "title", "summary", "res_icon", "createdtime"));
		}
		return StubServer.platform(out);
	}

	/** id → the article, with its content */
	private static Object newsDetail(StubServer.Req req) {
		JSONObject a = StubServer.byKey(StubServer.objects(StubServer.dataObject("guide-news.json").getJSONArray("articles")),
				"id", req.p("id"));
		if (a == null) {
			return StubServer.fail("文章不存在");
		}
		return StubServer.platform(pick(a, "id", "title", "summary", "content", "res_icon", "createdtime", "isshowpage"));
	}

	// ---- headlines ---------------------------------------------------------------------------------------------

	/** The headlines of the channel (all when no category_id is sent), newest first, each with its publish_time. */
	private static List<JSONObject> headlines(String category) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject h : StubServer.objects(StubServer.dataArray("guide-headlines.json"))) {
			if (category.isEmpty() || category.equals(h.getString("category_id"))) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -h.getIntValue("days_ago"));
				h.put("publish_time", new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()) + " " + h.getString("time"));
				out.add(h);
			}
		}
		out.sort((x, y) -> x.getIntValue("days_ago") - y.getIntValue("days_ago"));
		return out;
	}

	/** → the headline published today (data null when there is none) */
	private static Object todayHeadline(StubServer.Req req) {
		for (JSONObject h : headlines("")) {
			if (h.getIntValue("days_ago") == 0) {
				return StubServer.platform(pick(h, "id", "title", "summary", "content", "res_icon", "publish_time",
						"isshowpage"));
			}
		}
		return StubServer.platform(null);
	}

	/** category_id, pageindex, pagesize → the headlines of the days before today, newest first */
	private static Object pastHeadlines(StubServer.Req req) {
		List<JSONObject> past = new ArrayList<>();
		for (JSONObject h : headlines(req.p("category_id"))) {
			if (h.getIntValue("days_ago") > 0) {
				past.add(h);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject h : StubServer.page(past, req.i("pageindex", 1), req.i("pagesize", 10))) {
			out.add(pick(h, "id", "title", "summary", "res_icon", "publish_time"));
		}
		return StubServer.platform(out);
	}

	/** id → the headline, with its content */
	private static Object headlineDetail(StubServer.Req req) {
		JSONObject h = StubServer.byKey(headlines(""), "id", req.p("id"));
		if (h == null) {
			return StubServer.fail("文章不存在");
		}
		return StubServer.platform(pick(h, "id", "title", "summary", "content", "res_icon", "publish_time", "isshowpage"));
	}

	/** UploadFiles/… : the picture of the article or headline whose res_icon names this path */
	private static Object articleImage(StubServer.Req req) throws Exception {
		List<JSONObject> all = StubServer.objects(StubServer.dataObject("guide-news.json").getJSONArray("articles"));
		all.addAll(StubServer.objects(StubServer.dataArray("guide-headlines.json")));
		for (JSONObject a : all) {
			String icon = a.getString("res_icon");
			if (icon != null && !icon.isEmpty() && icon.endsWith(req.path)) {
				return picture(a);
			}
		}
		return new StubServer.Reply(404, "text/plain", new byte[0]);
	}

	// ---- pictures ----------------------------------------------------------------------------------------------

	/** A PNG of the entry's width × height (300 × 200 if not given) in its colour, with a darker frame and room grid. */
	private static StubServer.Reply picture(JSONObject e) throws Exception {
		int w = e.getIntValue("width") > 0 ? e.getIntValue("width") : 300;
		int h = e.getIntValue("height") > 0 ? e.getIntValue("height") : 200;
		int rgb = Integer.parseInt(e.getString("color"), 16);
		int dark = (rgb >> 1) & 0x7f7f7f;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < w; x++) {
				boolean line = x < 4 || y < 4 || x >= w - 4 || y >= h - 4 || x % 80 == 0 || y % 80 == 0;
				int c = line ? dark : rgb;
				raw.write(c >> 16);
				raw.write((c >> 8) & 0xff);
				raw.write(c & 0xff);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		int32(ihdr, w);
		int32(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return new StubServer.Reply(200, "image/png", png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int32(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write((v >>> 16) & 0xff);
		out.write((v >>> 8) & 0xff);
		out.write(v & 0xff);
	}
}
