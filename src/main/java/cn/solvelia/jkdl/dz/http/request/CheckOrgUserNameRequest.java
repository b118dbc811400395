/*
 * Builds a CheckOrgUserName request sent to Constants.HOST_BSOFT with orgCode and userName
 * parameters; unlike most requests here it carries no token, so it can be built without one.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class CheckOrgUserNameRequest extends HttpRequest {

	/**
	 * 验证是否是新增登陆帐号
	 * 
	 * @param c
	 *            Class
	 * @param orgCode
	 *            机构SN
	 * @param userName
	 *            登录账号
	 */
	public CheckOrgUserNameRequest(Class<? extends BaseEntity> c, final String orgCode, final String userName) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_BSOFT;
		mUrl = "CheckOrgUserName";
		mParams.put("orgCode", orgCode);
		mParams.put("userName", userName);
	}
}
