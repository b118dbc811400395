/*
 * Answers image requests from a memory cache and otherwise loads them from a local file or a
 * download, reporting each result by broadcast. requestImage returns a cached bitmap at once; on a
 * miss it queues either a download through FileDownloadManager, when the local file is empty, or a
 * decode on the first worker. When a download finishes, a broadcast reaches notifyBroadcast, which
 * queues the file on the second worker or reports the failure. Both workers report through
 * mBitmapCallback, which caches and broadcasts the result or turns an undecodable internet image
 * into a download. The single instance is built lazily and torn down by destory.
 */
package cn.solvelia.jkdl.dz.util.network.downloads.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import cn.solvelia.jkdl.dz.util.io.BitmapUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastListener;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.thread.ImageFileTask;

public class ImageManager implements BroadcastListener {
    
    private static ImageManager mImageManager;
    private BroadcastManager mBroadcastManager;
    private Context mContext;
    private BitmapCache<String> mBitmapCaches;
    private ImageFileTask mImageFileTask1, mImageFileTask2;
    private ImageFileTask.BitmapCallback mBitmapCallback = new ImageFileTask.BitmapCallback() {
        @Override
        public void onBitmapComplete(boolean isDownloadTask, ImageTask imageTask, Bitmap bitmap) {
            // A null bitmap flagged isDownloadTask for an INTERNET task becomes a download request
            // whose completion returns through notifyBroadcast. Every other outcome, including a
            // null bitmap, is broadcast, and saveBitmapToCache skips the null.
            if (bitmap == null && isDownloadTask && imageTask.getGetType() == ImageTask.GetType.INTERNET) {
                // 下载图片至本地
                FileDownloadManager.requestDownloadFile(mContext, imageTask);
            }
            else {
                saveBitmapToCache(imageTask, bitmap);
                sendBroadcast(imageTask);
            }
        }
    };
    
    private ImageManager(Context context) {
        super();
        // The application context is kept so the singleton does not hold on to a caller's
        // Activity.
        mContext = context.getApplicationContext();
        mBitmapCaches = new BitmapCache<String>(mContext);
        initBroadcast();
        
        mImageFileTask1 = new ImageFileTask(mContext);
        mImageFileTask1.setBitmapCallback(mBitmapCallback);
        mImageFileTask1.start();
        mImageFileTask2 = new ImageFileTask(mContext);
        // Download is turned off on this second worker, which decodes files that notifyBroadcast
        // reports as downloaded.
        mImageFileTask2.setDownload(false);
        mImageFileTask2.setBitmapCallback(mBitmapCallback);
        mImageFileTask2.start();
    }
    
    private void initBroadcast() {
        if (mBroadcastManager == null) {
            // Registers for message code 2, the only case notifyBroadcast handles.
            mBroadcastManager = new BroadcastManager(mContext, new int[] {2});
            mBroadcastManager.setBroadcastListener(this);
        }
    }
    
    /**
     * Unregisters the broadcast listener and interrupts both workers before dropping the instance;
     * the cached bitmaps go with it, and the next requestImage builds a new manager.
     */
    public static synchronized void destory() {
        if (mImageManager != null) {
            if (mImageManager.mBroadcastManager != null) {
                mImageManager.mBroadcastManager.onDestory();
                mImageManager.mBroadcastManager = null;
            }
            
            if (mImageManager.mImageFileTask1 != null) {
                mImageManager.mImageFileTask1.interrupt();
                mImageManager.mImageFileTask1 = null;
            }
            
            if (mImageManager.mImageFileTask2 != null) {
                mImageManager.mImageFileTask2.interrupt();
                mImageManager.mImageFileTask2 = null;
            }
            
            mImageManager = null;
        }
    }
    
    private static synchronized ImageManager getInstance(Context context) {
        if (mImageManager == null) {
            mImageManager = new ImageManager(context);
        }
        return mImageManager;
    }
    
    /**
     * Returns a cached bitmap right away; otherwise it returns null and the result arrives later
     * as a broadcast carrying the task. getInstance is synchronized, but this method is not.
     */
    public static Bitmap requestImage(Context context, ImageTask imageTask) {
        Bitmap b = null;
        if (context != null && imageTask != null) {
            getInstance(context);
            // 强制下载
            if (imageTask.isReload()) {
                // With reload set, a download is queued even if the cache below still returns an
                // old bitmap.
                FileDownloadManager.requestDownloadFile(context, imageTask);
            }
            b = mImageManager.getRamExsitBitmap(imageTask);
            if (b == null) {
                // RAM requests stop at a cache miss and never read a file or start a download.
                if (imageTask.getGetType() == ImageTask.GetType.RAM) {
                    return b;
                }
                else {
                    // 本地文件为空则下载，否则从文件读取
                    if (FileUtil.isEmptyFile(imageTask.getFullPath(context))) {
                        FileDownloadManager.requestDownloadFile(context, imageTask);
                    }
                    else {
                        mImageManager.mImageFileTask1.addTask(imageTask);
                    }
                }
            }
        }
        return b;
    }
    
