package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	/**
	 * @param date 日期字符串, 如 "2015-03-05"
	 * @param pattern 格式, 如 "yyyy-MM-dd"
	 * @return 能按格式解析为日期时返回 true
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null || date.length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
