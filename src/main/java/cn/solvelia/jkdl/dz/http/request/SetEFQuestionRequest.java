/*
 * Builds the SetEFQuestion request for one question of one paper, sent with the caller's token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class SetEFQuestionRequest extends HttpRequest {

	public SetEFQuestionRequest(Class<? extends BaseEntity> cls, String token, long paperId, long questionId) {
		super();

		mBaseEntityClass = cls;

		mUrl = "SetEFQuestion";

		mParams.put("Token", token);
		mParams.put("PaperID", paperId + "");
		mParams.put("QuestionID", questionId + "");
		// Type is always sent as "2", because the constructor takes no type argument.
		mParams.put("Type", "2");
	}

}
