/*
 * Describes one file to fetch (its tag, local file name and type) together with the progress and
 * status the download updates on it. getFullPath joins the app file directory, a folder chosen by
 * FileType and the file name, and creates that file on the way. setProgress also drives the
 * status, moving it to DOWNLOADING or SUCCESS. Being Serializable lets ImageManager put an
 * ImageTask subclass into a broadcast Intent extra.
 */
package cn.solvelia.jkdl.dz.util.network.downloads;

import android.content.Context;

import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;

import java.io.Serializable;

public class FileTask implements Serializable{
    
    private static final long serialVersionUID = 1L;
    protected String mTag;
    protected String mFileName;
    private boolean mNeedToken = true;
    private ShowType mShowType = ShowType.NONE;
    private int mProgress;
    private FileTaskStatus mFileTaskStatus = FileTaskStatus.NONE;
    private FileType mFileType = FileType.IMAGE;
    
    /**
     * Leaves tag and file name null; a subclass or caller must set them before getFullPath or
     * getFileName is used.
     */
    public FileTask() {
        super();
    }
    
    public FileTask(String tag) {
        this.mTag = tag;
        // The file name is the tag's hash code in decimal, e.g. tag "a" gives "97", so two tags
        // with equal hash codes share one file; a null tag throws here.
        this.mFileName = tag.hashCode() + "";
    }

    public boolean isNeedToken() {
        return mNeedToken;
    }

    public void setNeedToken(boolean mNeedToken) {
        this.mNeedToken = mNeedToken;
    }

    public ShowType getShowType() {
        return mShowType;
    }

    public void setShowType(ShowType mShowType) {
        this.mShowType = mShowType;
    }

    public FileTaskStatus getFileTaskStatus() {
        return mFileTaskStatus;
    }

    public void setFileTaskStatus(FileTaskStatus mFileTaskStatus) {
        this.mFileTaskStatus = mFileTaskStatus;
    }

    public FileType getFileType() {
        return mFileType;
    }

    public void setFileType(FileType mFileType) {
        this.mFileType = mFileType;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values of 100 or more are clamped to 100 and mark SUCCESS, e.g. 150 stores 100; any smaller
     * value, including 0 or a negative one, marks DOWNLOADING, so WAITING and FAIL are reachable
     * only through setFileTaskStatus.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            progress = 100;
            this.mFileTaskStatus = FileTaskStatus.SUCCESS;
        }
        else {
            this.mFileTaskStatus = FileTaskStatus.DOWNLOADING;
        }
        this.mProgress = progress;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public String getFileName() {
        return mFileName;
    }
    
    /**
     * Each call touches the file system because FileUtil.createFile runs on the path before it is
     * returned.
     */
    public String getFullPath(Context context) {
        String path = AppInfoUtil.getAppFilePath(context) + getDirPath() + mFileName;
        FileUtil.createFile(path);
        return path;
    }
    
    /**
     * IMAGE and AUDIO files each get their own download folder under the app file path.
     */
    private String getDirPath() {
        String dirPath;
        switch (mFileType) {
            case IMAGE :
                dirPath = "/jkgs/pub/images/download/";
                break;
            case AUDIO :
                dirPath = "/jkgs/pub/audio/download/";
                break;
            default :
                dirPath = "/jkgs/pub/";
                break;
        }
        return dirPath;
    }
    
    public enum FileType {
        IMAGE, AUDIO
    }
    
    public enum FileTaskStatus {
        NONE, WAITING, DOWNLOADING, SUCCESS, FAIL
    }
    
    public enum ShowType {
        NONE, TEXT, BAR
    }
}
