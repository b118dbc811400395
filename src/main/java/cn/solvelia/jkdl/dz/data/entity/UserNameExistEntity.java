/*
 * Reads the IsUserExist boolean from a JSON object. The field stays false when the key is missing
 * or null, so absence reads the same as a user that does not exist.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameExistEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isUserExist;

    public boolean isUserExist() {
        return isUserExist;
    }

    public void setUserExist(boolean userExist) {
        this.isUserExist = userExist;
    }

    @Override
    public void parseEntity(String str) throws JSONException {
        JSONObject object = new JSONObject(str);
        if (!object.isNull("IsUserExist")) {
            // getBoolean throws JSONException if the value can't be read as a boolean.
            this.isUserExist = object.getBoolean("IsUserExist");
        }
    }

}
