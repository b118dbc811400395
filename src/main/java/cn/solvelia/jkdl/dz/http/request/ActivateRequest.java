package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class ActivateRequest extends HttpRequest {

	/**
	 * 激活用户
	 * 
	 * @param c
	 *            Class
	 * @param orgcode
	 *            机构编号
	 * @param sn
	 *            学生编号
	 * @param username
	 *            设置用户名
	 * @param password
	 *            设置密码
	 * @param mobile
	 *            手机号
	 */
	public ActivateRequest(Class<? extends BaseEntity> c, final String orgcode, final String sn, final String username,
			final String password, final String mobile) {
		super();
		mBaseEntityClass = c;
		// This is sent to HOST_ADDRESS2. ActivateUserRequest has a similar name but uses a
		// different endpoint, a different host and lower-case keys.
		mHostAddress = Constants.HOST_ADDRESS2;
		mUrl = "ActivateUser";
		// 机构编号KEY
		mParams.put("Orgcode", orgcode);
		// SN
		mParams.put("SN", sn);
		// 设置用户名
		mParams.put("Username", username);
		// 设置密码
		mParams.put("Password", password);
		// 手机号
		mParams.put("Mobile", mobile);
	}
}
