/*
 * Parses a JSON object with Name and GradeSN keys into two strings and keeps a checked flag for
 * selection.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private String mName = "";
    private String mGradeSN = "";
    /**
     * Not read from JSON; stays false until setChecked is called.
     */
    private boolean mChecked;
    
    public String getName() {
        return mName;
    }

    public void setName(String name) {
    	mName = name;
    }
    
    public String getGradeSN() {
        return mGradeSN;
    }

    public void setGradeSN(String gradeSN) {
    	mGradeSN = gradeSN;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
    	mChecked = checked;
    }
    
    @Override
    public void parseEntity(String string) throws JSONException {
        // Missing or null keys keep the empty-string defaults, or the values from an earlier parse
        // of the same object.
        JSONObject object = new JSONObject(string);
		if (!object.isNull("Name")) {
			mName = object.getString("Name");
		}
		if (!object.isNull("GradeSN")) {
			mGradeSN = object.getString("GradeSN");
		}
    }
}
