/*
 * Builds the GetCheckCodeSendSMS request for one mobile number, sent under the key Mobile with no
 * Token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class ReacquireCheckCodeRequest extends HttpRequest {

	public ReacquireCheckCodeRequest(
			Class<? extends BaseEntity> cls,String mobile) {
		super();

		mBaseEntityClass = cls;
		
		// Uses HOST_ADDRESS2, the same host that PersonDetailInfoRequest uses.
		mHostAddress = Constants.HOST_ADDRESS2;
		

		mUrl = "GetCheckCodeSendSMS";

		mParams.put("Mobile", mobile);
	}

}
