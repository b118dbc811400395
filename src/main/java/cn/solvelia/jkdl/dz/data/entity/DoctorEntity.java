/*
 * Parses one doctor entry from a JSON object with lowercase keys into six strings: serial number,
 * name, department, a check flag, a grade and a service description.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorEntity extends BaseEntity implements
        Serializable {

    private static final long serialVersionUID = 1L;
    private String mSN = "";
    private String mUserName = "";
    private String mSection = "";//科室
    /**
     * The flag, grade and content fields start null, unlike the three fields above, which start as
     * empty strings.
     */
    private String mflag;
    /**
     * Grade and content have getters but no setters, so only parseEntity fills them.
     */
    private String sgrade;	//评分
    private String scontent;	//服务内容

    @Override
    public void parseEntity(String string) throws JSONException {
        JSONObject object = new JSONObject(string);
        if (!object.isNull("sn")) {
            mSN = object.getString("sn");
        }
        if(!object.isNull("docname")) {
        	mUserName = object.getString("docname");
        }
        if(!object.isNull("depname")) {
        	mSection = object.getString("depname");
        }
        if(!object.isNull("ischeck")) {
        	mflag = object.getString("ischeck");
        }
        if(!object.isNull("sgrade")) {
        	sgrade = object.getString("sgrade");
        }
        if(!object.isNull("scontent")) {
        	scontent = object.getString("scontent");
        }
    }

	public String getSgrade() {
		return sgrade;
	}

	public String getScontent() {
		return scontent;
	}

	public String getFlag() {
		return mflag;
	}

	public void setFlag(String mflag) {
		this.mflag = mflag;
	}

	public String getSN() {
		return mSN;
	}

	public void setSN(String mSN) {
		this.mSN = mSN;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getSection() {
		return mSection;
	}

	public void setSection(String mSection) {
		this.mSection = mSection;
	}
    
    
}
