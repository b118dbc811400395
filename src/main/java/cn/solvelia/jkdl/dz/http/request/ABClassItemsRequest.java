package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class ABClassItemsRequest extends HttpRequest {

	/**
	 * 获取班级学生通讯录
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param sn
	 *            班级SN
	 * @param pageIndex
	 *            页数
	 */
	public ABClassItemsRequest(Class<? extends BaseEntity> c, final String token, final String sn, final int pageIndex) {
		// The class SN goes under ClassSN. Type is always "2", and callers cannot change it.
		super();
		mBaseEntityClass = c;
		mUrl = "GetClassStudent";
		mParams.put("Token", token);// token
		mParams.put("ClassSN", sn);// 班级SN
		// Page size is fixed at 20, so callers choose only the page. For example, pageIndex 3 is
		// sent as "3".
		mParams.put("PageSize", "20");// 每页获取的数量
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());// 页数
		mParams.put("Type", "2");// 类型
	}
}
