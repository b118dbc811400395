package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class DoctorEvaluateRequest extends HttpRequest {

	/**
	 * 评价医生
	 * 
	 * @param c
	 *            Class
	 * @param docSN
	 *            医生的SN
	 * @param sGrade
	 *            总体医生评分分值
	 * @param sContent
	 *            评价内容
	 * @param token
	 *            Token
	 */
	public DoctorEvaluateRequest(Class<? extends BaseEntity> c, final String docSN, final String sGrade,
			final String sContent, final String token) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_BSOFT;
		// sGrade is sent as the caller's string. Nothing here checks that it is a number or within
		// a range.
		mUrl = "DocSatisfaction";
		// 评价的医生的SN
		mParams.put("docSN", docSN);
		// 总体医生评分分值
		mParams.put("sGrade", sGrade);
		// 评价内容
		mParams.put("sContent", sContent);
		// token
		mParams.put("Token", token);
	}
}
