/*
 * Static string checks and conversions: emptiness, mobile number format, presence of CJK text,
 * full-width to half-width conversion, and building a loose regex for search. The other StringUtil
 * and TimeUtil also call isEmpty.
 */
package cn.solvelia.jkdl.dz.util.normal;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 11位手机号 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobilPhoneNumber(Context context, String number) {
		if (isEmpty(number)) {
			return false;
		}
		// Leading and trailing spaces are trimmed first. The number must be 11 digits: 1, then 3
		// to 9, then nine more. The context argument is not used.
		return MOBILE_PATTERN.matcher(number.trim()).matches();
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean isChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(str.charAt(i));
			// Besides ideographs, this block test also accepts CJK punctuation, general
			// punctuation and full-width forms. An em dash or a full-width letter therefore
			// returns true.
			if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
					|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 把搜索文字转为模糊匹配的正则：每个字之间可有任意字符，如"ab"为".*a.*b.*"；空串返回""
	 */
	public static String getPatterString(String str) {
		if (isEmpty(str)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(".*");
		for (int i = 0; i < str.length(); i++) {
			// Each char is quoted, so regex metacharacters in the search text match literally.
			// Example: "a." gives .*\Qa\E.*\Q.\E.*
			sb.append(Pattern.quote(String.valueOf(str.charAt(i))));
			sb.append(".*");
		}
		return sb.toString();
	}
}
