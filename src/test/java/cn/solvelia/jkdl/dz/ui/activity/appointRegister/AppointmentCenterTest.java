/*
 * Tests the bookings list and the older step-by-step booking flow against the server started
 * before each test. Bookings are made either directly through TestSupport.bookDirectly or by
 * walking the department, doctor and time screens, and are then looked up in
 * AppointmentCenterActivity's current and closed lists by order id or by time and doctor.
 * sourceStatus reads a number source's status back from the server, so a test can see booking and
 * cancelling change it.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister;

import static cn.solvelia.jkdl.dz.TestSupport.bookDirectly;
import static cn.solvelia.jkdl.dz.TestSupport.get;
import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.item;
import static cn.solvelia.jkdl.dz.TestSupport.loaded;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.tap;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentHospitalEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentNumSourceEntity;
import cn.solvelia.jkdl.dz.ui.adapter.AppointmentOrderAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** My bookings (opened from the "me" tab) and the older booking flow (appointRegister, opened from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentCenterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Returns the adapter position whose AppointmentOrderEntity has the given id, or -1 when the
	 * list lacks it, which the idleUntil calls treat as not loaded yet.
	 */
	private static int indexOf(AdapterView<?> list, String orderId) {
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			if (orderId.equals(((AppointmentOrderEntity) item(list, k)).getId())) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Queries the server's number sources for the schedule key schids and returns the status of
	 * the one whose id matches source; throws when none matches, so a missing source fails the
	 * test instead of yielding null.
	 */
	private static String sourceStatus(JSONObject source, String schids) throws Exception {
		JSONArray all = get("http://app.hospital.example:8001/bsapp/bsws.asmx/getnumsource?schids=" + schids).getJSONArray("data");
		for (int k = 0; k < all.size(); k++) {
			if (all.getJSONObject(k).getString("id").equals(source.getString("id"))) {
				return all.getJSONObject(k).getString("status");
			}
		}
		throw new AssertionError("source gone");
	}

	/**
	 * My bookings list the order; cancelling it moves it to the closed list and frees its source, and the current tab,
	 * now empty, says so.
	 */
	@Test
	public void listAndCancelABooking() throws Exception {
		// A fresh ID card keeps other bookings out of the current list, so after this one is
		// cancelled the list is empty and the empty view shows.
		PersonEntity me = signIn("13800000002");
		// an ID card with no other bookings
		me.setIdCard("320102198511200019");
		JSONObject source = bookDirectly(me, "0301", "D0301");
		String order = source.getString("order");
		// The schedule key joins, with URL-encoded "|" (%7C), a fixed 3, the department code, the
		// doctor code and the first 10 characters of the booking time.
		String schids = "3%7C0301%7CD0301%7C" + source.getString("btime").substring(0, 10);
		// The status reads 1 right after booking; the end of the test expects 0 once the booking
		// is cancelled.
		assertEquals("1", sourceStatus(source, schids));

		AppointmentCenterActivity center = Robolectric.buildActivity(AppointmentCenterActivity.class).setup().get();
		ListView current = center.findViewById(R.id.lv_order);
		idleUntil(() -> indexOf(current, order) >= 0);
		int row = indexOf(current, order);
		// getView is called with no recycled view, so the row is built fresh from the adapter's
		// current data rather than read off the screen.
		View v = current.getAdapter().getView(row, null, current);
		assertEquals("预约成功", text(v, R.id.state));
		assertEquals("[专家]郑丽", text(v, R.id.tv_docname));
		assertEquals("李华", text(v, R.id.tv_kzr));
		// A booked, unpaid order shows the cancel icon and hides the pay button.
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_del).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.order_pay).getVisibility());

		v.findViewById(R.id.iv_del).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog sends the cancel, after which the order moves from the current
		// list to the closed list.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("取消审核中...");
		ListView closed = center.findViewById(R.id.lv_order_closed);
		idleUntil(() -> indexOf(closed, order) >= 0);
		assertEquals(0, current.getAdapter().getCount());
		assertEquals(View.VISIBLE, center.findViewById(R.id.rl_empty).getVisibility());
		// The closed list becomes visible only once the cancelled tab is picked.
		center.findViewById(R.id.radio_canceled).performClick();
		assertEquals(View.VISIBLE, closed.getVisibility());
		View c = closed.getAdapter().getView(indexOf(closed, order), null, closed);
		assertEquals("取消预约成功", text(c, R.id.state));
		assertEquals(View.GONE, c.findViewById(R.id.iv_del).getVisibility());
		assertEquals("0", sourceStatus(source, schids));
	}

	/** A row reused for an order that cannot be cancelled no longer cancels the order it showed before. */
	@Test
	public void aReusedRowCancelsNoOtherOrder() throws Exception {
		// Two unpaid orders differ only in the cancel flag; the row built for the cancellable one
		// is reused for the other, and clicking its cancel icon must open no dialog.
		signIn("13800000002");
		AppointmentCenterActivity center = Robolectric.buildActivity(AppointmentCenterActivity.class).setup().get();
		// Waits for the screen's own loading dialog to close so it cannot stand as the latest
		// dialog compared below.
		Dialog loading = ShadowAlertDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		AppointmentOrderEntity[] orders = { new AppointmentOrderEntity(), new AppointmentOrderEntity() };
		for (AppointmentOrderEntity o : orders) {
			o.setBtime("2016-05-01 08:00:00");
			o.setState("102");
			o.setPaystate("0");
		}
		orders[0].setCancel("1");
		AppointmentOrderAdapter adapter = new AppointmentOrderAdapter(center, Arrays.asList(orders));
		// Passing the position-0 row as convertView for position 1 reuses it the way a scrolling
		// ListView would.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		Dialog before = ShadowAlertDialog.getLatestDialog();
		row.findViewById(R.id.iv_del).performClick();
		// The latest dialog is unchanged, so the click opened no confirmation.
		assertSame(before, ShadowAlertDialog.getLatestDialog());
	}

	/** My bookings need the account's ID card; the date range checks refuse a bad range. */
	@Test
	public void badDateRangesAreRefused() throws Exception {
		// With an empty ID card the screen only toasts and runs no query; the card is restored
		// before the date checks.
		PersonEntity me = signIn("13800000002");
		String idCard = me.getIdCard();
		me.setIdCard("");
		Robolectric.buildActivity(AppointmentCenterActivity.class).setup();
		assertEquals("你的身份证为空，无法查询", ShadowToast.getTextOfLatestToast());
		me.setIdCard(idCard);
		AppointmentCenterActivity center = Robolectric.buildActivity(AppointmentCenterActivity.class).setup().get();
		assertEquals("2015-01-01", text(center, R.id.et_start_date));
		// startStr and endStr are set directly, bypassing the date pickers; the search button
		// refuses a start after today, then a start after the end.
		center.startStr = "2099-01-01";
		center.findViewById(R.id.btn_search).performClick();
		assertEquals("开始日期不要大于今天", ShadowToast.getTextOfLatestToast());
		center.startStr = "2016-05-02";
		center.endStr = "2016-05-01";
		center.findViewById(R.id.btn_search).performClick();
		assertEquals("开始日期不要大于结束日期", ShadowToast.getTextOfLatestToast());
	}

	/** The older flow's step screen: department → doctor → time → back on the step screen → patient details → order. */
	@Test
	public void bookThroughTheOlderFlow() throws Exception {
		// Walks the older flow as the third seeded user and checks that the booking made shows up
		// in the bookings list.
		signIn("13800000003");
		AppointmentMainActivity start = Robolectric.buildActivity(AppointmentMainActivity.class).setup().get();
		start.findViewById(R.id.rl_select_dept).performClick();

		AppointmentSelectDeptActivity depts = next(start, AppointmentSelectDeptActivity.class);
		AdapterView<?> deptList = loaded(depts, R.id.lv_deptl1);
		// surgery keeps the last position whose name matches, and stays -1 if no department has
		// that name.
		int surgery = -1;
		for (int k = 0; k < deptList.getAdapter().getCount(); k++) {
			if ("普通外科".equals(((AppointmentDeptL1Entity) item(deptList, k))
					.getDeptname())) {
				surgery = k;
			}
		}
		tap(deptList, surgery);

		AppointmentSelectDoctorActivity doctors = next(depts, AppointmentSelectDoctorActivity.class);
		AdapterView<?> docList = loaded(doctors, R.id.listview_select_doctor);
		tap(docList, 0);

		AppointmentSelectTimeActivity times = next(doctors, AppointmentSelectTimeActivity.class);
		assertEquals("周强", text(times, R.id.tv_doctor));
		// the on-screen back leaves no copy of the screen behind
		doctors.findViewById(R.id.btn_back).performClick();
		assertTrue(doctors.isFinishing());
		AdapterView<?> slots = loaded(times, R.id.lv_time);
		int free = -1;
		// The loop runs from the end down, so free ends at the lowest position whose leftnum is
		// not "0", the first slot with places left, and stays -1 when every slot is full.
		for (int k = slots.getAdapter().getCount() - 1; k >= 0; k--) {
			if (!"0".equals(((AppointmentNumSourceEntity) item(slots, k)).getLeftnum())) {
				free = k;
			}
		}
		String btime = ((AppointmentNumSourceEntity) item(slots, free)).getBtime();
		tap(slots, free);

		AppointmentMainActivity main = next(times, AppointmentMainActivity.class);
		// The step screen shows the chosen time to the minute, the first 16 characters of btime.
		assertEquals(btime.substring(0, 16), text(main, R.id.tv_time_title));
		assertTrue(main.findViewById(R.id.btn_appoint).isClickable());
		main.findViewById(R.id.btn_appoint).performClick();

		AppointmentSelectInformationActivity info = next(main, AppointmentSelectInformationActivity.class);
		assertEquals("王医生", text(info, R.id.visit_man));
		assertEquals("30元", text(info, R.id.register_expenses));
		info.findViewById(R.id.btn_submit).performClick();
		waitToast("预约成功");
		AppointmentCenterActivity center = next(info, AppointmentCenterActivity.class);
		ListView current = center.findViewById(R.id.lv_order);
		// The new order is found by its time and doctor, because this flow gives the test no order
		// id.
		idleUntil(() -> {
			for (int k = 0; k < current.getAdapter().getCount(); k++) {
				AppointmentOrderEntity o = item(current, k);
				if (btime.equals(o.getBtime()) && "周强".equals(o.getDocname())) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * The older flow's step screen refuses a step before the one it needs; its hospital list (which nothing starts: the
	 * step screen keeps its one hospital) filters by name and leads to that hospital's departments. Each screen's own
	 * back button closes it.
	 */
	@Test
	public void olderFlowStepsNeedTheStepBefore() throws Exception {
		// Before a department is chosen the appoint button is not clickable, and the doctor and
		// time steps toast instead of starting a screen.
		signIn("13800000003");
		AppointmentMainActivity main = Robolectric.buildActivity(AppointmentMainActivity.class).setup().get();
		assertTrue(!main.findViewById(R.id.btn_appoint).isClickable());
		main.findViewById(R.id.rl_select_doctor).performClick();
		assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.rl_select_time).performClick();
		assertEquals("请先选择医生", ShadowToast.getTextOfLatestToast());
		// Neither refused step started an activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		AppointmentSelectHospitalActivity hospitals = Robolectric.buildActivity(AppointmentSelectHospitalActivity.class).setup()
				.get();
		AdapterView<?> hosList = loaded(hospitals, R.id.lv_hospital);
		((TextView) hospitals.findViewById(R.id.et_search)).setText("妇幼");
		// Typing filters the hospital list asynchronously, and the wait ends when one hospital
		// remains.
		idleUntil(() -> hosList.getAdapter().getCount() == 1);
		tap(hosList, 0);
		AppointmentSelectDeptActivity depts = next(hospitals, AppointmentSelectDeptActivity.class);
		assertEquals("市妇幼保健院", text(depts, R.id.tv_hospital));
		// Each screen's own back button must finish it, checked newest screen first.
		for (Activity screen : new Activity[] { depts, hospitals }) {
			screen.findViewById(R.id.btn_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	/** A hospital tapped while the list has not yet been filtered for the text typed is the one the row shows. */
	@Test
	public void hospitalTappedBeforeTheSearchApplies() throws Exception {
		// The tap at position 2 comes right after typing, before the filter applies, so the
		// department screen must name the hospital that row displayed at that moment.
		signIn("13800000003");
		AppointmentSelectHospitalActivity hospitals = Robolectric.buildActivity(AppointmentSelectHospitalActivity.class).setup()
				.get();
		AdapterView<?> hosList = loaded(hospitals, R.id.lv_hospital);
		((TextView) hospitals.findViewById(R.id.et_search)).setText("妇幼");
		tap(hosList, 2);
		AppointmentSelectDeptActivity depts = next(hospitals, AppointmentSelectDeptActivity.class);
		Dialog loading = ShadowAlertDialog.getLatestDialog();
		// The hospital name is read only after the department screen's loading dialog closes.
		idleUntil(() -> !loading.isShowing());
		assertEquals("市妇幼保健院", text(depts, R.id.tv_hospital));
	}
}
