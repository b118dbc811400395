/*
 * Holds one related contact, a mobile value and a header value, read from a JSON object.
 * PersonEntity builds these from the entries of its "PersonList" array.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mMobile = "";
    private String mHeader = "";

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        this.mHeader = header;
    }

    @Override
    public void parseEntity(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
        // Only the capitalized keys "Mobile" and "Header" are read. A missing or null key leaves
        // the field at its "" default.
        if (!object.isNull("Mobile")) {
            this.mMobile = object.getString("Mobile");
        }
        if (!object.isNull("Header")) {
            this.mHeader = object.getString("Header");
        }
    }
}
