/*
 * Builds a GetStudentByMobile request to Constants.HOST_ADDRESS2 that looks up by mobile number
 * alone, with no token; its Mobile key matches the one ExistMobileRequest and CheckCodeRequest
 * send.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 通过手机号找回SN
 *
 */
public class GetStudentByMobileRequest extends HttpRequest {

	/**
	 * 通过手机号找回SN
	 * 
	 * @param c
	 *            Class
	 * @param mobile
	 *            手机号码
	 */
	public GetStudentByMobileRequest(Class<? extends BaseEntity> c, final String mobile) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "GetStudentByMobile";
		mParams.put("Mobile", mobile);
	}
}
