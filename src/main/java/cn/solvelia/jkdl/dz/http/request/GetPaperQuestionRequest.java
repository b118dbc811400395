/*
 * Builds a GetPaperQuestion request for one paper from the token and the paper's ID.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetPaperQuestionRequest extends HttpRequest {

	/**
	 * 获取试题
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param paperID
	 *            试卷ID
	 */
	public GetPaperQuestionRequest(Class<? extends BaseEntity> c, final String token, final long paperID) {
		super();

		mBaseEntityClass = c;
		mUrl = "GetPaperQuestion";

		mParams.put("Token", token);
		// The long paperID is written as decimal text, for example 57L becomes "57", under the key
		// PaperID.
		mParams.put("PaperID", new StringBuilder(String.valueOf(paperID)).toString());// 试卷ID
	}
}
