/*
 * Reads and writes the camera photo count, camera photo path and stored device id in the app's
 * private preferences. SystemInfoUtil reads the device id here first and saves a generated one
 * when it finds none.
 */
package cn.solvelia.jkdl.dz.util.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ShareUtil {

	private static final String CAMERA_PHOTO_COUNT = "camera_photo_count";
	private static final String CAMERA_PHOTO_PATH = "camera_photo_path";
	private static final String DEVICE_ID = "device_id";

	/**
	 * Defaults to 0 when no count has been saved.
	 */
	public static int getCameraPhotoCount(Context context) {
		return getSharedPreferences(context).getInt(CAMERA_PHOTO_COUNT,
				0);
	}

	public static void setCameraPhotoCount(Context context, int cameraPhotoCount) {
		SharedPreferences sp = getSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putInt(CAMERA_PHOTO_COUNT, cameraPhotoCount);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();
	}

	public static String getCameraPhotoPath(Context context) {
		return getSharedPreferences(context).getString(CAMERA_PHOTO_PATH,
				"");
	}

	public static void setCameraPhotoPath(Context context, String cameraPhotoPath) {
		SharedPreferences sp = getSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString(CAMERA_PHOTO_PATH, cameraPhotoPath);
		editor.commit();
	}
	
	public static String getDeviceID(Context context){
		// Returns an empty string when no id is stored, which getDeviceId treats as missing.
		return getSharedPreferences(context).getString(DEVICE_ID, "");
	}
	
	public static void setDeviceID(Context context, String deviceID){
		SharedPreferences sp = getSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString(DEVICE_ID, deviceID);
		editor.commit();
	}

	protected static SharedPreferences getSharedPreferences(Context context) {
		// All values live in the "jkgspub.pre" file, private to the app.
		return context.getSharedPreferences("jkgspub.pre", Context.MODE_PRIVATE);
	}
}
