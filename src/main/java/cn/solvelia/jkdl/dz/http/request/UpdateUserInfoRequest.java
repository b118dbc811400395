/*
 * Builds the UpdateUserInfo request, which sends the caller's token together with a new mobile
 * number and password.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class UpdateUserInfoRequest extends HttpRequest {

	public UpdateUserInfoRequest(Class<? extends BaseEntity> cls,String token,String phone,String password) {
		super();

		mBaseEntityClass = cls;

		mUrl = "UpdateUserInfo";

		mParams.put("Token", token);
		// The keys mobile and password are lowercase, unlike Token.
		mParams.put("mobile", phone);
		mParams.put("password", password);
	}

}
