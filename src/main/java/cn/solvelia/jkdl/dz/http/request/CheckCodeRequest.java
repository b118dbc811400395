/*
 * Builds a CheckCode request to Constants.HOST_ADDRESS2 that pairs a mobile number with a
 * verification code and carries no token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 校验手机验证码
 *
 */
public class CheckCodeRequest extends HttpRequest {

	/**
	 * 校验手机验证码
	 * 
	 * @param c
	 *            Class
	 * @param mobile
	 *            手机号码
	 * @param code
	 *            验证码
	 */
	public CheckCodeRequest(Class<? extends BaseEntity> c, final String mobile, final String code) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "CheckCode";
		// The two keys differ in capitalisation, Mobile versus checkcode, and are sent exactly as
		// written.
		mParams.put("Mobile", mobile);
		mParams.put("checkcode", code);
	}
}
