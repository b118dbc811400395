/*
 * Holds one class record's name, SN and id, which parseEntity fills from a JSON object, plus a
 * checked flag that only the setter changes.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JlassEntity extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * All three strings start empty, so a key that is absent or JSON null leaves "" (or the last
     * value set) rather than null.
     */
    private String mName = "";
    private String mClassSN = "";
    private String mClassId = "";
    /**
     * Not read from JSON; stays false until setChecked is called.
     */
    private boolean mChecked;

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public String getClassSN()
    {
        return mClassSN;
    }

    public void setClassSN(String classSN)
    {
        mClassSN = classSN;
    }

    public String getClassId()
    {
        return mClassId;
    }

    public void setClassId(String classId)
    {
        mClassId = classId;
    }

    public boolean isChecked()
    {
        return mChecked;
    }

    public void setChecked(boolean mChecked)
    {
        this.mChecked = mChecked;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        // Throws JSONException when param is not a JSON object text.
        JSONObject jo = new JSONObject(param);

        if (!jo.isNull("Name"))
        {
            mName = jo.getString("Name");
        }

        if (!jo.isNull("ClassSN"))
        {
        	mClassSN = jo.getString("ClassSN");
        }

        if (!jo.isNull("ClassId"))
        {
        	mClassId = jo.getString("ClassId");
        }
    }

}
