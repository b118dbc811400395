/*
 * Builds a GetSmsDept request carrying only the token; mHostAddress is not assigned here, so it
 * keeps the host that HttpRequest's constructor sets.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取部门列表
 *
 */
public class ABDepartmentRequest extends HttpRequest {

	/**
	 * 获取部门列表
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 */
	public ABDepartmentRequest(Class<? extends BaseEntity> c, final String token) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetSmsDept";
		mParams.put("Token", token);
	}
}
