/*
 * Builds the Login request from a school code, user name and password, and adds no Token
 * parameter.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class LoginRequest extends HttpRequest {

	public LoginRequest(Class<? extends BaseEntity> cls ,String schoolCode,String username,String passcode) {
		super();
		
		mBaseEntityClass = cls;

		mUrl = "Login";

		// The school code is sent under the key Orgcode, which is spelled differently from the
		// orgCode key in GradeRequest.
		mParams.put("Orgcode", schoolCode);
		mParams.put("Username", username);
		mParams.put("Password", passcode);
	}

}
