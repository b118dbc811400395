package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 头条列表图片异步加载: 先查内存缓存, 没有则在后台线程下载, 下载完成后显示到 ImageView
 */
public class SubdcriptionImageLoader {

	private static final int MAX_CACHE = 20;
	// 最大解码宽度, 避免大图占用过多内存
	private static final int MAX_WIDTH = 1024;

	private static final Map<String, Bitmap> sCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MAX_CACHE;
				}
			});
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SubdcriptionImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// 记录该 ImageView 最后请求的地址, 行被复用时丢弃旧结果
		imageView.setTag(url);
		Bitmap bitmap = sCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = download(url);
				if (bm == null) {
					return;
				}
				sCache.put(url, bm);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			byte[] data = bos.toByteArray();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / sample > MAX_WIDTH) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
