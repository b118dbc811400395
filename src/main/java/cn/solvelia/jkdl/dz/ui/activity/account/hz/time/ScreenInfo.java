/*
 * Reads the display height in pixels once, at construction, from the activity's default display;
 * rotating the device later does not update it.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {
	private int mHeight;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mHeight = metric.heightPixels; // 屏幕高度（像素）
	}

	public int getHeight() {
		return mHeight;
	}
}
