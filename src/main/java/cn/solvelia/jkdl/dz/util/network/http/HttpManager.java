/*
 * Starts HTTP tasks and keeps a process-wide record of those still running so they can be
 * cancelled together. startRequest starts a thread and adds it to the list held by the single
 * shared manager. The manager listens for broadcast code 3, whose message carries an HttpResponse,
 * and drops the task holding a response with the same id. destory interrupts the tracked tasks,
 * releases the broadcast listener and clears the singleton.
 */
package cn.solvelia.jkdl.dz.util.network.http;

import android.content.Context;
import android.os.Message;

import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.thread.HttpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听去Http请求数据
 *
 */
public class HttpManager implements BroadcastListener {

	private static HttpManager mHttpManager;
	private Context mContext;
	private BroadcastManager mBroadcastManager;
	private List<HttpTask> mHttpTasks = new ArrayList<HttpTask>();
	
	/**
	 * 构造方法
	 */
	private HttpManager(Context context) {
		// Keeps the application context rather than the caller's, since the singleton outlives any
		// one screen.
		mContext = context.getApplicationContext();
		initBroadcast();
	}
	
	/**
	 * 获取管理类
	 */
	public synchronized static HttpManager getInstance(Context context) {
		if(mHttpManager == null) {
			mHttpManager = new HttpManager(context);
		}
		return mHttpManager;
	}
	
	/**
	 * 注册广播
	 */
	private void initBroadcast() {
		if(mBroadcastManager == null) {
			mBroadcastManager = new BroadcastManager(mContext, 
					new int[] {3});
			mBroadcastManager.setBroadcastListener(this);
		}
	}
	
	/**
	 * http请求数据
	 */
	public static void startRequest(Context context, HttpRequest httpRequest, HttpResponse httpResponse) {
		// A request with any null argument is ignored without error.
		if(context != null && httpRequest != null && httpResponse != null) {
			final HttpTask httpTask = new HttpTask(context, httpRequest, httpResponse);
			httpTask.start();
			
			HttpManager httpManager = HttpManager.getInstance(context);
			httpManager.mHttpTasks.add(httpTask);
		}
	}
	
	/**
	 * 取消所有的网络请求
	 */
	public static void cancelAllRequest() {
		if(mHttpManager != null) {
			for(HttpTask httpTask : mHttpManager.mHttpTasks) {
				// Interrupts only; entries leave the list solely through notifyBroadcast.
				httpTask.interrupt();
			}
		}
	}
	
	/**
	 * 销毁资源
	 */
	public static void destory() {
		if(mHttpManager != null) {
			cancelAllRequest();
			if(mHttpManager.mBroadcastManager != null) {
				mHttpManager.mBroadcastManager.onDestory();
			}
			mHttpManager = null;
		}
	}

	@Override
	public void notifyBroadcast(Message msg) {
		switch (msg.what) {
			case 3:
				HttpResponse httpResponse = (HttpResponse) msg.obj;
				for(HttpTask httpTask : mHttpTasks) {
					if(httpTask.getHttpResponse().getId() == httpResponse.getId()) {
						// Breaking right after the removal keeps the for-each iterator from being
						// advanced after the list has changed.
						mHttpTasks.remove(httpTask);
						break;
					}
				}
				break;
	
			default:
				break;
		}
	}
}
