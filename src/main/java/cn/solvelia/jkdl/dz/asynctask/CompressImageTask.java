/*
 * Reads a photo's EXIF orientation, scales the image to fit within 800 by 800, rotates it by the
 * EXIF angle, compresses it and writes it to a second path. The constructor fixes the message
 * entity and both paths. taskExecute does all the image work and stores the saved size.
 * onTaskCompleted then copies that size and the compressed path into the message and hands it to
 * the listener. The listener must be set before completion, or the result is dropped.
 */
package cn.solvelia.jkdl.dz.asynctask;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.util.io.BitmapUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

import java.io.IOException;

public class CompressImageTask extends AsyncTask {

	private String mFilePath; // 原始图片路径

	private String mCompressFilePath; // 压缩后图片路径

	private long mLength; // 返回的压缩图片大小

	private MessageEntity mMessageEntity;

	private OnCompressCompleteListener mOnCompressCompleteListener;

	public void setOnCompressCompleteListener(
			OnCompressCompleteListener onCompressCompleteListener) {
		mOnCompressCompleteListener = onCompressCompleteListener;
	}

	public CompressImageTask(MessageEntity messageEntity, String filePath,
			String compressFilePath) {
		mMessageEntity = messageEntity;
		mFilePath = filePath;
		mCompressFilePath = compressFilePath;
	}

	@Override
	protected void taskExecute() {
		// Stays 0 when the EXIF data can't be read or the orientation is normal, flipped or
		// unknown, so the image is then saved without rotation.
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(mFilePath);
			switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 等比压缩图片
		Bitmap bm = BitmapUtil.getEqualRatioThumbnailBitmap(mFilePath, 800F,
				800F);
		// Passes the degree value found above, for example ORIENTATION_ROTATE_180 gives 180.
		bm = BitmapUtil.rotateBitmap(bm, rotate);
		// 获取图片压缩率
		int option = BitmapUtil.getCompressOption(bm,
				100L);
		// 压缩图片
		mLength = BitmapUtil.saveBitmapToFile(bm, mCompressFilePath,
				option);
	}

	@Override
	protected void onTaskCompleted() {
		// The message entity is updated only inside this check, so without a listener it keeps its
		// original path and length.
		if (mOnCompressCompleteListener != null) {
			mMessageEntity.setMsLength(mLength);
			mMessageEntity.setFilePath(mCompressFilePath);
			mOnCompressCompleteListener.onCompressComplete(mMessageEntity);
		}
	}

	public static interface OnCompressCompleteListener {
		public void onCompressComplete(MessageEntity messageEntity);
	}
}
