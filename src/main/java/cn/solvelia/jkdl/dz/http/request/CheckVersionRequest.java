/*
 * Builds a GetVersion request carrying just the token; since mHostAddress is not assigned, it uses
 * whatever default host HttpRequest's constructor provides.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class CheckVersionRequest extends HttpRequest {

	/**
	 * 获取版本号
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 */
	public CheckVersionRequest(Class<? extends BaseEntity> c, final String token) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetVersion";
		mParams.put("Token", token);
	}
}