    /**
     * 获取应用内存图片
     */
    public synchronized Bitmap getRamExsitBitmap(ImageTask imageTask) {
        if (imageTask == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (mImageManager.mBitmapCaches.containKey(imageTask.getTag() + imageTask.getImageType())) {
            bitmap = mImageManager.mBitmapCaches.getValue(imageTask.getTag() + imageTask.getImageType());
            if (bitmap != null) {
                return bitmap;
            }
            else {
                // The key was seen in the snapshot but get returned nothing, so the stale entry is
                // removed and null is returned without deriving a variant.
                mImageManager.mBitmapCaches.remove(imageTask.getTag() + imageTask.getImageType());
            }
        }
        else if (imageTask.getImageType() == ImageTask.ImageType.ROUND) {
            if (mImageManager.mBitmapCaches.containKey(imageTask.getTag() + ImageTask.ImageType.NORMAL)) {
                Bitmap b1 = mImageManager.mBitmapCaches.getValue(imageTask.getTag() + ImageTask.ImageType.NORMAL);
                if (b1 != null && !b1.isRecycled()) {
                    bitmap = BitmapUtil.getRoundBitmap(b1, imageTask.getAngle());
                    mBitmapCaches.put(imageTask.getTag() + ImageTask.ImageType.ROUND, bitmap);
                    return bitmap;
                }
            }
        }
        else if (imageTask.getImageType() == ImageTask.ImageType.FIXWIDTH) {
            if (mImageManager.mBitmapCaches.containKey(imageTask.getTag() + ImageTask.ImageType.NORMAL)) {
                Bitmap b1 = mImageManager.mBitmapCaches.getValue(imageTask.getTag() + ImageTask.ImageType.NORMAL);
                if (b1 != null && !b1.isRecycled()) {
                    bitmap = BitmapUtil.getFixWidthBitmap(b1, imageTask.getFixWidth());
                    mBitmapCaches.put(imageTask.getTag() + ImageTask.ImageType.FIXWIDTH, bitmap);
                    return bitmap;
                }
            }
        }
        return bitmap;
    }
    
    /**
     * The bitmap is always stored under the NORMAL key, and any ROUND and FIXWIDTH variants are
     * dropped so they are rebuilt from the new source. For tag "u" it removes "uROUND" and
     * "uFIXWIDTH" and stores "uNORMAL".
     */
    public synchronized void saveBitmapToCache(ImageTask imageTask, Bitmap bitmap) {
        if (imageTask != null && bitmap != null) {
            if (mBitmapCaches.containKey(imageTask.getTag() + imageTask.getImageType())) {
                mBitmapCaches.remove(imageTask.getTag() + imageTask.getImageType());
            }
            if (mBitmapCaches.containKey(imageTask.getTag() + ImageTask.ImageType.ROUND)) {
                mBitmapCaches.remove(imageTask.getTag() + ImageTask.ImageType.ROUND);
            }
            if (mBitmapCaches.containKey(imageTask.getTag() + ImageTask.ImageType.FIXWIDTH)) {
                mBitmapCaches.remove(imageTask.getTag() + ImageTask.ImageType.FIXWIDTH);
            }
            mBitmapCaches.put(imageTask.getTag() + ImageTask.ImageType.NORMAL, bitmap);
        }
    }
    
    private void sendBroadcast(ImageTask imageTask) {
        Intent intent = new Intent(
                BroadcastManager.getFullAction(mImageManager.mContext, 1));
        // The whole task is attached as a Serializable extra, so receivers can match it by tag and
        // read its status.
        intent.putExtra("extra_object", imageTask);
        mImageManager.mContext.sendBroadcast(intent);
    }
    
    @Override
    public void notifyBroadcast(Message msg) {
        // SUCCESS queues a decode on the second worker, FAIL is broadcast without a bitmap, and
        // any other status is ignored.
        switch (msg.what) {
            case 2 :
                if (msg.obj instanceof ImageTask) {
                    ImageTask imageTask = (ImageTask) msg.obj;
                    if (imageTask.getFileTaskStatus() == FileTask.FileTaskStatus.SUCCESS) {
                        mImageManager.mImageFileTask2.addTask(imageTask);
                    }
                    else if (imageTask.getFileTaskStatus() == FileTask.FileTaskStatus.FAIL) {
                        sendBroadcast(imageTask);
                    }
                }
                break;
        }
    }
}
