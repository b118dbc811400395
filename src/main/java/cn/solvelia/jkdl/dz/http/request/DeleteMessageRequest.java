/*
 * Builds a DeleteUserMessage request that names one message by its batch number and SN, along with
 * the token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class DeleteMessageRequest extends HttpRequest {

	/**
	 * @param c
	 *            BaseEntity.class
	 * @param token
	 *            token
	 * @param batchNumber
	 *            批次ID
	 * @param sn
	 *            消息批次编码
	 */
	public DeleteMessageRequest(Class<? extends BaseEntity> c, final String token, final long batchNumber,
			final String sn) {
		super();
		mBaseEntityClass = c;
		mUrl = "DeleteUserMessage";

		mParams.put("Token", token);
		mParams.put("BatchNumber", new StringBuilder(String.valueOf(batchNumber)).toString());
		// String.valueOf passes a non-null sn through unchanged but turns null into the text
		// "null", so that text is what gets sent when no SN is given.
		mParams.put("SN", new StringBuilder(String.valueOf(sn)).toString());
	}
}
