package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetPaperListRequest extends HttpRequest {

	/**
	 * 获取试卷列表
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param pageSize
	 *            页大小
	 * @param pageIndex
	 *            页索引
	 */
	public GetPaperListRequest(Class<? extends BaseEntity> c, final String token, final int pageSize,
			final int pageIndex) {
		super();

		mBaseEntityClass = c;
		mUrl = "GetPaperList";

		mParams.put("Token", token);
		// Page size comes from the caller rather than being fixed at 20. Zero or negative values
		// are sent as they are.
		mParams.put("PageSize", new StringBuilder(String.valueOf(pageSize)).toString());// 页大小
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());// 页索引
	}
}
