/*
 * Stores and reads app-wide values as key–value entries in the SharedPreferences returned by the
 * inherited getSharedPreferences(context), with one static setter and usually one getter per
 * value. Each setter opens an editor, writes a single key and calls commit(), which writes to
 * storage before returning, so a getter called afterwards sees the new value. Getters fall back to
 * a fixed value ("" for strings, 0 for ints) or to a default passed in by the caller when the key
 * was never written. Two groups build their keys at call time: last messages are stored per SN,
 * and the first-start flag is stored under the current app version name.
 */
package cn.solvelia.jkdl.dz.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.manager.ShareUtil;

/*
 * 保存应用相关的数据
 * */
public class ShareManager extends ShareUtil{
	/**
	 * Preference key names; renaming any of these strings leaves values already saved under the
	 * old key unreachable by the getters.
	 */
	private static final String SERVICESTAUTS = "servicestauts";
	private static final String ACCOUNT = "account";
	private static final String CURRENTPERSON = "currentperson";
	private static final String LOADING_IMAGE_TIMESTAMP = "loading_image_timestamp";
	private static final String SERVICE_SWITCH = "service_switch";
	private static final String NEW_VERSION_TIMESTAMP = "new_version_timestamp";
	private static final String LAST_MESSAGE = "last_message";
	private static final String SERVER_TIME_INTERVAL = "server_time_interval";
	private static final String SEARCH_TYPE = "search_type";
	private static final String UNDONEPAPERCOUNT = "unDonePaperCount";
	
	public static void setServiceStauts(Context context,String serviceInfo) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SERVICESTAUTS, serviceInfo);
		editor.commit();
	}
	
/**
 * Written under a literal key rather than a constant, so any code that reads it back must use
 * exactly the spelling "isPhoneCheck".
 */
public static void setIsPhoneCheck(Context context,String isPhone) {
		
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("isPhoneCheck", isPhone);
		editor.commit();
	}

	public static String getServiceStauts(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(SERVICESTAUTS, "");
	}

	
	public static String getAccount(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(ACCOUNT, "");
	}

	public static void setAccount(Context context,String account) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}
	
	/**
	 * The literal key "contacts" is shared by this getter and setContacts; the two must stay
	 * spelled the same.
	 */
	public static String getContacts(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString("contacts", "");
	}

	public static void setContacts(Context context,String contacts) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("contacts", contacts);
		editor.commit();
	}
	
	public static String getCurrentPerson(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(CURRENTPERSON, "");
	}

	public static void setCurrentPerson(Context context,String currentperson) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CURRENTPERSON, currentperson);
		editor.commit();
	}
	
	/**
	 * The caller's default is returned only when no timestamp has ever been written; a stored 0 is
	 * returned as 0.
	 */
	public static long getLoadingImageTimestamp(Context context,long defaultTimestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getLong(LOADING_IMAGE_TIMESTAMP, defaultTimestamp);
	}

	public static void setLoadingImageTimestamp(Context context,long timestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LOADING_IMAGE_TIMESTAMP, timestamp);
		editor.commit();
	}
	
	/**
	 * Returns the stored boolean, or defaultSwitch if setServiceSwitch has never been called.
	 */
	public static boolean getServiceSwitch(Context context,boolean defaultSwitch) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getBoolean(SERVICE_SWITCH, defaultSwitch);
	}

	public static void setServiceSwitch(Context context,boolean open) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SERVICE_SWITCH, open);
		editor.commit();
	}
	
	public static long getNewVersionTimestamp(Context context,long defaultTimestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getLong(NEW_VERSION_TIMESTAMP, defaultTimestamp);
	}

	public static void setNewVersionTimestamp(Context context,long timestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(NEW_VERSION_TIMESTAMP, timestamp);
		editor.commit();
	}

	/**
	 * The key is LAST_MESSAGE followed by the SN, e.g. sn "123" reads "last_message123", so each
	 * SN keeps its own last message; note that sn comes before context here, unlike the other
	 * methods.
	 */
	public static String getLastMessage(String sn,Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(LAST_MESSAGE+sn, "");
	}

	public static void setLastMessage(String sn,Context context,String lastmessage) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LAST_MESSAGE+sn, lastmessage);
		editor.commit();
	}
	
	/**
	 * Stored as a long; callers pass their own default for the case where no interval has been
	 * saved yet.
	 */
	public static long getServerTimeInterval(Context context,long defaultTimestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getLong(SERVER_TIME_INTERVAL, defaultTimestamp);
	}

	public static void setServerTimeInterval(Context context,long timestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SERVER_TIME_INTERVAL, timestamp);
		editor.commit();
	}
	
	/**
	 * Reads an int stored under the current version name; an absent key yields 0 and so true,
	 * which means each new version name reports a first start again until setFirstStart(context,
	 * false) stores 1.
	 */
	public static boolean isFirstStart(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		String versionName = AppInfoUtil.getVersionName(context);
		return sp.getInt(versionName, 0) > 0 ? false : true;
	}
	
	/**
	 * Stores 0 for true and 1 for false, matching the "> 0" test in isFirstStart; passing true
	 * therefore makes isFirstStart return true again.
	 */
	public static void setFirstStart(Context context,boolean isFirstStart) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		String versionName = AppInfoUtil.getVersionName(context);
		editor.putInt(versionName, isFirstStart ? 0 : 1);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no search type has been saved.
	 */
	public static int getSearchType(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getInt(SEARCH_TYPE, 0);
	}

	public static void setSearchType(Context context,int searchType) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SEARCH_TYPE, searchType);
		editor.commit();
	}
	
	/**
	 * Returns 0 when the count has never been saved.
	 */
	public static int getUnDonePaperCount(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getInt(UNDONEPAPERCOUNT, 0);
	}

	public static void setUnDonePaperCount(Context context,int unDonePaperCount) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(UNDONEPAPERCOUNT, unDonePaperCount);
		editor.commit();
	}
}
