/*
 * Turns queued image tasks into thumbnails on one worker thread. addTask queues an ImageTask by
 * its tag and wakes the worker. taskExecute takes each task, decodes the file at its local path
 * scaled to the task's thumbnail size, and passes the result to the callback along with the
 * mDownload flag.
 */
package cn.solvelia.jkdl.dz.util.thread;

import android.content.Context;
import android.graphics.Bitmap;

import cn.solvelia.jkdl.dz.util.collection.OrderSet;
import cn.solvelia.jkdl.dz.util.io.BitmapUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.network.downloads.image.ImageTask;

/**
 * 图片文件异步处理类 - 按序号加载图片，处理数据
 */
public class ImageFileTask extends AsyncTask {

	/**
	 * Called on the worker thread; bitmap is null when FileUtil.isEmptyFile reports the file
	 * empty.
	 */
	public static interface BitmapCallback {
		public void onBitmapComplete(boolean needAdapter, ImageTask imageTask, Bitmap bitmap);
	} 
	
	private Context mContext;
	private BitmapCallback mBitmapCallback;
	private OrderSet<String, ImageTask> mOrderSet = new OrderSet<String, ImageTask>();
	private boolean mDownload = true;		//是否需要更新文件列表
	
	/**
	 * 设置是否需要更新adapter
	 */
	public void setDownload(boolean download) {
		this.mDownload = download;
	}

	/**
	 * 设置图片处理完成的回调
	 */
	public void setBitmapCallback(BitmapCallback bitmapCallback) {
		this.mBitmapCallback = bitmapCallback;
	}

	/**
	 * 构造方法
	 */
	public ImageFileTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected void taskExecute() {
		
		while (!Thread.interrupted()) {

			ImageTask task = poll();
			if(task != null) {
				Bitmap bitmap = null;
				
				if(!FileUtil.isEmptyFile(task.getFullPath(mContext))) {
					bitmap = BitmapUtil.getEqualRatioThumbnailBitmap(task.getFullPath(mContext), 
							task.getThumbnailWidth(), task.getThumbnailHeight());
				}
				
				// Skipped after an interrupt, so a cancelled worker delivers no more results.
				if(mBitmapCallback != null && !Thread.currentThread().isInterrupted()) {
					mBitmapCallback.onBitmapComplete(mDownload, task, bitmap);
				}
			}
		};
	}

	/**
	 * 添加进任务列表
	 */
	private synchronized void offer(ImageTask task) {
		mOrderSet.offer(task.getTag(), task);
	}
	
	/**
	 * 获取任务
	 */
	private synchronized ImageTask poll() {
		ImageTask task = mOrderSet.poll();
		if(task == null) {
			try {
				// Waits for addTask's notifyAll; an interrupt is set again, so the loop in
				// taskExecute ends.
				this.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
		
		return task;
	}

	/**
	 * 判断任务队列是否为空
	 */
	private synchronized boolean isEmpty() {
		return mOrderSet.size() <= 0;
	}
	
	/**
	 * 添加队列
	 */
	public synchronized void addTask(ImageTask task) {
		offer(task);
		if(!isEmpty()) {
			notifyAll();
		}
	}
}
