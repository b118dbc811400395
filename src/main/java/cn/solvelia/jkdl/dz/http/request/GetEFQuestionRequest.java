package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetEFQuestionRequest extends HttpRequest {

	/**
	 * 获取圈问
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param pageID
	 *            试卷ID
	 * @param courseID
	 *            课程ID
	 * @param type
	 *            提问人类型
	 * @param pageSize
	 *            页大小
	 * @param pageIndex
	 *            页索引
	 */
	public GetEFQuestionRequest(Class<? extends BaseEntity> c, final String token, final long pageID,
			final long courseID, final int type, final int pageSize, final int pageIndex) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetEFQuestion";
		
		mParams.put("Token", token);
		// The pageID argument is sent under PaperID, as the paper id. It is separate from
		// pageIndex.
		mParams.put("PaperID", new StringBuilder(String.valueOf(pageID)).toString());// 试卷ID
		mParams.put("CourseID", new StringBuilder(String.valueOf(courseID)).toString());// 课程ID
		// Unlike the address-book requests, page size comes from the caller. For example, pageSize
		// 10 and pageIndex 2 send "10" and "2".
		mParams.put("PageSize", new StringBuilder(String.valueOf(pageSize)).toString());// 页大小
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());// 页索引
		mParams.put("Type", new StringBuilder(String.valueOf(type)).toString());// 提问人类型
	}
}
