/*
 * Builds a GetGradeCourse request whose only parameter is the token, sent to the host left by
 * HttpRequest's constructor because mHostAddress is not set.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetGradeCourseRequest extends HttpRequest {

	/**
	 * 获取课程
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 */
	public GetGradeCourseRequest(Class<? extends BaseEntity> c, final String token) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetGradeCourse";
		mParams.put("Token", token);
	}
}
