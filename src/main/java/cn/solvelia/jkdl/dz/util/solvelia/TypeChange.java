/*
 * Wraps String.valueOf to turn an int into its decimal text.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

/**
 * 类型转换
 */
public class TypeChange {

	public static String intToString(int i) {
		return String.valueOf(i);
	}
}
