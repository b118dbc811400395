/*
 * Builds a DeleteContact request to Constants.HOST_ADDRESS2 naming the contact by its id; the id
 * goes under lower-case "id" while the token uses "Token".
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class DeletePersonRequest extends HttpRequest {

	/**
	 * 删除联系人
	 *
	 */
	public DeletePersonRequest(Class<? extends BaseEntity> c, final String token, final String id) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "DeleteContact";
		mParams.put("Token", token);
		mParams.put("id", id);// id
	}
}
