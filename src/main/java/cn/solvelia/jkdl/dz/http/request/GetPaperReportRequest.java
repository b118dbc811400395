package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取试卷评定结果
 *
 */
public class GetPaperReportRequest extends HttpRequest {

	/**
	 * 获取试卷评定结果
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param paperID
	 *            试卷ID
	 * @param type
	 *            测试报告类型
	 */
	public GetPaperReportRequest(Class<? extends BaseEntity> c, final String token, final long paperID, final int type) {
		super();

		mBaseEntityClass = c;
		mUrl = "GetPaperReport";

		// Unlike most requests, the token goes through String.valueOf, so a null token is sent as
		// the text "null".
		mParams.put("Token", new StringBuilder(String.valueOf(token)).toString());// Token
		mParams.put("PaperID", new StringBuilder(String.valueOf(paperID)).toString());// 试卷ID
		// type is an int sent as digits. For example, 1 becomes "1".
		mParams.put("Type", new StringBuilder(String.valueOf(type)).toString());// 测试报告类型
	}
}
