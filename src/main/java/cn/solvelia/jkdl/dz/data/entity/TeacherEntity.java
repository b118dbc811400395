/*
 * Carries a teacher record parsed from a JSON object: parseEntity copies the keys SN, RealName and
 * ID into the fields, and leaves each field unchanged when its key is missing or null.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the real name defaults to an empty string. The SN and the ID stay null until parsed or
	 * set, so callers must handle null for those two.
	 */
	private String mSn;
	private String mRealName = "";
	private String mId;

	public String getSn() {
		return mSn;
	}

	public void setSn(String sn) {
		this.mSn = sn;
	}

	public String getId() {
		return mId;
	}

	public void setId(String _Id) {
		this.mId = _Id;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		this.mRealName = realName;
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
		if (!object.isNull("SN")) {
			this.mSn = object.getString("SN");
		}
		if (!object.isNull("RealName")) {
			this.mRealName = object.getString("RealName");
		}
		if (!object.isNull("ID")) {
			this.mId = object.getString("ID");
		}
	}

}
