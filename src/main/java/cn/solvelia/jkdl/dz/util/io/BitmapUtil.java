/*
 * Decodes, scales, rotates, rounds and saves bitmaps. Thumbnail scaling and rotation recycle the
 * input when they replace it, so callers must not use the old reference after those calls.
 * getRoundBitmap and getFixWidthBitmap leave the input alone. getCompressOption picks a JPEG
 * quality for a size limit, and saveBitmapToFile writes at a given quality after
 * FileUtil.createFile prepares the path.
 */
package cn.solvelia.jkdl.dz.util.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 等比缩略图：宽高不超过maxWidth、maxHeight
	 */
	public static Bitmap getEqualRatioThumbnailBitmap(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A bounds-only decode allocates no pixels. A zero or negative size means the file is
		// missing or cannot be decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// 先按2的幂取样
		int sampleSize = 1;
		// Doubles the sample size while one more halving would still meet or exceed a limit.
		// Example: 4000x3000 with limits 800x800 tries 2 (2000 ≥ 800) and then 4 (1000 ≥ 800), and
		// stops at 8 (500 and 375 are both below), so it decodes at sample 4, giving 1000x750.
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				|| options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// 再精确缩放
		float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
		if (scale < 1) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// createScaledBitmap can return the source itself, and that object must not be
			// recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		// Multiples of 360, including 0 and -360, return the input unchanged and recycle nothing.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 得到JPEG压缩质量，使压缩后不超过maxSize(KB)
	 */
	public static int getCompressOption(Bitmap bitmap, long maxSize) {
		int option = 100;
		if (bitmap == null) {
			return option;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
		// Lowers the quality by 10 from 100 until the JPEG fits in maxSize KB, and stops at 10
		// even if it is still too large. The size uses integer KB, so 1535 bytes counts as 1.
		while (baos.size() / 1024 > maxSize && option > 10) {
			option -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
		}
		return option;
	}

	/**
	 * 把图片以JPEG保存到文件，返回文件大小(字节)；失败返回0
	 */
	public static long saveBitmapToFile(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || path == null) {
			return 0;
		}
		// If the file cannot be opened, the stream constructor throws an IOException and the
		// method returns 0.
		File file = FileUtil.createFile(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The length is read after the stream is closed, so every written byte is counted.
		return file.length();
	}

	/**
	 * 圆角图片
	 * 
	 * @param angle
	 *            圆角半径占图片宽高较小一边的比例
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap, float angle) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);
		// angle is a fraction, not degrees: 0.5 on a 200x100 image gives a 50 px radius.
		float roundPx = Math.min(width, height) * angle;
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap getFixWidthBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
			return bitmap;
		}
		// The float math keeps the aspect ratio and avoids integer division, and the height is at
		// least 1. A 300x200 image at width 150 becomes 150x100.
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
