/*
 * Extends FileTask with image settings: where to look (memory only, file or internet), which
 * variant to return (normal, rounded or fixed width), the parameters those variants use, and a
 * reload flag. The two-argument constructor makes a local task that points at an existing path, so
 * getFullPath returns that path instead of building one under app storage. equals compares only
 * tags, so tasks for the same tag but different variants count as equal. copy builds a new task
 * field by field.
 */
package cn.solvelia.jkdl.dz.util.network.downloads.image;

import android.content.Context;

import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;

import java.io.Serializable;

public class ImageTask extends FileTask implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to INTERNET, which lets a failed decode fall back to a download in ImageManager.
     */
    private GetType mGetType = GetType.INTERNET;
    private ImageType mImageType = ImageType.NORMAL;
    private boolean mReload = false;
    private boolean mLocal = false;
    private float mThumbnailWidth = 150f, mThumbnailHeight = 150f;
    /**
     * Passed to BitmapUtil.getRoundBitmap when a ROUND variant is built.
     */
    private float mAngle = 0.04f;
    /**
     * Passed to BitmapUtil.getFixWidthBitmap for FIXWIDTH; it stays 0 unless set.
     */
    private int mFixWidth;

    public ImageTask() {
        super();
    }

    public ImageTask(String tag) {
        super(tag);
    }

    /**
     * The path serves as both tag and file location, and the file name is the path's hash code;
     * FILE and mLocal keep it from downloading or creating files under app storage.
     */
    public ImageTask(String path, String fileName) {
        super();
        this.mTag = path;
        this.mFileName = path.hashCode() + "";
        this.mGetType = GetType.FILE;
        this.mLocal = true;
    }

    public GetType getGetType() {
        return mGetType;
    }

    public void setGetType(GetType mGetType) {
        this.mGetType = mGetType;
    }

    public int getFixWidth() {
        return mFixWidth;
    }

    public void setFixWidth(int fixWidth) {
        this.mFixWidth = fixWidth;
    }

    public ImageType getImageType() {
        return mImageType;
    }

    public void setImageType(ImageType mImageType) {
        this.mImageType = mImageType;
    }

    public boolean isReload() {
        return mReload;
    }

    public void setReload(boolean reload) {
        this.mReload = reload;
    }

    public float getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public void setThumbnailWidth(float mThumbnailWidth) {
        this.mThumbnailWidth = mThumbnailWidth;
    }

    public float getThumbnailHeight() {
        return mThumbnailHeight;
    }

    public void setThumbnailHeight(float mThumbnailHeight) {
        this.mThumbnailHeight = mThumbnailHeight;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float mAngle) {
        this.mAngle = mAngle;
    }

    @Override
    public String getFullPath(Context context) {
        // Local tasks return their path unchanged and skip the createFile step in
        // FileTask.getFullPath.
        return mLocal ? mTag : super.getFullPath(context);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o instanceof ImageTask) {
                ImageTask imageTask = (ImageTask) o;
                // The other task's tag must be non-null, or this throws.
                result = imageTask.getTag().equals(mTag);
            }
        }
        return result;
    }

    public ImageTask copy() {
        ImageTask imageTask = new ImageTask();
        imageTask.setTag(getTag());
        imageTask.setAngle(getAngle());
        imageTask.setFileTaskStatus(getFileTaskStatus());
        imageTask.setFileType(getFileType());
        imageTask.setGetType(getGetType());
        imageTask.setProgress(getProgress());
        imageTask.setReload(isReload());
        imageTask.setThumbnailHeight(getThumbnailHeight());
        imageTask.setThumbnailWidth(getThumbnailWidth());
        imageTask.setImageType(getImageType());
        imageTask.setNeedToken(isNeedToken());
        imageTask.setShowType(getShowType());
        imageTask.setFixWidth(getFixWidth());
        // mLocal and mFileName have no setters, so they are copied directly.
        imageTask.mLocal = mLocal;
        imageTask.mFileName = mFileName;
        return imageTask;
    }

    /**
     * In requestImage only RAM differs, stopping at the memory cache; FILE and INTERNET both go on
     * to the file check, and only INTERNET lets a failed decode start a download.
     */
    public enum GetType {
        /** 应用内存 */
        RAM,
        /** 文件内存 */
        FILE,
        /** 互联网 */
        INTERNET
    }

    public enum ImageType {
        /** 正常图片 */
        NORMAL,
        /** 圆角图片 */
        ROUND,
        /** 定宽图片 */
        FIXWIDTH
    }
}
