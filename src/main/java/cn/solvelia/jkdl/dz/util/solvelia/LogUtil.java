/*
 * Builds a log tag from a class's simple name, keeping only the first 23 characters when the name
 * is longer.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

/**
 * 日志工具
 */
public class LogUtil {

	/** Log的TAG最长23个字符 */
	private static final int MAX_LOG_TAG_LENGTH = 23;

	public static String makeLogTag(Class<?> cls) {
		String tag = cls.getSimpleName();
		if (tag.length() > MAX_LOG_TAG_LENGTH) {
			tag = tag.substring(0, MAX_LOG_TAG_LENGTH);
		}
		return tag;
	}
}
