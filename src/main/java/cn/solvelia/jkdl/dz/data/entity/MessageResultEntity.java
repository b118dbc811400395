/*
 * Holds four values that parseEntity reads from a JSON object: a tag id, two counts kept as
 * strings and a batch number; each one can also be read or replaced through its accessors.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResultEntity extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other entities here, these string fields have no initializer, so a key that is
     * absent or JSON null leaves them null, not empty.
     */
    private String mTagID;

    private String mTCount;

    private String mFCount;

    /**
     * Stays 0 when the BatchNumber key is missing or null; getLong throws JSONException for a
     * value it cannot read as a number.
     */
    private long mBatchNumber;

    public String getTagID()
    {
        return mTagID;
    }

    public void setTagID(String mTagID)
    {
        this.mTagID = mTagID;
    }

    public String getTCount()
    {
        return mTCount;
    }

    public void setTCount(String mTCount)
    {
        this.mTCount = mTCount;
    }

    public String getFCount()
    {
        return mFCount;
    }

    public void setFCount(String mFCount)
    {
        this.mFCount = mFCount;
    }

    public long getBatchNumber()
    {
        return mBatchNumber;
    }

    public void setBatchNumber(long mBatchNumber)
    {
        this.mBatchNumber = mBatchNumber;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        JSONObject jo = new JSONObject(param);

        if (!jo.isNull("TagID"))
        {
            mTagID = jo.getString("TagID");
        }

        if (!jo.isNull("TCount"))
        {
            mTCount = jo.getString("TCount");
        }

        if (!jo.isNull("FCount"))
        {
            mFCount = jo.getString("FCount");
        }

        if (!jo.isNull("BatchNumber"))
        {
            mBatchNumber = jo.getLong("BatchNumber");
        }

    }

}
