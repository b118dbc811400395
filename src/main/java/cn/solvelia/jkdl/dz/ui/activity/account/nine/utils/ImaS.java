package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片。图片在后台线程下载，按需要的宽度（默认屏幕宽度）缩小采样后在主线程显示；
 * 内存里缓存最近用过的图片。列表行被复用时，只显示这个 ImageView 最后一次请求的图片。
 */
public class ImaS {

	private static final int MAX_CACHE = 20; // 内存缓存的图片张数
	private static final int TIMEOUT = 15000;

	// 所有实例共用：适配器每行都会新建一个 ImaS
	private static final Map<String, Bitmap> sMemoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(MAX_CACHE, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MAX_CACHE;
				}
			});
	private static final Map<ImageView, String> sImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	// 后台下载线程设为守护线程，不会拖住进程退出
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImaS");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mRequiredWidth;

	public ImaS(Context context) {
		this(context, context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * @param screenWidth 图片显示的宽度（像素），解码时缩小到不低于这个宽度
	 */
	public ImaS(Context context, int screenWidth) {
		mRequiredWidth = screenWidth;
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		sImageViews.put(imageView, url);
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		sExecutor.submit(new PhotoLoader(url, imageView));
	}

	/**
	 * 下载并按宽度采样解码，失败返回 null。
	 */
	private Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			byte[] data = bos.toByteArray();

			// 先只读尺寸，再算采样率
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int scale = 1;
			if (mRequiredWidth > 0) {
				while (o.outWidth / (scale * 2) >= mRequiredWidth) {
					scale *= 2;
				}
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 这个 ImageView 是否已被复用去显示另一张图片
	 */
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = sImageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp == null) {
				return;
			}
			sMemoryCache.put(url, bmp);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bmp);
					}
				}
			});
		}
	}

}
