/*
 * Downloads queued files one at a time on a single worker thread and reports each one by
 * broadcast. addTask puts a FileTask into a keyed queue and wakes the worker. taskExecute takes
 * tasks in turn, fetches the URL held in each task's tag, writes the body to the task's local path
 * while updating progress, and marks the task SUCCESS or FAIL. The queue methods are synchronized
 * on this object, so poll's wait and addTask's notifyAll work on the same monitor.
 */
package cn.solvelia.jkdl.dz.util.thread;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkdl.dz.util.collection.OrderSet;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask.FileTaskStatus;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask.ShowType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件载下任务
 * 
 */
public class FileNetworkTask extends AsyncTask {

	private Context mContext;
	private OrderSet<String, FileTask> mOrderSet = new OrderSet<String, FileTask>();
	
	/**
	 * 构造方法
	 */
	public FileNetworkTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected void taskExecute() {
		
		// Runs until the thread is interrupted; after a wait poll returns null, and the loop then
		// checks the flag again.
		while (!Thread.interrupted()) {

			FileTask task = poll();
			
			if(task != null) {
				// Without a network the task fails before any connection is tried, and the next
				// task follows.
				if(!SystemInfoUtil.isNetworkAvailable(mContext)) {
					task.setFileTaskStatus(FileTaskStatus.FAIL);
					sendBroadcast(task);
					continue;
				}
				
				HttpURLConnection connection = null;
				InputStream input = null;
				OutputStream fileStream = null;
				try {
					String urlStr = task.getTag();
					if(task.isNeedToken()) {
						urlStr += "&Token=" + GlobalManager.getToken(mContext);		//如果需要，加上Token
					}
					
					URL url = new URL(urlStr);
					Log.e("file_url", task.getTag());
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					// Redirects are not followed, so a 3xx reply fails the status check below.
					connection.setInstanceFollowRedirects(false);
					connection.connect();

					if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
						System.out.println("conn.getResponseCode()  " + connection.getResponseCode());
						throw new IOException();
					}

					// -1 (no length given, e.g. chunked) is downloaded without progress.
					int fileLength = connection.getContentLength();
					// An empty body fails here; continue still runs the finally block, which
					// closes the connection.
					if (fileLength == 0) {
						task.setFileTaskStatus(FileTaskStatus.FAIL);
						sendBroadcast(task);
						continue;
					}

					input = connection.getInputStream();
					fileStream = new FileOutputStream(task.getFullPath(mContext));
					int total = 0;
					byte[] buffer = new byte[1024];

					// isInterrupted leaves the flag set, so an interrupt stops the copy, fails the
					// task at the check below and then ends the outer loop.
					while (!Thread.currentThread().isInterrupted()) {
						int readLength = input.read(buffer);
						if (readLength == -1) {
							break;
						}
						total += readLength;

						fileStream.write(buffer, 0, readLength);
						
						if (fileLength > 0) {
							// Widened to long so large files don't overflow: 30,000,000 of
							// 60,000,000 bytes gives 50, where int math would exceed the int
							// range.
							task.setProgress((int)(total*100L/fileLength));
						}
						sendBroadcast(task);
					}
					
					if (Thread.currentThread().isInterrupted()) {
						throw new IOException();
					}
					task.setFileTaskStatus(FileTaskStatus.SUCCESS);
					sendBroadcast(task);
					continue;
					
				} catch (Exception e) {
					// Any error removes the partial file, and the task is then marked FAIL after
					// the finally block.
					FileUtil.deleteFile(task.getFullPath(mContext));
					e.printStackTrace();
				} finally {
					
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fileStream != null) {
						try {
							fileStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(connection != null) {
						connection.disconnect();			//关闭连接
					}
				}
				// 下载失败
				task.setFileTaskStatus(FileTaskStatus.FAIL);
				sendBroadcast(task);
			}
		};
	}
	
	/**
	 * 发送广播
	 */
	private void sendBroadcast(FileTask task) {
		// Tasks with ShowType NONE are broadcast only once they end in SUCCESS or FAIL; other
		// tasks also get every progress and status update.
		if(task.getShowType() != ShowType.NONE 
				|| task.getFileTaskStatus() == FileTaskStatus.SUCCESS
				|| task.getFileTaskStatus() == FileTaskStatus.FAIL) {
			Intent intent = new Intent(BroadcastManager.getFullAction(mContext, 2));
			intent.putExtra("extra_object", task);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * 添加进任务列表
	 */
	private synchronized boolean offer(FileTask task) {
		return mOrderSet.offer(task.getTag(), task);
	}
	
	/**
	 * 获取任务
	 */
	private synchronized FileTask poll() {
		FileTask task = mOrderSet.poll();
		if(task == null) {
			try {
				// Waits until addTask calls notifyAll; on interrupt the flag is set again, so the
				// loop in taskExecute sees it and stops.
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
	public synchronized void addTask(FileTask task) {
		// When offer returns false the task is marked WAITING and broadcast; the worker is woken
		// whenever the queue is not empty.
		if(!offer(task)) {
			task.setFileTaskStatus(FileTaskStatus.WAITING);
			sendBroadcast(task);
		}
		
		if(!isEmpty()) {
			notifyAll();
		}
	}
}
