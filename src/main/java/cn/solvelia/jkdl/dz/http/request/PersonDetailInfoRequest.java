/*
 * Builds the GetContact request for one contact id, sent with the caller's token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class PersonDetailInfoRequest extends HttpRequest {

	public PersonDetailInfoRequest(Class<? extends BaseEntity> cls, String token, String id) {
		super();

		mBaseEntityClass = cls;
		
		// Overrides the host with Constants.HOST_ADDRESS2, so this call goes to a different base
		// address than requests that keep the inherited default.
		mHostAddress = Constants.HOST_ADDRESS2;

		mUrl = "GetContact";
		
		mParams.put("Token", token);
		mParams.put("id", id);
	}

}
