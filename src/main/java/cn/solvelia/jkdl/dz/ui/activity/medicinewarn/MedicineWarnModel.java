/*
 * Holds the daily dose count and the per-dose time list in static fields, one copy for the whole
 * process. CustomDialog writes them on confirm, and callers read them back.
 */
package cn.solvelia.jkdl.dz.ui.activity.medicinewarn;

import java.util.List;

/**
 * 新增/修改用药提醒时在界面和设置次数对话框之间共用的数据：每天服药次数和每次的时间（HH:mm）。
 */
public class MedicineWarnModel {
	private static Integer times = 1;// 每天服药次数
	private static List<String> alltime;// 每次服药的时间，可为 null

	public static Integer getTimes() {
		return times;
	}

	public static void setTimes(Integer times) {
		MedicineWarnModel.times = times;
	}

	public static List<String> getAlltime() {
		return alltime;
	}

	/**
	 * Keeps the given reference; no copy is made.
	 */
	public static void setAlltime(List<String> alltime) {
		MedicineWarnModel.alltime = alltime;
	}
}
