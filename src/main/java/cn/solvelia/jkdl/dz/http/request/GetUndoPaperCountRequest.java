/*
 * Builds the GetUndoPaperCount request. Its only parameter is the caller's token under the key
 * Token, and everything else keeps the HttpRequest defaults.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetUndoPaperCountRequest extends HttpRequest {

	public GetUndoPaperCountRequest(Class<? extends BaseEntity> cls,
			String token) {
		super();

		mBaseEntityClass = cls;

		mUrl = "GetUndoPaperCount";

		mParams.put("Token", token);
	}

}
