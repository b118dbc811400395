/*
 * Models one message: parseEntity copies eleven JSON keys into fields, and jsonToString writes the
 * same eleven back out. Every other field (status, file path, retry count, audio and display
 * flags) exists only in memory and changes only through its setter. setRecObjectName also fills
 * the pinyin name field from PinyinUtil.getPinYin, so those two are set together. A new object
 * starts with text type, sending status, send flag true and a batch number equal to its creation
 * time in milliseconds.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.normal.PinyinUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 unless the JSON has an ID or setID is called.
     */
    private long mID;// 短信记录序号

    private String mSendTime = "";// 发送时间

    private String mSmsContent = "";// 短信内容

    private String mSenderSN = "";// 发送方ID

    private String mSenderName = "";// 发送方的名

    private String mReceiverSN = "";// 接收者SN

    private String mReceiverName = "";// 接收者名

    /**
     * Copied from JSON as an int with no range check.
     */
    private int mReceiverState = 0;// 接收状态

    /**
     * Message kinds; parseEntity stores any MsgType int as given, so a value outside 1 to 4 is
     * kept as is.
     */
    public final static int MSG_TYPE_TEXT = 1;
    public final static int MSG_TYPE_IMAGE = 2;
    public final static int MSG_TYPE_URL = 3;
    public final static int MSG_TYPE_AUDIO = 4;
    private int mMsgType = MSG_TYPE_TEXT;// 短信类型

    /**
     * Set from the clock when the object is built, so an object parsed without a BatchNumber key
     * keeps its creation time rather than 0.
     */
    private long mBatchNumber = System.currentTimeMillis();// 批量数

    /**
     * Unlike mBatchNumber, this starts at 0 and changes only through the JSON key or its setter.
     */
    private long mClientBatchNumber = 0l;// 本地批量数

    private String mAccountSn = "";// 创建者id

    private String mRecObject = "";// 接收者串

    private String mRecObjectName = "";// 接收者名串

    /**
     * Written by setRecObjectName each time the name is set; a later direct setRecObjectPName call
     * can make it differ from the name.
     */
    private String mRecObjectPName = "";// 接收者名 汉转拼串

    /**
     * Starts true; it is not part of the JSON, so parsed messages keep true until setSend(false)
     * is called.
     */
    private boolean mSend = true;// 发送OR 接收标志

    /**
     * Values for mMsgStatus; nothing in this class changes the status except setMsgStatus.
     */
    public final static int MSG_STATUS_SENDING = 1;// 发送中
    public final static int MSG_STATUS_SEND_SUCCESS = 2;// 发送成功
    public final static int MSG_STATUS_SEND_FAIL = 3;// 发送失败
    public final static int MSG_STATUS_SEND_EMPTY = 4;// 数据为空

    private int mMsgStatus = MSG_STATUS_SENDING;

    /**
     * Audio length, kept only in memory and changed through setMsLength.
     */
    private long mMsLength;// 音频时长

    private String mFilePath = "";// 文件本地路径

    private int mDuring = 0;// 本地音频等待接收本地状态

    private boolean mDelete;// 删除标志

    /**
     * Default extension until setFileType is called; not included in the JSON.
     */
    private String mFileType = "jpg";

    /**
     * Only stored here; callers count retries through setTryCount.
     */
    private int mTryCount = 0;

    /**
     * Memory-only view state, defaulting to 0 or false, never parsed or serialized.
     */
    private int mMsgCount;
    private boolean mAudioPlaying;
    private long mPertime;
    private boolean mDisplayTime;

    public long getID()
    {
        return mID;
    }

    public void setID(long mID)
    {
        this.mID = mID;
    }

    public String getSendTime()
    {
        return mSendTime;
    }

    public void setSendTime(String mSendTime)
    {
        this.mSendTime = mSendTime;
    }

    public String getSmsContent()
    {
        return mSmsContent;
    }

    public void setSmsContent(String mSmsContent)
    {
        this.mSmsContent = mSmsContent;
    }

    public String getSenderSN()
    {
        return mSenderSN;
    }

    public void setSenderSN(String mSenderSN)
    {
        this.mSenderSN = mSenderSN;
    }

    public String getSenderName()
    {
        return mSenderName;
    }

    public void setSenderName(String mSenderName)
    {
        this.mSenderName = mSenderName;
    }

    public String getReceiverSN()
    {
        return mReceiverSN;
    }

    public void setReceiverSN(String mReceiverSN)
    {
        this.mReceiverSN = mReceiverSN;
    }

    public String getReceiverName()
    {
        return mReceiverName;
    }

    public void setReceiverName(String mReceiverName)
    {
        this.mReceiverName = mReceiverName;
    }

    public int getReceiverState()
    {
        return mReceiverState;
    }

    public void setReceiverState(int mReceiverState)
    {
        this.mReceiverState = mReceiverState;
    }

    public int getMsgType()
    {
        return mMsgType;
    }

    public void setMsgType(int mMsgType)
    {
        this.mMsgType = mMsgType;
    }

    public long getBatchNumber()
    {
        return mBatchNumber;
    }

    public void setBatchNumber(long mBatchNumber)
    {
        this.mBatchNumber = mBatchNumber;
    }

    public long getClientBatchNumber()
    {
        return mClientBatchNumber;
    }

    public void setClientBatchNumber(long mClientBatchNumber)
    {
        this.mClientBatchNumber = mClientBatchNumber;
    }

    public String getAccountSn()
    {
        return mAccountSn;
    }

    public void setAccountSn(String mAccountSn)
    {
        this.mAccountSn = mAccountSn;
    }

    public String getRecObject()
    {
        return mRecObject;
    }

    public void setRecObject(String mRecObject)
    {
        this.mRecObject = mRecObject;
    }

    public String getRecObjectName()
    {
        return mRecObjectName;
    }

    public void setRecObjectName(String mRecObjectName)
    {
        this.mRecObjectName = mRecObjectName;
        // Runs PinyinUtil on every call, so the pinyin name always reflects the latest name set
        // through this method.
        this.setRecObjectPName(PinyinUtil.getPinYin(mRecObjectName));
    }

    public String getRecObjectPName()
    {
        return mRecObjectPName;
    }

    public void setRecObjectPName(String mRecObjectPName)
    {
        this.mRecObjectPName = mRecObjectPName;
    }

    public boolean isSend()
    {
        return mSend;
    }

    public void setSend(boolean mSend)
    {
        this.mSend = mSend;
    }

    public int getMsgStatus()
    {
        return mMsgStatus;
    }

    public void setMsgStatus(int mMsgStatus)
    {
        this.mMsgStatus = mMsgStatus;
    }

    public long getMsLength()
    {
        return mMsLength;
    }

    public void setMsLength(long mMsLength)
    {
        this.mMsLength = mMsLength;
    }

    public String getFilePath()
    {
        return mFilePath;
    }

    public void setFilePath(String mFilePath)
    {
        this.mFilePath = mFilePath;
    }

    public int getDuring()
    {
        return mDuring;
    }

    public void setDuring(int mDuring)
    {
        this.mDuring = mDuring;
    }

    public boolean isDelete()
    {
        return mDelete;
    }

    public void setDelete(boolean mDelete)
    {
        this.mDelete = mDelete;
    }

    public String getFileType()
    {
        return mFileType;
    }

    public void setFileType(String mFileType)
    {
        this.mFileType = mFileType;
    }

    public int getTryCount()
    {
        return mTryCount;
    }

    public void setTryCount(int mTryCount)
    {
        this.mTryCount = mTryCount;
    }

    public int getMsgCount()
    {
        return mMsgCount;
    }

    public void setMsgCount(int mMsgCount)
    {
        this.mMsgCount = mMsgCount;
    }

    public boolean isAudioPlaying()
    {
        return mAudioPlaying;
    }

    public void setAudioPlaying(boolean mAudioPlaying)
    {
        this.mAudioPlaying = mAudioPlaying;
    }

    public long getPertime()
    {
        return mPertime;
    }

    public void setPertime(long mPertime)
    {
        this.mPertime = mPertime;
    }

    public boolean isDisplayTime()
    {
        return mDisplayTime;
    }

    public void setDisplayTime(boolean mDisplayTime)
    {
        this.mDisplayTime = mDisplayTime;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        // Throws JSONException when param is not a JSON object text. Each key below is copied only
        // if it is present and not JSON null, so missing keys keep the current values: defaults on
        // a new object, earlier values on a reused one. For example {"ID":7} sets mID to 7 and
        // leaves mBatchNumber at its creation time.
        JSONObject jo = new JSONObject(param);

        if (!jo.isNull("ID"))
        {
            mID = jo.getLong("ID");
        }

        if (!jo.isNull("SendTime"))
        {
            mSendTime = jo.getString("SendTime");
        }

        if (!jo.isNull("SmsContent"))
        {
            mSmsContent = jo.getString("SmsContent");
        }
        if (!jo.isNull("SenderSN"))
        {
            mSenderSN = jo.getString("SenderSN");
        }
        if (!jo.isNull("SenderName"))
        {
            mSenderName = jo.getString("SenderName");
        }
        if (!jo.isNull("ReceiverSN"))
        {
            mReceiverSN = jo.getString("ReceiverSN");
        }
        if (!jo.isNull("ReceiverName"))
        {
            mReceiverName = jo.getString("ReceiverName");
        }

        // getInt and getLong throw JSONException if the value cannot be read as a number, and
        // fields assigned before that point stay changed.
        if (!jo.isNull("ReceiverState"))
        {
            mReceiverState = jo.getInt("ReceiverState");
        }
        if (!jo.isNull("MsgType"))
        {
            mMsgType = jo.getInt("MsgType");
        }

        if (!jo.isNull("BatchNumber"))
        {
            mBatchNumber = jo.getLong("BatchNumber");
        }

        if (!jo.isNull("ClientBatchNumber"))
        {
            mClientBatchNumber = jo.getLong("ClientBatchNumber");
        }
    }

    public String jsonToString() throws JSONException
    {
        // Writes exactly the keys parseEntity reads, so parsing the output into a new
        // MessageEntity restores those eleven fields, while status, file, audio and display fields
        // are dropped. Empty strings are written as "" rather than left out.
        JSONObject messageJson = new JSONObject();

        messageJson.put("ID", mID);
        messageJson.put("SendTime", mSendTime);
        messageJson.put("SmsContent", mSmsContent);
        messageJson.put("SenderSN", mSenderSN);
        messageJson.put("SenderName", mSenderName);
        messageJson.put("ReceiverSN", mReceiverSN);
        messageJson.put("ReceiverName", mReceiverName);
        messageJson.put("ReceiverState", mReceiverState);
        messageJson.put("MsgType", mMsgType);
        messageJson.put("BatchNumber", mBatchNumber);
        messageJson.put("ClientBatchNumber", mClientBatchNumber);

        return messageJson.toString();

    }

}
