/*
 * String helpers for display: a non-empty check delegating to the other StringUtil, truncation
 * with an ellipsis, and removal of HTML tags.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 不为null且不为""
	 */
	public static boolean isNotNull(String str) {
		return !cn.solvelia.jkdl.dz.util.normal.StringUtil.isEmpty(str);
	}

	/**
	 * 超过长度时截断并加"..."
	 * 
	 * @param str
	 *            字符串
	 * @param length
	 *            最多显示的字数
	 */
	public static String FormateToDot(String str, int length) {
		if (str == null) {
			return "";
		}
		if (length < 0) {
			length = 0;
		}
		if (str.length() > length) {
			// Example: "abcdef" with length 4 gives "abcd...". A negative length becomes 0, so the
			// result is just "...".
			return str.substring(0, length) + "...";
		}
		return str;
	}

	/**
	 * 去掉HTML标签
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}
		// script、style的内容一起去掉
		htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		// Removes anything between angle brackets. Entities such as &nbsp; stay in the text.
		htmlStr = htmlStr.replaceAll("<[^>]+>", "");
		return htmlStr.trim();
	}
}
