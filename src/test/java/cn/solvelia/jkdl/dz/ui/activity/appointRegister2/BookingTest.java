/*
 * Drives the appointment screens end to end under Robolectric, against the server started before
 * each test. Each step builds or follows the next activity, waits for its list through
 * TestSupport.loaded, taps a row and asserts what the next screen shows. tapDate and findCell turn
 * a yyyy-MM-dd string into a click on the matching calendar cell. firstFree finds the first number
 * source whose status is "0", which the tests treat as bookable. After booking, one test rebuilds
 * the time screen from its old intent to show the source is taken; another checks refusals that
 * must send nothing.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.item;
import static cn.solvelia.jkdl.dz.TestSupport.loaded;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.tap;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentDeptL1Entity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import stubserver.StubServer;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

/** Booking an appointment (appointRegister2), from the screen the 预约挂号 tile opens. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** Taps the day (yyyy-MM-dd) in the calendar, as a finger on its cell does. */
	private static void tapDate(CalendarPickerView calendar, String day) {
		// The adapter is indexed in months counted from the current month, so the position is the
		// difference of the two months written as year*12+month. For example, December of one year
		// to January of the next gives (y+1)*12+0 minus (y*12+11), which is 1.
		Calendar now = Calendar.getInstance();
		// The month comes from characters 5 and 6 and is made zero-based to match Calendar.MONTH.
		int y = Integer.parseInt(day.substring(0, 4)), m = Integer.parseInt(day.substring(5, 7)) - 1;
		int monthIndex = y * 12 + m - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
		// Asks the adapter for that month's view directly instead of scrolling the calendar, then
		// searches inside it.
		View month = calendar.getAdapter().getView(monthIndex, null, calendar);
		// Parsing the day drops a leading zero, so "05" becomes "5" and matches the text the cell
		// shows.
		CalendarCellView cell = findCell(month, String.valueOf(Integer.parseInt(day.substring(8))));
		cell.performClick();
	}

	/**
	 * Depth-first search of a month view for the cell showing this day number; returns null when
	 * no cell matches.
	 */
	private static CalendarCellView findCell(View v, String dayOfMonth) {
		if (v instanceof CalendarCellView) {
			CalendarCellView c = (CalendarCellView) v;
			// Days of the neighbouring months that fill the grid show the same numbers, so only
			// cells of the displayed month count.
			return c.isCurrentMonth() && dayOfMonth.equals(c.getDayOfMonthTextView().getText().toString()) ? c : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CalendarCellView c = findCell(((ViewGroup) v).getChildAt(i), dayOfMonth);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	private static int firstFree(AdapterView<?> grid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Status "0" is the only value taken as free; the booking test later expects a source
			// with another status to be refused on tap.
			if ("0".equals(((AppointmentTimeEntity) grid.getAdapter().getItem(i)).getStatus())) {
				return i;
			}
		}
		// Fails the test with a message instead of returning an index that tap would use.
		throw new AssertionError("no free source");
	}

	/** Expert by doctor → date → number source → patient → confirm; the booked source is then taken. */
	@Test
	public void bookAnExpertAndTheSourceIsTaken() throws Exception {
		// The signed-in person is kept to find the account's own row in the patient list later.
		PersonEntity me = signIn("13800000001");
		SelectReservationType type = Robolectric.buildActivity(SelectReservationType.class).setup().get();
		type.findViewById(R.id.rl_select_dept).performClick();
		SelectDepartments depts = next(type, SelectDepartments.class);
		AdapterView<?> deptList = loaded(depts, R.id.listview2);
		assertEquals("心血管内科", ((AppointmentDeptL1Entity) item(deptList, 0)).getDeptname());
		tap(deptList, 0);

		SelectDoctorActivity doctors = next(depts, SelectDoctorActivity.class);
		AdapterView<?> docList = loaded(doctors, R.id.list_doctor);
		assertEquals("王建国", ((AppointmentDoctorEntity) item(docList, 0)).getName());
		tap(docList, 0);

		SelectDateActivity dates = next(doctors, SelectDateActivity.class);
		// The calendar field is set only once the dates arrive, so tapping before that would find
		// no view.
		idleUntil(() -> dates.calendar != null);
		// Uses the first offered date, whatever it is, so the test does not depend on the current
		// day.
		String day = dates.dates.get(0).getDate();
		tapDate(dates.calendar, day);

		SelectTimeActivity times = next(dates, SelectTimeActivity.class);
		assertEquals(day, text(times, R.id.tv_date));
		AdapterView<?> grid = loaded(times, R.id.grid_time);
		// Both the position and the entity are kept, so the same source can be looked up again
		// after the booking.
		int i = firstFree(grid);
		AppointmentTimeEntity slot = item(grid, i);
		tap(grid, i);

		ReservationInfoActivity info = next(times, ReservationInfoActivity.class);
		assertEquals("专家挂号", text(info, R.id.tv_ghlb));
		assertEquals("王建国", text(info, R.id.tv_zjys));
		// The info screen shows only hour and minute: characters 11 to 15 of the source's begin
		// time, after the date and one separator.
		assertEquals(slot.getBtime().substring(11, 16), text(info, R.id.tv_sj));
		assertEquals("35元", text(info, R.id.tv_fyhj));
		assertEquals("张明", text(info, R.id.tv_kzr));

		// the patient: the account itself, picked from the list of the account and its family
		info.findViewById(R.id.selectBR).performClick();
		// The patient picker is started for a result, so its intent is taken and the picker is
		// built from it with the same extras.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		SelectBRActivity br = Robolectric.buildActivity(SelectBRActivity.class, pick).setup().get();
		AdapterView<?> people = loaded(br, R.id.listView);
		int mine = -1;
		// Keeps the last row whose ID card matches the account; mine stays -1 if none does.
		for (int k = 0; k < people.getAdapter().getCount(); k++) {
			if (me.getIdCard().equals(((FamilyListEntity) item(people, k)).getIdcard())) {
				mine = k;
			}
		}
		tap(people, mine);
		assertTrue(br.isFinishing());
		// The picker was built on its own, so its result is handed back to the info screen by
		// hand.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(br).getResultIntent());
		// The account itself was picked, so the patient name is unchanged.
		assertEquals("张明", text(info, R.id.tv_kzr));

		info.findViewById(R.id.submit).performClick();
		waitToast("预约审核中，审核成功后可以进行支付");
		AppointmentCenterActivity center = next(info, AppointmentCenterActivity.class);
		assertTrue(info.isFinishing());
		// A successful booking closes the chain of screens behind it, not just the info screen.
		assertTrue(times.isFinishing() && depts.isFinishing());
		AdapterView<?> orders = loaded(center, R.id.lv_order);
		boolean listed = false;
		// The new order is found by its begin time; any matching row is enough.
		for (int k = 0; k < orders.getAdapter().getCount(); k++) {
			listed |= slot.getBtime().equals(((AppointmentOrderEntity) item(orders, k)).getBtime());
		}
		assertTrue(listed);

		// the booked source is no longer offered
		SelectTimeActivity again = Robolectric.buildActivity(SelectTimeActivity.class, times.getIntent()).setup().get();
		AdapterView<?> grid2 = loaded(again, R.id.grid_time);
		AppointmentTimeEntity same = item(grid2, i);
		assertEquals(slot.getId(), same.getId());
		assertFalse("0".equals(same.getStatus()));
		tap(grid2, i);
		// A taken source answers a tap with this toast instead of opening the info screen.
		assertEquals("无法预约", ShadowToast.getTextOfLatestToast());
	}

	/** A date first: department (time tab) → date → the doctors on duty that day → their sources of that day. */
	@Test
	public void pickADateFirstThenADoctor() throws Exception {
		signIn("13800000001");
		// Opened directly with the extras this flow needs, skipping the type screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectDepartments.class).putExtra("type", "1")
				.putExtra("regtype", "3");
		SelectDepartments depts = Robolectric.buildActivity(SelectDepartments.class, i).setup().get();
		AdapterView<?> deptList = loaded(depts, R.id.listview2);
		// The time tab makes a department tap lead to the date screen instead of the doctor list.
		depts.findViewById(R.id.time).performClick();
		tap(deptList, 0);

		SelectDateActivity dates = next(depts, SelectDateActivity.class);
		assertEquals("内科-心血管内科", text(dates, R.id.tv_ks));
		idleUntil(() -> dates.calendar != null);
		String day = dates.dates.get(0).getDate();
		tapDate(dates.calendar, day);

		SelectDoctorActivity doctors = next(dates, SelectDoctorActivity.class);
		// The doctor list now belongs to the chosen day, which its title carries.
		assertEquals("心血管内科-" + day, text(doctors, R.id.tv_ks));
		AdapterView<?> docList = loaded(doctors, R.id.list_doctor);
		AppointmentDoctorEntity doctor = item(docList, 0);
		tap(docList, 0);

		SelectTimeActivity times = next(doctors, SelectTimeActivity.class);
		assertEquals("心血管内科-" + doctor.getName(), text(times, R.id.tv_ks));
		AdapterView<?> grid = loaded(times, R.id.grid_time);
		// The date was picked first, so every source offered must begin on that day.
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			assertTrue(((AppointmentTimeEntity) item(grid, k)).getBtime().startsWith(day));
		}
	}

	/** Search a doctor by name, book towards him, and look at the waiting area of his department. */
	@Test
	public void searchADoctorAndSeeTheWaitingArea() throws Exception {
		signIn("13800000001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectDepartments.class).putExtra("type", "1")
				.putExtra("regtype", "3");
		SelectDepartments depts = Robolectric.buildActivity(SelectDepartments.class, i).setup().get();
		depts.findViewById(R.id.searchLay).performClick();
		SearchActivity1 search1 = next(depts, SearchActivity1.class);
		TextView tm = search1.findViewById(R.id.tm);
		((TextView) search1.findViewById(R.id.searchEdit)).setText("李淑");
		assertEquals("搜索", text(search1, R.id.tm));
		// The label button next to the field starts the search and opens the results screen for
		// the typed name.
		tm.performClick();

		SearchActivity results = next(search1, SearchActivity.class);
		assertEquals("搜索\"李淑\"获取到的医生", text(results, R.id.tm));
		AdapterView<?> found = loaded(results, R.id.listview);
		// Exactly one doctor matches the partial name.
		assertEquals(1, found.getAdapter().getCount());
		tap(found, 0);

		SelectDateActivity dates = next(results, SelectDateActivity.class);
		assertEquals("心血管内科-李淑芬", text(dates, R.id.tv_ks));
		idleUntil(() -> dates.calendar != null);
		tapDate(dates.calendar, dates.dates.get(0).getDate());
		SelectTimeActivity times = next(dates, SelectTimeActivity.class);
		AdapterView<?> grid = loaded(times, R.id.grid_time);
		tap(grid, firstFree(grid));
		ReservationInfoActivity info = next(times, ReservationInfoActivity.class);

		TextView area = info.findViewById(R.id.tv_hzqy);
		// This doctor's department has a waiting area, so its link is shown; a click opens an
		// image screen.
		assertEquals(View.VISIBLE, area.getVisibility());
		area.performClick();
		WaitingAreaActivity waiting = next(info, WaitingAreaActivity.class);
		android.widget.ImageView image = waiting.findViewById(R.id.iv_image);
		// The image arrives asynchronously, so the test waits for a drawable and then checks the
		// server log for the request.
		idleUntil(() -> image.getDrawable() != null);
		assertTrue(StubServer.log().contains("GET 8000 /Hosintro/images/pos/hzqy1.png"));

		// a name nobody has: the code's own no-data message
		Intent none = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1")
				.putExtra("data", "不存在的医生");
		// Opened with a name no doctor has, the results screen shows a toast and keeps an empty
		// list.
		SearchActivity empty = Robolectric.buildActivity(SearchActivity.class, none).setup().get();
		waitToast("暂无数据");
		assertEquals(0, ((AdapterView<?>) empty.findViewById(R.id.listview)).getAdapter().getCount());
	}

	/**
	 * The ordinary (平诊) flow and the rules before a booking: a department without ordinary sources, a doctor who is
	 * full, and the patient's ID card and name checks, which send nothing.
	 */
	@Test
	public void ordinaryBookingChecksThePatient() throws Exception {
		PersonEntity me = signIn("13800000001");
		SelectReservationType type = Robolectric.buildActivity(SelectReservationType.class).setup().get();
		// The doctor tile leads to the ordinary flow, unlike rl_select_dept in the first test.
		type.findViewById(R.id.rl_select_doctor).performClick();
		SelectDepartments depts = next(type, SelectDepartments.class);
		AdapterView<?> deptList = loaded(depts, R.id.listview2);
		// Picks the second department group; the right-hand list reloads in place.
		tap(depts.findViewById(R.id.listView1), 1); // 外科
		// Waits for the new group's first department, so the next tap does not land on a row of
		// the old group.
		idleUntil(() -> deptList.getAdapter().getCount() > 0
				&& "普通外科".equals(((AppointmentDeptL1Entity) item(deptList, 0)).getDeptname()));
		tap(deptList, 1); // 骨科 has no ordinary sources
		assertEquals("该科室暂无预约信息!", ShadowToast.getTextOfLatestToast());
		// No started activity shows the refusal stopped the flow.
		assertEquals(null, shadowOf(depts).getNextStartedActivity());
		tap(deptList, 0);

		SelectDateActivity dates = next(depts, SelectDateActivity.class);
		assertEquals("普通外科-平诊", text(dates, R.id.tv_ks));
		idleUntil(() -> dates.calendar != null);
		tapDate(dates.calendar, dates.dates.get(0).getDate());
		SelectTimeActivity times = next(dates, SelectTimeActivity.class);
		AdapterView<?> grid = loaded(times, R.id.grid_time);
		int free = firstFree(grid);
		AppointmentTimeEntity slot = item(grid, free);
		tap(grid, free);
		ReservationInfoActivity info = next(times, ReservationInfoActivity.class);
		assertEquals("平诊挂号", text(info, R.id.tv_ghlb));
		assertEquals("5元", text(info, R.id.tv_zcf));
		// Ordinary bookings name no doctor, so that row is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.tv_zjys).getVisibility());

		String idCard = me.getIdCard();
		// The submit checks read the signed-in person. An empty ID card is refused first; with it
		// restored, a name equal to the mobile number counts as no name.
		me.setIdCard("");
		info.findViewById(R.id.submit).performClick();
		assertEquals("当前就诊人的身份证为空，无法预约", ShadowToast.getTextOfLatestToast());
		me.setIdCard(idCard);
		me.setRealName(me.getMobile());
		info.findViewById(R.id.submit).performClick();
		assertEquals("当前就诊人的姓名为空，无法预约", ShadowToast.getTextOfLatestToast());
		// Neither refusal may reach the server, so the log must not mention the source's id.
		assertFalse(StubServer.log().toString().contains(slot.getId()));

		// a doctor with no source left
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectDoctorActivity.class).putExtra("deptId", "0102")
				.putExtra("Date", "").putExtra("sj_ys", "1").putExtra("type", "1");
		// Opened directly for one department with an empty date, to reach a doctor whose sources
		// are used up.
		SelectDoctorActivity doctors = Robolectric.buildActivity(SelectDoctorActivity.class, i).setup().get();
		AdapterView<?> docList = loaded(doctors, R.id.list_doctor);
		int full = -1;
		// Keeps the last row with that name.
		for (int k = 0; k < docList.getAdapter().getCount(); k++) {
			if ("孙立".equals(((AppointmentDoctorEntity) item(docList, k)).getName())) {
				full = k;
			}
		}
		// A remaining count of "0" marks the doctor as full; a tap then shows the refusal toast.
		assertEquals("0", ((AppointmentDoctorEntity) item(docList, full)).getLeftnum());
		tap(docList, full);
		assertEquals("该医生预约已满!", ShadowToast.getTextOfLatestToast());
	}
}
