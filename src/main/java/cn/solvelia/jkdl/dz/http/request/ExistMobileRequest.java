/*
 * Builds an ExistMobile request to Constants.HOST_ADDRESS2 with a single Mobile parameter and no
 * token, so the caller needs no token to build it.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 判断手机是否存在
 *
 */
public class ExistMobileRequest extends HttpRequest {

	/**
	 * 判断手机是否存在
	 * 
	 * @param c
	 *            Class
	 * @param mobile
	 *            手机号
	 */
	public ExistMobileRequest(Class<? extends BaseEntity> c, final String mobile) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "ExistMobile";
		mParams.put("Mobile", mobile);
	}
}
