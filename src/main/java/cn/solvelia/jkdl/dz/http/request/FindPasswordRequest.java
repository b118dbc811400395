package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class FindPasswordRequest extends HttpRequest {

	/**
	 * 找回密码
	 * 
	 * @param c
	 *            Class
	 * @param orgCode
	 *            机构编号
	 * @param mobile
	 *            手机号
	 */
	public FindPasswordRequest(Class<? extends BaseEntity> c, final String orgCode, final String mobile) {
		super();

		mBaseEntityClass = c;
		// The host is left unchanged. The keys OrgCode and Mobile start upper-case, unlike orgcode
		// in ActivateUserRequest.
		mUrl = "FindPassword";

		// 该处填写机构编号。
		mParams.put("OrgCode", orgCode);
		// 手机号
		mParams.put("Mobile", mobile);
	}
}
