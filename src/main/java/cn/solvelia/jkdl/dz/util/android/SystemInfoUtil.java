/*
 * Answers device queries for other code: whether external storage is mounted, whether a network or
 * Wi-Fi connection is usable, the screen size, and a device identifier. getDeviceId works with
 * ShareUtil, which keeps a generated identifier in preferences so later calls return the same
 * value.
 */
package cn.solvelia.jkdl.dz.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.solvelia.jkdl.dz.util.manager.ShareUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SystemInfoUtil {
	/**
	 * 
	 * 判断SDcard是否存在
	 */
	public static boolean isSDCardMounted() {
		// Only the exact MEDIA_MOUNTED state counts; read-only or shared states give false.
		boolean isSDCard = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSDCard = true;
		}
		return isSDCard;
	}

	/**
	 * Returns false for a null context, a missing connectivity service or no active network, and
	 * otherwise the active network's availability.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean isAvailable = false;

		if (context != null) {

			ConnectivityManager connect = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connect != null) {

				NetworkInfo net = connect.getActiveNetworkInfo();

				if (net != null) {
					isAvailable = net.isAvailable();
				}
			}
		}
		return isAvailable;
	}

	/**
	 * 获取手机串号的三种方法 唯一识别系统的算法:
	 * 1.手机串号——TelephonyManager.getDeviceId()等同IMEI唯一性、不变性. 2.国际移动用户识别码——getSubscriberId()对SIM卡类型的手机有此属性，对CDMA的无此属性。一般是15位。
	 * 3.集成电路卡识别码——getSimSerialNumber()对SIM卡类型的手机有此属性，对CDMA的无此属性。一般是20位。
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Tries a stored id first, then the SIM serial, then the subscriber id, then the device
		// id. Only when all are empty is a random id made and saved, so the hardware values are
		// read again on each call that has no stored id.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = ShareUtil.getDeviceID(context);
		if (StringUtil.isEmpty(ret)) {
			String myIMEI = tm.getSimSerialNumber();
			if (!StringUtil.isEmpty(myIMEI)) {
				ret = myIMEI;
			} else {
				String myIMSI = tm.getSubscriberId();
				if (!StringUtil.isEmpty(myIMSI)) {
					ret = myIMSI;
				} else {
					String deviceId = tm.getDeviceId();
					if (!StringUtil.isEmpty(deviceId)) {
						ret = deviceId;
					} else {
						// A random UUID with its dashes removed leaves 32 hex characters.
						String uid = UUID.randomUUID().toString()
								.replace("-", "");
						ShareUtil.setDeviceID(context, uid);
						ret = uid;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 判断当前网络是否是wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiNetWork(Context context) {
		boolean isWifi = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkinfo = connectivityManager
					.getActiveNetworkInfo();
			// An active network that is not available counts as not Wi-Fi, even if its type is
			// Wi-Fi.
			if (networkinfo != null && networkinfo.isAvailable()) {
				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				}
			}
		}
		return isWifi;
	}

	/**
	 * 返回手机屏幕
	 */
	public static Map<String, Integer> getDisplay(Context context) {
		
		// The map has the keys "w" and "h" and holds the default display's width and height in
		// pixels; both values are also logged.
		WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWm.getDefaultDisplay();
		 
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		Map<String,Integer> map = new HashMap<String, Integer>();
		map.put("w", W);
		map.put("h", H);
		Log.i("Main", "Width = " + W);
		Log.i("Main", "Height = " + H);
		return map;
	}

}
