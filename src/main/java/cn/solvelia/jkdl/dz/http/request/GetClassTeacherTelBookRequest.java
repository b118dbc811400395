/*
 * Builds one page of a GetClassTeacherTelBook request from the token and a caller-supplied page
 * index; the page size is fixed at "20", so only pageIndex changes between successive calls for
 * further pages.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GetClassTeacherTelBookRequest extends HttpRequest {

	/**
	 * 获取教师通讯录
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param pageIndex
	 *            页码
	 */
	public GetClassTeacherTelBookRequest(Class<? extends BaseEntity> c, final String token,final int pageIndex) {
		super();

		mBaseEntityClass = c;
		mUrl = "GetClassTeacherTelBook";

		mParams.put("Token", token);
		// PageSize：每页记录数
		mParams.put("PageSize", "20");
		// PageIndex：页码
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());

	}
}
