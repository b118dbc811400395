/*
 * Builds a DelEFQuestion request from a token and a numeric question ID.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class DelEFQuestionRequest extends HttpRequest {

	/**
	 * 删除圈子问题
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param ID
	 *            问题ID
	 */
	public DelEFQuestionRequest(Class<? extends BaseEntity> c, final String token, final long ID) {
		super();

		mBaseEntityClass = c;
		mUrl = "DelEFQuestion";

		mParams.put("Token", token);
		// The long ID is sent as its decimal text, for example 1024L becomes "1024", because every
		// parameter here is put as a string.
		mParams.put("ID", new StringBuilder(String.valueOf(ID)).toString());
	}
}
