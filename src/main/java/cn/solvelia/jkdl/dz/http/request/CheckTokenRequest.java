/*
 * Builds a CheckToken request whose only parameter is the token being checked; the host is left as
 * HttpRequest's constructor sets it.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class CheckTokenRequest extends HttpRequest {

	/**
	 * 获取当前token是否过期
	 *
	 */
	public CheckTokenRequest(Class<? extends BaseEntity> c, final String token) {
		super();
		mBaseEntityClass = c;
		mUrl = "CheckToken";
		mParams.put("Token", token);
	}
}
