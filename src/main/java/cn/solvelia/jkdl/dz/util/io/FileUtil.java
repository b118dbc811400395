/*
 * Small static file helpers over java.io.File that treat a null path as empty or as not deletable
 * instead of failing. createFile makes missing parent directories before it creates the file, and
 * BitmapUtil calls it before writing.
 */
package cn.solvelia.jkdl.dz.util.io;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 文件不存在或大小为0
	 */
	public static boolean isEmptyFile(String path) {
		if (path == null || path.length() == 0) {
			return true;
		}
		File file = new File(path);
		return !file.exists() || !file.isFile() || file.length() == 0;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * 创建文件（含上级目录），已存在时直接返回
	 */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			try {
				// A failure here is only printed; the File is returned either way.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
