/*
 * Builds the directory paths, limits and timeouts shared across the app, and composes a doctor
 * photo URL from the host address, a hospital id and an encoded doctor id.
 */
package cn.solvelia.jkdl.dz.util;

import cn.solvelia.jkdl.dz.constants.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilConstants {
	public static final float THUBNAILIMAGE_MAX_WIDTH = 150.0F;
	public static final float THUBNAILIMAGE_MAX_HEIGHT = 150.0F;
	public static final String IMAGE_FILE_DIR = "/jkgs/pub/images/";
	/**
	 * Download, record and camera paths nest under the image or audio root, so changing a root
	 * also moves every folder built from it.
	 */
	public static final String IMAGE_DOWNLOAD_FILE_DIR = IMAGE_FILE_DIR
			+ "download/";
	public static final String AUDIO_FILE_DIR = "/jkgs/pub/audio/";
	public static final String AUDIO_DOWNLOAD_FILE_DIR = AUDIO_FILE_DIR
			+ "download/";
	public static final String RECORD_FILE_DIR = AUDIO_FILE_DIR + "record/";
	public static final String APK_DOWNLOAD_FILE_DIR = "/jkgs/pub/apk/download/zsmh_pub.apk";
	public static final String CAMERA_PHOTO_FILE_DIR = IMAGE_FILE_DIR
			+ "camera/";
	public static final int HTTP_READ_TIMEOUT_INTERVAL = 30000;
	public static final int HTTP_CONNECT_TIMEOUT_INTERVAL = 30000;
	/**
	 * Evaluates to 0.04f.
	 */
	public static final float CIRCULAR_BEAD_IMAGE_ANGLE = 4 * 0.01f;

	/**
	 * The result is HOST_ADDRESS + "upload/docPhoto/" + hosId + encoded docId + ".JPG", with no
	 * separator between the two ids; for example hosId "12" and docId "a b" end in
	 * "upload/docPhoto/12a+b.JPG".
	 */
	public static String getHeadUrl(String hosId, String docId) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(Constants.HOST_ADDRESS).append("upload/docPhoto/")
					.append(hosId).append(URLEncoder.encode(docId, "UTF-8"))
					.append(".JPG");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
