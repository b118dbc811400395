/*
 * Builds a SetFeedback request to Constants.HOST_ADDRESS2 from a message, a title and a token;
 * here the token key is lower-case "token", unlike the "Token" key most other requests use.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class FeedbackRequest extends HttpRequest {

	/**
	 * 提交意见反馈
	 *
	 */
	public FeedbackRequest(Class<? extends BaseEntity> c, final String token, final String message,
			final String title) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "SetFeedback";
		mParams.put("message", message);
		mParams.put("Title", title);
		mParams.put("token", token);

	}

}
