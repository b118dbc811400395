package cn.solvelia.jkdl.dz.util.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import cn.solvelia.jkdl.dz.manager.XxtUtil;

/** The time rules of the booking screen (is a slot still ahead) and of the message list (time shown per message). */
public class TimeUtilTest {

	private static String at(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	@Test
	public void slotIsBookableOnlyWhenItsStartIsAhead() {
		long now = System.currentTimeMillis();
		assertTrue(TimeUtil.afterTime(at(now + 3600000)));
		assertFalse(TimeUtil.afterTime(at(now - 60000)));
		assertFalse(TimeUtil.afterTime("2099-01-01"));
		assertFalse(TimeUtil.afterTime(""));
		assertFalse(TimeUtil.afterTime(null));
	}

	@Test
	public void messageTimeShowsTheDayUnlessToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 5);
		assertEquals("00:05", XxtUtil.getMessageTime(today.getTimeInMillis()));

		Calendar earlier = (Calendar) today.clone();
		earlier.add(Calendar.DATE, -2);
		assertEquals(new SimpleDateFormat("MM-dd").format(earlier.getTime()) + "  00:05",
				XxtUtil.getMessageTime(earlier.getTimeInMillis()));
		// the same day of another year is not today
		earlier.add(Calendar.DATE, 2);
		earlier.add(Calendar.YEAR, -1);
		assertFalse(TimeUtil.isToday(earlier.getTimeInMillis()));
		assertTrue(TimeUtil.isToday(System.currentTimeMillis()));
	}
}
