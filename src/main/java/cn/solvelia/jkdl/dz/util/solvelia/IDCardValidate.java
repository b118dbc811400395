/*
 * Checks Chinese resident ID numbers of 15 or 18 characters and extracts their birth date.
 * idCardValidate works on a 17-digit body: the first 17 characters of an 18-character number, or a
 * 15-character number with "19" inserted before its birth date. It then checks the digits, the
 * birth date, the age range and the province code, and the check character for 18 characters only.
 * It returns an empty string on success, or the message of the first check that fails.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import cn.solvelia.jkdl.dz.ui.activity.account.hz.time.JudgeDate;

/**
 * 身份证验证
 * <p>
 * 18位：6位地区码 + 8位出生日期 + 3位顺序码 + 1位校验码；15位：6位地区码 + 6位出生日期 + 3位顺序码。
 */
public class IDCardValidate {

	/** 加权因子 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 校验码 */
	private static final String[] CHECK_CODE = { "1", "0", "X", "9", "8", "7", "6", "5", "4",
			"3", "2" };
	/** 省级地区码 */
	private static final Set<String> AREA_CODE = new HashSet<String>();

	static {
		// Only the first two digits are kept as a set; a region code is valid when its province
		// prefix is in this list.
		String[] codes = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
				"34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
				"53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };
		for (String code : codes) {
			AREA_CODE.add(code);
		}
	}

	/**
	 * 验证身份证号码
	 * 
	 * @param idStr
	 *            身份证号码
	 * @return 有效时返回""，否则返回错误信息
	 * @throws ParseException
	 */
	public static String idCardValidate(String idStr) throws ParseException {
		if (idStr == null) {
			return "身份证号码不能为空。";
		}
		String ai;
		// 号码长度
		if (idStr.length() != 15 && idStr.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 除最后一位外都为数字
		if (idStr.length() == 18) {
			ai = idStr.substring(0, 17);
		} else {
			// Example: 110105491231002 becomes 11010519491231002, which is 17 digits with a
			// four-digit year at positions 6 to 9.
			ai = idStr.substring(0, 6) + "19" + idStr.substring(6, 15);
		}
		if (!isNumeric(ai)) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		// 出生日期
		String strYear = ai.substring(6, 10);
		String strMonth = ai.substring(10, 12);
		String strDay = ai.substring(12, 14);
		if (!JudgeDate.isDate(strYear + "-" + strMonth + "-" + strDay, "yyyy-MM-dd")) {
			return "身份证生日无效。";
		}
		GregorianCalendar gc = new GregorianCalendar();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing rejects dates such as month 13 instead of rolling them over.
		s.setLenient(false);
		Date birthday = s.parse(strYear + "-" + strMonth + "-" + strDay);
		// Rejects birth years more than 150 years before the current year, and birth dates later
		// than now.
		if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
				|| (gc.getTime().getTime() - birthday.getTime()) < 0) {
			return "身份证生日不在有效范围。";
		}
		// 地区码
		if (!AREA_CODE.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误。";
		}
		// 校验码
		if (idStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Weighted sum of the 17 digits. The remainder mod 11 picks the check character,
				// so a remainder of 2 requires X.
				sum += (ai.charAt(i) - '0') * WEIGHT[i];
			}
			String code = CHECK_CODE[sum % 11];
			// The comparison ignores case, so a lowercase x is accepted.
			if (!code.equalsIgnoreCase(idStr.substring(17))) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}

	/**
	 * 从身份证号码得到出生日期，格式"yyyy-MM-dd"
	 */
	public static String getBirthDay(String idStr) {
		if (idStr == null) {
			return "";
		}
		String birth;
		if (idStr.length() == 18) {
			birth = idStr.substring(6, 14);
		} else if (idStr.length() == 15) {
			// No validation happens here. Any input of the right length is sliced the same way,
			// and the century is assumed to be 19 for 15 characters.
			birth = "19" + idStr.substring(6, 12);
		} else {
			return "";
		}
		return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
	}

	private static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits such as full-width ones, which the >
			// '9' test then rejects. An empty string is not numeric.
			if (!Character.isDigit(str.charAt(i)) || str.charAt(i) > '9') {
				return false;
			}
		}
		return str.length() > 0;
	}
}
