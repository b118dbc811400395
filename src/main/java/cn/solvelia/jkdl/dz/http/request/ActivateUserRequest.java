package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class ActivateUserRequest extends HttpRequest {

	/**
	 * 激活用户
	 * 
	 * @param c
	 *            Class
	 * @param orgCode
	 *            机构编号
	 * @param mhcard
	 *            病历号
	 * @param sn
	 *            学生编号
	 * @param username
	 *            设置用户名
	 * @param password
	 *            设置密码
	 * @param mobile
	 *            手机号
	 * @param classSN
	 *            班级编号
	 */
	public ActivateUserRequest(Class<? extends BaseEntity> c, final String orgCode, final String mhcard, final String sn,
			final String username, final String password, final String mobile, final String classSN) {
		super();

		mBaseEntityClass = c;
		// The endpoint name is BSoftWCF, and the host stays as left after super(), unlike
		// ActivateRequest.
		mUrl = "BSoftWCF";

		// 病历号
		mParams.put("mhcard", mhcard);
		// 该处填写机构编号。
		mParams.put("orgcode", orgCode);

		// 请填写学生编号SN
		mParams.put("stuNumber", sn);
		// 用户名和密码由用户自行设置。
		mParams.put("username", username);
		// Keys are lower-case here, while ActivateRequest sends Username, Password and Mobile.
		// Keep the casing exactly as written.
		mParams.put("password", password);
		mParams.put("mobile", mobile);
		// 该处填写班级编号SN
		mParams.put("classSN", classSN);
	}
}
