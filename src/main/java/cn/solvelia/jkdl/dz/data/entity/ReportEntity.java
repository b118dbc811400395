/*
 * Holds four text values of a report read from a JSON object. parseEntity, the override of
 * BaseEntity, fills the fields from the keys SysAgv, ESchAgv, Score and Report, and the getters
 * and setters expose them. All four values are kept as strings, the score included.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntity extends BaseEntity implements Serializable {

    
    private static final long serialVersionUID = 1L;
	
	
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null when the JSON
	 * lacks that key or holds null there.
	 */
	private String mSysAgv= "";

    private String mESchAgv = "";
    
    private String mScore = "";
    
    private String mReport = "";

    

    public String getSysAgv() {
		return mSysAgv;
	}

	public void setSysAgv(String sysAgv) {
		this.mSysAgv = sysAgv;
	}

	public String getESchAgv() {
		return mESchAgv;
	}

	public void setESchAgv(String eSchAgv) {
		this.mESchAgv = eSchAgv;
	}

	public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        this.mScore = score;
    }

	public String getReport() {
		return mReport;
	}

	public void setReport(String report) {
		this.mReport = report;
	}

	/**
     * 解析json字段
     * 
     * @param str
     * @throws JSONException
     */
    @Override
    public void parseEntity(String str) throws JSONException {
        // Malformed text makes the JSONObject constructor throw JSONException before any field
        // changes. A key that is missing or null keeps the field's earlier value rather than
        // clearing it.
        JSONObject object = new JSONObject(str);
        if (!object.isNull("SysAgv")) {
            this.mSysAgv = object.getString("SysAgv");
        }
        if (!object.isNull("ESchAgv")) {
            this.mESchAgv = object.getString("ESchAgv");
        }
        if (!object.isNull("Score")) {
            this.mScore = object.getString("Score");
        }
        if (!object.isNull("Report")) {
            this.mReport = object.getString("Report");
        }
    }

}
