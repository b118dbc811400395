/*
 * Holds version information read from a JSON object: parseEntity maps the keys Name, ID, Code,
 * Type, Value, Memo, UpdateType and URL onto the fields, and skips any key that is missing or
 * null. All text fields default to empty strings, so getters never return null unless a setter
 * stores it.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;	
	

	/**
	 * The values 0, 1 and 2 are named for no new version, a forced new version and a new version.
	 * Nothing in this class compares mUpdateType against them, so callers do the comparing.
	 */
	public static final int TYPE_NO_NEW_VERSION = 0;
	public static final int TYPE_FORCE_NEW_VERSION = 1;
	public static final int TYPE_NEW_VERSION = 2;
	
	private String mID = "";
	private String mName = "";
	/**
	 * The version code is kept as a string and read from the JSON key Code, not VersionCode, so
	 * any numeric comparison is left to the caller.
	 */
	private String mVersionCode = "";
	private String mType = "";
	private String mValue = "";
	private String mMemo = "";
	/**
	 * Defaults to 0, which equals TYPE_NO_NEW_VERSION, so a response without UpdateType reads as
	 * no new version.
	 */
	private int mUpdateType = 0;
	private String mURL = "";
	
	public String getUrl() {
		return mURL;
	}

	public void setUrl(String mUrl) {
		this.mURL = mUrl;
	}

	public String getID() {
		return mID;
	}

	public void setID(String mID) {
		this.mID = mID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getVersionCode() {
		return mVersionCode;
	}

	public void setVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String mValue) {
		this.mValue = mValue;
	}

	public String getMemo() {
		return mMemo;
	}

	public void setMemo(String mMemo) {
		this.mMemo = mMemo;
	}

	public int getUpdateType() {
		return mUpdateType;
	}

	public void setUpdateType(int mUpdateType) {
		this.mUpdateType = mUpdateType;
	}

	/**
	 * 解析json字段
	 * 
	 * @param str
	 * @throws JSONException
	 */
	@Override
	public void parseEntity(String str) throws JSONException {
		JSONObject object = new JSONObject(str);
		if (!object.isNull("Name")) {
			this.mName = object.getString("Name");
		}
		if (!object.isNull("ID")) {
			this.mID = object.getString("ID");
		}
		if (!object.isNull("Code")) {
			this.mVersionCode = object.getString("Code");
		}
		if (!object.isNull("Type")) {
			this.mType = object.getString("Type");
		}
		if (!object.isNull("Value")) {
			this.mValue = object.getString("Value");
		}
		if (!object.isNull("Memo")) {
			this.mMemo = object.getString("Memo");
		}
		// UpdateType is read with getInt, so a non-numeric value throws JSONException after Name,
		// ID, Code, Type, Value and Memo have already been assigned.
		if (!object.isNull("UpdateType")) {
			this.mUpdateType = object.getInt("UpdateType");
		}
		if (!object.isNull("URL")) {
			this.mURL = object.getString("URL");
		}
	}

}
