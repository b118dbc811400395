/*
 * Parses one record from a JSON object with the keys ID, DevName, BrushTime and CardNumber into
 * four strings.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrushCardEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private String mID = "";
    private String mDevName = "";
    /**
     * The time is kept as the string the JSON delivers; nothing here parses or checks its format.
     */
    private String mBrushTime = "";
    private String mCardNumber = "";

    public String getID() {
        return mID;
    }

    public void setID(String iD) {
        mID = iD;
    }

    public String getDevName() {
        return mDevName;
    }

    public void setDevName(String devName) {
        mDevName = devName;
    }

    public String getBrushTime() {
        return mBrushTime;
    }

    public void setBrushTime(String brushTime) {
        mBrushTime = brushTime;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
		if (!object.isNull("ID")) {
			mID = object.getString("ID");
		}
		if (!object.isNull("DevName")) {
			mDevName = object.getString("DevName");
		}
        if (!object.isNull("BrushTime")) {
            mBrushTime = object.getString("BrushTime");
        }
        if (!object.isNull("CardNumber")) {
        	mCardNumber = object.getString("CardNumber");
        }
    }
}
