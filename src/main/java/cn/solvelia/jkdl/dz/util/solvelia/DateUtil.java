/*
 * Formats and parses dates and shifts them by Calendar fields in the default time zone.
 * dateTostring and caclDate only delegate to dateFormate and rollDate. getDate and getweek return
 * null or empty text on unparseable input instead of throwing.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式把日期转为字符串，日期为空时返回""
	 */
	public static String dateFormate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 同dateFormate
	 */
	public static String dateTostring(Date date, String pattern) {
		return dateFormate(date, pattern);
	}

	/**
	 * 把"yyyy-MM-dd HH:mm:ss"格式的字符串转为日期，无法解析时返回null
	 */
	public static Date getDate(String str) {
		if (str == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 日期按字段加减
	 * 
	 * @param date
	 *            日期
	 * @param field
	 *            Calendar的字段，如Calendar.DATE
	 * @param amount
	 *            数量，可为负
	 */
	public static Date rollDate(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries over into larger fields, so adding 1 DATE to the 31st of a 31-day
		// month gives the 1st of the next month. A null date throws here.
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * 同rollDate
	 */
	public static Date caclDate(Date date, int field, int amount) {
		return rollDate(date, field, amount);
	}

	/**
	 * 根据"yyyy-MM-dd"格式的日期得到星期几，如"星期一"；无法解析时返回""
	 */
	public static String getweek(String str) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		if (str == null) {
			return "";
		}
		// This parser is lenient by default, so an out-of-range month such as 13 rolls into the
		// next year instead of failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(str));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes an
			// array that starts with Sunday.
			return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
