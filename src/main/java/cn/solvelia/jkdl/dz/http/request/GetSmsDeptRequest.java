/*
 * Builds a GetSmsDept request with just the token, the same endpoint and parameter that
 * ABDepartmentRequest sets, so for the same inputs either class yields an identical request.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetSmsDeptRequest extends HttpRequest {

	/**
	 * 获取部门列表
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 */
	public GetSmsDeptRequest(Class<? extends BaseEntity> c, final String token) {
		super();

		mBaseEntityClass = c;
		mUrl = "GetSmsDept";

		mParams.put("Token", token);

	}
}
