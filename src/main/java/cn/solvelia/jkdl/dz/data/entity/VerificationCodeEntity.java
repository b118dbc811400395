/*
 * Holds a verification code taken from the CheckCode key of a JSON object. The field defaults to
 * an empty string, which is also what callers see when CheckCode is absent or null.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String mVerificationCode="";

	public String getVerificationCode() {
		return mVerificationCode;
	}

	public void setVerificationCode(String _VerificationCode) {
		this.mVerificationCode = _VerificationCode;
	}

	@Override
	public void parseEntity(String str) throws JSONException {
		JSONObject object = new JSONObject(str);
		if (!object.isNull("CheckCode")) {
			this.mVerificationCode = object.getString("CheckCode");
		}
	}

}
