/*
 * Compares, formats and parses times with Calendar and SimpleDateFormat in the default time zone
 * and locale. Each call creates a new formatter.
 */
package cn.solvelia.jkdl.dz.util.normal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * 毫秒时间是否为今天
	 */
	public static boolean isToday(long timeMillis) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeMillis);
		// Both year and day of year must match; comparing the day alone would also match the same
		// date in other years.
		return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 按格式格式化毫秒时间
	 */
	public static String getFormatTimeByTimeMillis(long timeMillis, String pattern) {
		// The pattern is used as given; an invalid pattern makes the SimpleDateFormat constructor
		// throw.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(timeMillis));
	}

	/**
	 * 今天，格式"yyyy-MM-dd"
	 */
	public static String getNowDay() {
		return getFormatTimeByTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"格式的时间是否在现在之后；无法解析时返回false
	 */
	public static boolean afterTime(String time) {
		if (StringUtil.isEmpty(time)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// A time equal to now counts as not after.
			return format.parse(time).after(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}
}
