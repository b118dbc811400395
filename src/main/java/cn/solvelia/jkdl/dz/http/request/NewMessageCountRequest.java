/*
 * Builds the NMC2 request for one SN, sent under the lowercase key sn with no Token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class NewMessageCountRequest extends HttpRequest {

	public NewMessageCountRequest(Class<? extends BaseEntity> cls,String sn) {
		super();

		mBaseEntityClass = cls;

		mUrl = "NMC2";
		
		// Clears the inherited mNeedHeadInfo flag, which no other request here changes.
		mNeedHeadInfo = false;

		mParams.put("sn", sn);
	}

}
