/*
 * Downloads the file named by each start intent's "url" extra on its own thread, saves it to one
 * fixed apk path under the app file directory, and reports progress, success or failure as
 * Messages to a Handler created with the service on the main thread. The worker thread only builds
 * a Notification and sends Holder objects. The handler posts and updates that notification per
 * URL, shows toasts, and on success opens the saved file with the package installer. Each start
 * command takes a new notification id from the incrementing flag counter.
 */
package cn.solvelia.jkdl.dz.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
public class DownloadService extends Service {

	private Holder holder;
	private NotificationManager notificationMrg;// 状态栏里面的状态通知服务
	private String apkurl = Constants.UPGRADE_URL;
	/**
	 * Keyed by download URL, so every progress update for one URL rewrites the same Notification
	 * object instead of building a new one.
	 */
	private Map<String, Notification> notificationCache = new HashMap<String, Notification>();

	@Override
	public void onCreate() {
		super.onCreate();
		notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Counter behind the per-download notification id; the first start gets 1, the next 2, and so
	 * on.
	 */
	int flag = 0;

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		final String url = intent.getStringExtra("url");
		final int id = ++flag;// 每次新加载的任务，通知加1
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				loadFile(url, id);
			}
		};
		Thread thread = new Thread(runnable) {
		};
		thread.start();
		// If the process is killed, the system restarts the service and redelivers this intent,
		// which begins the download again from zero under a new id.
		return START_REDELIVER_INTENT;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rewrites the title only for the upgrade URL, then sets the percentage text and a 0 to 100
	 * progress bar, and reposts under the given id so the existing notification changes in place.
	 */
	private Notification displayNotificationMessage(Notification notification, int count, int flag, String url) {
		RemoteViews rv = notification.contentView;
		if (url.equals(apkurl)) {
			rv.setTextViewText(R.id.n_title, getString(R.string.app_name));
		}
		rv.setTextViewText(R.id.n_text, getString(R.string.download_schedule) + count + getString(R.string.download_percentage));
		rv.setProgressBar(R.id.n_progress, 100, count, false);
		notification.contentView = rv;
		notificationMrg.notify(flag, notification);
		return notification;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class Holder {
		int count;
		String url;
		Notification notify;
		int flag;
		Uri Uri;
	}

	public void loadFile(String url, int flag) {
		Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
				0);
		// Built at 0% but not posted here; it first appears when the handler processes the first
		// progress message.
		Notification notification = new Notification(R.drawable.login_desk,
				getString(R.string.download_doing), 100);
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // ongoing noti
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.item_notification_version);
		rv.setTextViewText(R.id.n_title, getString(R.string.download_ready));
		rv.setTextViewText(R.id.n_text, getString(R.string.download_schedule) + 0 + getString(R.string.download_percentage));
		rv.setProgressBar(R.id.n_progress, 100, 0, false);
		notification.contentView = rv;
		notification.contentIntent = contentIntent;
		// m is the next progress fraction to report. Starting at 0 makes the first chunk report,
		// and each report raises it by 0.10. With a 10240-byte body and 1024-byte reads, chunk one
		// gives 0.1 >= 0 (report 10%), chunk two gives 0.2 >= 0.1 (report 20%), and so on. When
		// the length is unknown, getContentLength returns a negative number, the ratio stays
		// negative and no progress is sent.
		double m = 0;
		HttpClient CLIENT = new DefaultHttpClient();
		HttpGet GET = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			HttpResponse response = CLIENT.execute(GET);
			HttpEntity entity = response.getEntity();
			double length = entity.getContentLength();
			is = entity.getContent();
			File file = null;
			if (is != null) {
				// Deleting first means every download overwrites the same file, whatever its URL.
				String path = AppInfoUtil.getAppFilePath(DownloadService.this) + "/jkgs/pub/apk/download/zsmh_pub.apk";
				FileUtil.deleteFile(path);
				file = FileUtil.createFile(path);
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				float count = 0;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					if (count / length >= m) {
						m = m + 0.10;
						int load = (int) (100 * count / length);
						sendMsg(1, load, url, notification, flag, null);
					}
				}
			}
			android.net.Uri Url = android.net.Uri.fromFile(file);
			// what 2 means finished; the handler toasts for the upgrade URL and opens the file at
			// this Uri.
			sendMsg(2, 0, url, notification, 0, Url);
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			// Any exception sends what -1, which makes the handler cancel this download's
			// notification and show a toast.
			sendMsg(-1, 0, url, notification, flag, null);
		} finally {
			// Runs on success and on failure: closeQuietly skips null streams and swallows close
			// errors, and shutting down the connection manager frees the client's connections.
			closeQuietly(is);
			closeQuietly(fileOutputStream);
			CLIENT.getConnectionManager().shutdown();
		}
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Packs one event into a Holder sent as msg.obj; only what -1 carries the "error" Bundle entry
	 * that the handler shows as toast text.
	 */
	private void sendMsg(int what, int c, String url, Notification notification, int flag, Uri uri) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = 0;
		holder = new Holder();
		holder.count = c;
		holder.url = url;
		holder.flag = flag;
		holder.notify = notification;
		holder.Uri = uri;
		if (what == -1) {
			Bundle b = new Bundle();
			b.putString("error", "error");
			msg.setData(b);
		}
		msg.obj = holder;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Holder data = (Holder) msg.obj;
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					notificationMrg.cancel(data.flag);
					String error = msg.getData().getString("error");
					Toast.makeText(getApplication(), error, Toast.LENGTH_LONG).show();
					break;
				case 1:// 更改通知进度
					// A report of 99 or more removes the notification, so the final 100% report
					// clears it rather than drawing a full bar.
					if (data.count >= 99) {
						notificationMrg.cancel(data.flag);// 清除完成的任务
					} else {
						// 保证只有一条通知，并且进度条最高只更新到99
						if (notificationCache.containsKey(data.url)) {
							Notification tempNotify = notificationCache.get(data.url);
							tempNotify = displayNotificationMessage(tempNotify, data.count, data.flag, data.url);
							notificationCache.put(data.url, tempNotify);
						} else {
							Notification tempNotify = data.notify;
							tempNotify = displayNotificationMessage(tempNotify, data.count, data.flag, data.url);
							notificationCache.put(data.url, tempNotify);
						}
					}
					break;
				case 2:
					if (data.url.equals(apkurl)) {
						Toast.makeText(getApplication(), getString(R.string.download_success), Toast.LENGTH_LONG).show();
					}
					openfile(data.Uri);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
	 * which has no task of its own.
	 */
	public void openfile(android.net.Uri url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(url, "application/vnd.android.package-archive");
		startActivity(intent);
	}

}
