/*
 * Reads facts about the running app from the package manager, the activity manager and the file
 * system. Each method is static and independent. getAppFilePath relies on SystemInfoUtil to decide
 * whether external storage can be used. The two running checks return false when the activity
 * manager or its list is null.
 */
package cn.solvelia.jkdl.dz.util.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;
import java.util.List;

/**
 * 应用信息
 */
public class AppInfoUtil {

	/**
	 * 版本名称
	 */
	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails or the manifest has no version name, so
		// callers never receive null.
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (info.versionName != null) {
				versionName = info.versionName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 应用文件根目录（末尾不带"/"）：SD卡可用时用应用的外部文件目录，否则用内部文件目录
	 */
	public static String getAppFilePath(Context context) {
		File dir = null;
		if (SystemInfoUtil.isSDCardMounted()) {
			dir = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even when the card reports mounted, so internal
		// storage is the fallback in both cases.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isAppRunOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (RunningAppProcessInfo process : processes) {
			// Only a process whose name equals the package name exactly counts; other processes of
			// the app with a different process name are not matched.
			if (process.processName.equals(packageName)
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 服务是否在运行
	 * 
	 * @param className
	 *            服务的完整类名
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service so no limit cuts the list short; the
		// match is on the full class name only.
		List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (RunningServiceInfo service : services) {
			if (service.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
