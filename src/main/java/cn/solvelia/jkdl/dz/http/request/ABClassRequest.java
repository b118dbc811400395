/*
 * Builds a GetSmsClass request whose parameters are the caller's token and a fixed ActionType of
 * "5"; the supplied response class is stored in mBaseEntityClass.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取班级列表
 *
 */
public class ABClassRequest extends HttpRequest {

	/**
	 * 获取班级列表
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 */
	public ABClassRequest(Class<? extends BaseEntity> c, final String token) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetSmsClass";
		mParams.put("Token", token);
		mParams.put("ActionType", "5");// 短信类型
	}
}
