/*
 * Keeps one shared manager whose single FileNetworkTask worker thread is started as soon as the
 * manager is built and then receives queued download tasks. Each requestDownloadFile builds the
 * instance on first use and adds a FileTask to that worker. destory interrupts the worker and
 * clears the instance, so the next request builds a new manager with a new thread. Every public
 * entry point is static synchronized, so building, queuing and teardown never interleave.
 */
package cn.solvelia.jkdl.dz.util.network.downloads;

import android.content.Context;

import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.FileNetworkTask;

public class FileDownloadManager {
    
    private static FileDownloadManager mFileDownloadManager;
    private FileNetworkTask mFileNetworkTask;
    
    private FileDownloadManager(Context context) {
        super();
        // The worker is started here, so a task added right after construction goes to a running
        // thread.
        mFileNetworkTask = new FileNetworkTask(context);
        mFileNetworkTask.start();
    }
    
    private static synchronized FileDownloadManager getInstance(Context context) {
        if (mFileDownloadManager == null) {
            mFileDownloadManager = new FileDownloadManager(context);
        }
        return mFileDownloadManager;
    }
    
    /**
     * A null context or empty tag drops the request without any signal; the task's file name comes
     * from the tag's hash code.
     */
    public static synchronized void requestDownloadFile(Context context, String tag, FileTask.FileType fileType) {
        if (context != null && !StringUtil.isEmpty(tag)) {
            FileTask fileTask = new FileTask(tag);
            fileTask.setFileType(fileType);
            // The return value is ignored; the call only ensures the static field read on the next
            // line is set.
            getInstance(context);
            mFileDownloadManager.mFileNetworkTask.addTask(fileTask);
        }
    }
    
    public static synchronized void requestDownloadFile(Context context, FileTask fileTask) {
        if (context != null && fileTask != null) {
            getInstance(context);
            mFileDownloadManager.mFileNetworkTask.addTask(fileTask);
        }
    }
    
    /**
     * Only the worker thread is interrupted; a later request builds a fresh manager and thread.
     */
    public static synchronized void destory() {
        if (mFileDownloadManager != null) {
            if (mFileDownloadManager.mFileNetworkTask != null) {
                mFileDownloadManager.mFileNetworkTask.interrupt();
            }
            mFileDownloadManager = null;
        }
    }
}
