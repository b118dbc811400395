/*
 * Builds a GetPersonInfo request for the user with the given SN, authorised by the token; it is
 * the only request here aimed at Constants.HOST_ADDRESS1 rather than the default host,
 * HOST_ADDRESS2 or HOST_BSOFT.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取用户信息
 *
 */
public class GetPersonInfoRequest extends HttpRequest {

	/**
	 * 获取用户信息
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param sn
	 *            用户sn
	 */
	public GetPersonInfoRequest(Class<? extends BaseEntity> c, final String token, final String sn) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS1;
		mUrl = "GetPersonInfo";
		mParams.put("Token", token);
		mParams.put("SN", sn);
	}
}
