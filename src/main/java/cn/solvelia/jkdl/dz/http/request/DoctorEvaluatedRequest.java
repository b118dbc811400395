/*
 * Builds a GetSatisfactionResult request to Constants.HOST_BSOFT for one doctor, identified by
 * docSN, plus the user's token; it shares that host with the DocSatisfaction and
 * GetSatisfactionList requests.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 查询是否评价过医生
 *
 */
public class DoctorEvaluatedRequest extends HttpRequest {

	/**
	 * 查询是否评价过医生
	 * 
	 * @param c
	 *            Class
	 * @param docSN
	 *            医生的SN
	 * @param token
	 *            Token
	 */
	public DoctorEvaluatedRequest(Class<? extends BaseEntity> c, final String docSN, final String token) {
		super();
		mBaseEntityClass = c;
		mHostAddress = Constants.HOST_BSOFT;
		mUrl = "GetSatisfactionResult";
		// 评价的医生的SN
		mParams.put("docSN", docSN);
		// token
		mParams.put("Token", token);
	}
}
