/*
 * Starts system activities for taking a photo, picking an image from the gallery and cropping an
 * image. Each one reports back through onActivityResult with the caller's request code.
 * launchCamera stores the target path through ShareUtil before it starts the camera, because the
 * result Intent carries no path and the caller reads it back from there.
 */
package cn.solvelia.jkdl.dz.util.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.solvelia.jkdl.dz.util.UtilConstants;
import cn.solvelia.jkdl.dz.util.manager.ShareUtil;

import java.io.File;

/**
 * 调用系统组件：拍照、相册、裁剪
 */
public class ComponentInteractive {

	/**
	 * 拍照。照片路径保存在ShareUtil的camera_photo_path中，拍照返回后从那里读取。
	 */
	public static void launchCamera(Activity activity, int requestCode) {
		// The file name is the current milliseconds, so each shot gets a new file under the app
		// file root plus CAMERA_PHOTO_FILE_DIR.
		String path = AppInfoUtil.getAppFilePath(activity)
				+ UtilConstants.CAMERA_PHOTO_FILE_DIR + System.currentTimeMillis() + ".jpg";
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		ShareUtil.setCameraPhotoPath(activity, path);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选择图片
	 */
	public static void launchPhoto(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片，结果的Bitmap在返回Intent的"data"中
	 */
	public static void cropPic(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Asks for a 1:1 crop scaled to 150 by 150 pixels and returned as Intent data rather than
		// written to a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
