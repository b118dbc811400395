package cn.solvelia.jkdl.dz.util.solvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The date rules of the booking (weekday of a duty date), reminder (end date) and lab (six months back) screens. */
public class DateUtilTest {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	@Test
	public void weekdayOfADutyDate() {
		assertEquals("星期一", DateUtil.getweek("2024-01-01"));
		assertEquals("星期日", DateUtil.getweek("2024-03-03"));
		assertEquals("星期四", DateUtil.getweek("2024-02-29"));
		assertEquals("", DateUtil.getweek("周一"));
		assertEquals("", DateUtil.getweek(null));
	}

	@Test
	public void formattedDateReadsBackAndRollsAcrossMonthAndYearEnds() {
		Date start = DateUtil.getDate("2023-12-15 00:00:00");
		assertEquals("2023-12-15 00:00:00", DateUtil.dateFormate(start, FULL));
		assertEquals(start, DateUtil.getDate(DateUtil.dateFormate(start, FULL)));
		// a 30-day reminder, and the lab list's six months back
		assertEquals("2024-01-14 00:00:00", DateUtil.dateFormate(DateUtil.rollDate(start, Calendar.DATE, 30), FULL));
		assertEquals("20240229000000",
				DateUtil.dateFormate(DateUtil.caclDate(DateUtil.getDate("2024-08-31 00:00:00"), Calendar.MONTH, -6), "yyyyMMddHHmmss"));

		assertNull(DateUtil.getDate("2023-12-15"));
		assertEquals("", DateUtil.dateFormate(null, FULL));
	}
}
