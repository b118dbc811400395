/*
 * Encodes the contents as a bar code through EncodingHandler.encodeBar. When asked, it copies the
 * result onto a 40 px taller white bitmap and writes the contents centred in the added strip.
 */
package cn.solvelia.jkdl.dz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.solvelia.jkdl.dz.zxing.encoding.EncodingHandler;

import com.google.zxing.WriterException;

/**
 * 条形码生成
 */
public class BarcodeCreater {

	/** 条码下方文字的高度 */
	private static final int TEXT_HEIGHT = 40;

	/**
	 * 生成条形码
	 * 
	 * @param context
	 *            上下文
	 * @param contents
	 *            内容
	 * @param desiredWidth
	 *            宽
	 * @param desiredHeight
	 *            高
	 * @param displayCode
	 *            是否在条码下方显示内容
	 * @return 图片，内容无法编码时返回null
	 */
	public static Bitmap creatBarcode(Context context, String contents, int desiredWidth,
			int desiredHeight, boolean displayCode) {
		Bitmap barcode;
		try {
			// Either exception makes the method return null, so callers must check the result.
			barcode = EncodingHandler.encodeBar(contents, desiredWidth, desiredHeight);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		if (!displayCode) {
			return barcode;
		}
		// The result keeps the bar code's width and adds a strip of TEXT_HEIGHT below it.
		Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + TEXT_HEIGHT,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The white fill keeps the strip opaque behind the black text.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(barcode, 0, 0, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(TEXT_HEIGHT * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is centred horizontally and its baseline sits 30 px into the 40 px strip,
		// leaving room for descenders. Example: a 300 px tall bar code gives a 340 px bitmap and a
		// baseline at 330.
		canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() + TEXT_HEIGHT * 0.75f,
				paint);
		return result;
	}
}
