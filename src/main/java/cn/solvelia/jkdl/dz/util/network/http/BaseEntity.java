/*
 * Holds the common envelope of a JSON server reply and lets subclasses read its payload.
 * parseResult reads the top-level status fields and the nested Header object into the fields here.
 * It then hands the Data value as a string to parseEntity, which does nothing here and is the hook
 * a subclass overrides to read its own data. Every key is optional: a missing or JSON-null key
 * leaves its field at its current value, so an entity parsed twice keeps any value the second
 * reply omits.
 */
package cn.solvelia.jkdl.dz.util.network.http;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类的基类
 *
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mCode;								//服务状态
    private int mMessageCount;						//软件需要加载的提示条数
    private int mNeedGetLoadingImage;				//是否需要重新获取启动广告

    private String mAction = "";
    private String mErrReason = "";
    private String mRequestSeq = "";
    private int mPageIndex;							//当前页
    private int mPageSize;							//分页大小
    private int mTotal;								//总共多少条
    /**
     * Set from the device's clock when the object is built, so it stays local time unless a Header
     * supplies ServerCurTicks.
     */
    private long mServerCurTicks = System.currentTimeMillis();	//服务器时间

    /**
     * 构造方法
     */
    public BaseEntity() {

    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getMessageCount() {
        return mMessageCount;
    }

    public void setMessageCount(int messageCount) {
        mMessageCount = messageCount;
    }

    public int getNeedGetLoadingImage() {
        return mNeedGetLoadingImage;
    }

    public void setNeedGetLoadingImage(int needGetLoadingImage) {
        mNeedGetLoadingImage = needGetLoadingImage;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getErrReason() {
        return mErrReason;
    }

    public void setErrReason(String errReason) {
        mErrReason = errReason;
    }

    public String getRequestSeq() {
        return mRequestSeq;
    }

    public void setRequestSeq(String requestSeq) {
        mRequestSeq = requestSeq;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public long getServerCurTicks() {
        return mServerCurTicks;
    }

    public void setServerCurTicks(long serverCurTicks) {
        mServerCurTicks = serverCurTicks;
    }

    /**
     * Empty hook that parseResult calls last with the raw Data text; override it to parse the
     * payload, knowing the header fields are already filled.
     */
    public void parseEntity(String json) throws JSONException {

    }

    /**
     * Throws JSONException if the text is not a JSON object or a present key holds a value of the
     * wrong type, for example Code given as "ok"; fields read before that point keep their new
     * values.
     */
    public void parseResult(String jsonResult) throws JSONException {
        JSONObject root = new JSONObject(jsonResult);
        if(!root.isNull("Code")) {
            mCode = root.getInt("Code");
        }
        if(!root.isNull("C")) {
            mMessageCount = root.getInt("C");
        }
        if(!root.isNull("Need")) {
            mNeedGetLoadingImage = root.getInt("Need");
        }
        // Header fields are read only when the Header object exists; without it all seven keep
        // their current values.
        if(!root.isNull("Header")) {
            JSONObject headerInfo = root.getJSONObject("Header");
            if(!headerInfo.isNull("Action")) {
                mAction = headerInfo.getString("Action");
            }
            if(!headerInfo.isNull("ErrReason")) {
                mErrReason = headerInfo.getString("ErrReason");
            }
            if(!headerInfo.isNull("RequestSeq")) {
                mRequestSeq = headerInfo.getString("RequestSeq");
            }
            if(!headerInfo.isNull("PageIndex")) {
                mPageIndex = headerInfo.getInt("PageIndex");
            }
            if(!headerInfo.isNull("PageSize")) {
                mPageSize = headerInfo.getInt("PageSize");
            }
            if(!headerInfo.isNull("Total")) {
                mTotal = headerInfo.getInt("Total");
            }
            if(!headerInfo.isNull("ServerCurTicks")) {
                mServerCurTicks = headerInfo.getLong("ServerCurTicks");
            }
        }

        if(!root.isNull("Data")) {
            String data = root.getString("Data");
            parseEntity(data);
        }
    }
}
