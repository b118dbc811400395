/*
 * Reads a single integer from the Count key of a JSON object and exposes it through
 * getUndonePaperCountEntity and its setter.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UndonePaperCountEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when Count is absent or null, so a missing key cannot be told apart from a count of
	 * zero.
	 */
	private  int mUndonePaperCount;
	

	public int getUndonePaperCountEntity() {
		return mUndonePaperCount;
	}

	public void setUndonePaperCountEntity(int mUndonePaperCount) {
		this.mUndonePaperCount = mUndonePaperCount;
	}

	@Override
	public void parseEntity(String str) throws JSONException {
		JSONObject object = new JSONObject(str);
		if (!object.isNull("Count")) {
			this.mUndonePaperCount = object.getInt("Count");
		}
	}
	
	

}
