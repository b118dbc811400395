/*
 * Turns a string into a CODE_128 barcode image. encodeBar has ZXing's MultiFormatWriter build a
 * BitMatrix from UTF-8 text with no margin. toBitmap then paints each set module opaque black and
 * each clear one opaque white into an ARGB_8888 Bitmap of the matrix's own size.
 */
package cn.solvelia.jkdl.dz.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条形码生成
 */
public class EncodingHandler {

	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * 生成CODE_128条形码
	 */
	public static Bitmap encodeBar(String str, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 0 leaves out the quiet zone, so the bars reach both edges of the image and
		// any space around them must come from the view that shows it.
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, width,
				height, hints);
		return toBitmap(matrix);
	}

	/**
	 * 矩阵转图片
	 */
	public static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are stored row by row, so (x, y) sits at y * width + x. For example, x 3 on
			// row 2 of a 100-wide matrix is index 203, which matches the stride of width passed to
			// setPixels.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
