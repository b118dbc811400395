/*
 * Builds a GetSatisfactionList request to Constants.HOST_BSOFT with an organisation code and the
 * user's token. The key is lower-camel-case orgCode, as in CheckOrgUserNameRequest, while
 * FindPasswordRequest sends OrgCode.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取就诊医生列表
 *
 */
public class DoctorRequest extends HttpRequest {

	/**
	 * 获取就诊医生列表
	 * 
	 * @param c
	 *            Class
	 * @param orgCode
	 *            医院orgcode:机构SN
	 * @param token
	 *            Token
	 */
	public DoctorRequest(Class<? extends BaseEntity> c, final String orgCode, final String token) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_BSOFT;
		mUrl = "GetSatisfactionList";
		// 医院orgcode:机构SN
		mParams.put("orgCode", orgCode);
		// token(用户登录后返回的token串)
		mParams.put("Token", token);
	}
}
