/*
 * Carries the outcome of one HTTP task: an id, the error state and message, the request URL, the
 * raw reply text and the entity parsed from it. parseResult builds the entity by reflection from
 * the class a request names and lets it parse itself. saveDataToDB is an empty hook for
 * subclasses.
 */
package cn.solvelia.jkdl.dz.util.network.http;

import android.content.Context;

import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 请求返回数据
 *
 */
public class HttpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unique id based on creation time in milliseconds. HttpManager uses it to find the task that
     * owns a finished response.
     */
    private long mId = nextId();
    private static long sLastId;

    /**
     * Returns the larger of the clock and the last id plus one, so ids strictly increase within
     * the process: three responses made in millisecond 1000 get 1000, 1001 and 1002, and one made
     * at clock 1001 then gets 1003.
     */
    private static synchronized long nextId() {
        sLastId = Math.max(System.currentTimeMillis(), sLastId + 1);
        return sLastId;
    }
    private AsyncTask.TaskError mTaskError = AsyncTask.TaskError.NONE;
    private String mTaskErrorMessage = "";
    private BaseEntity mBaseEntity;
    private String mRequestUrl;
    private String mResponseString;

    public long getId() {
        return mId;
    }

    public AsyncTask.TaskError getTaskError() {
        return mTaskError;
    }

    public void setTaskError(AsyncTask.TaskError taskError) {
        this.mTaskError = taskError;
    }

    public String getTaskErrorMessage() {
        return mTaskErrorMessage;
    }

    public void setTaskErrorMessage(String taskErrorMessage) {
        this.mTaskErrorMessage = taskErrorMessage;
    }

    public BaseEntity getBaseEntity() {
        return mBaseEntity;
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.mBaseEntity = baseEntity;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.mRequestUrl = requestUrl;
    }

    public String getResponseString() {
        return mResponseString;
    }

    public void setResponseString(String responseString) {
        this.mResponseString = responseString;
    }

    /**
     * 解析请求数据
     */
    public void parseResult(Class<? extends BaseEntity> c, String jsonResult)
            throws InstantiationException, IllegalAccessException, JSONException {
        // Needs an accessible no-argument constructor in c; otherwise the reflective call throws
        // one of the declared exceptions and mBaseEntity keeps its earlier value.
        mBaseEntity = c.newInstance();
        mBaseEntity.parseResult(jsonResult);
    }

    /**
     * 将接口上的数据保存到本地或者更新本地数据
     */
    public void saveDataToDB(Context context) throws Exception {
        //需要时，便于扩展重写
    }
}
