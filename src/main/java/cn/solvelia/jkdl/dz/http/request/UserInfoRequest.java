/*
 * Builds the GetUserInfo request, whose only parameter is the caller's token under the key Token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class UserInfoRequest extends HttpRequest {

	public UserInfoRequest(Class<? extends BaseEntity> cls,String token) {
		super();

		mBaseEntityClass = cls;

		mUrl = "GetUserInfo";

		mParams.put("Token", token);
	}

}
