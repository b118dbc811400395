/*
 * Parses a reply from a JSON object into an id, a message and a success flag, and carries a
 * checked flag that changes only through setChecked.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateUserEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private String mId = "";
    private String mMsg = "";
    private boolean mSuccess;
    /**
     * Not read from JSON; stays false until setChecked is called.
     */
    private boolean mChecked;
    
    public String getMsg() {
    	return mMsg;
    }
    
    public void setMsg(String msg) {
    	mMsg = msg;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }
    
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
    	mChecked = checked;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
		if (!object.isNull("id")) {
			mId = object.getString("id");
		}
		if (!object.isNull("msg")) {
			mMsg = object.getString("msg");
		}
        // success stays false when the key is missing or null, and a value that cannot be read as
        // a boolean makes getBoolean throw JSONException.
        if (!object.isNull("success")) {
        	mSuccess = object.getBoolean("success");
        }
    }
}
