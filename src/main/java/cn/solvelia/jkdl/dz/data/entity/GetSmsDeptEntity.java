/*
 * Parses a JSON object with SN and Name keys into two strings.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsDeptEntity extends BaseEntity implements
		Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts null, unlike mName, so getSn returns null when the JSON lacks SN.
	 */
	private String mSn;
	private String mName = "";

	public String getSn() {
		return mSn;
	}

	public void setSn(String sn) {
		mSn = sn;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	@Override
	public void parseEntity(String string) throws JSONException {
		JSONObject object = new JSONObject(string);
		if (!object.isNull("SN")) {
			mSn = object.getString("SN");
		}
		if (!object.isNull("Name")) {
			mName = object.getString("Name");
		}
	}

}
