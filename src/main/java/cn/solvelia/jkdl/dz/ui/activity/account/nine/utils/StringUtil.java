/*
 * Holds a blank test that treats null, empty and whitespace-only text alike.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只含空白都算空。
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

}
