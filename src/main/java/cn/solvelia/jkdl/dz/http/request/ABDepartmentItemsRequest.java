package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class ABDepartmentItemsRequest extends HttpRequest {

	/**
	 * 获取部门教师通讯录
	 * 
	 * @param c
	 *            Class
	 * @param token
	 *            token
	 * @param sn
	 *            部门SN
	 * @param pageIndex
	 *            页数
	 */
	public ABDepartmentItemsRequest(Class<? extends BaseEntity> c, final String token, final String sn, final int pageIndex) {
		super();
		mBaseEntityClass = c;
		// This pages like ABClassItemsRequest, but it is keyed by DeptSN and sends no Type
		// parameter.
		mUrl = "GetDeptTeacher";
		mParams.put("Token", token);// token
		mParams.put("DeptSN", sn);// 部门SN
		
		// The page size is fixed at 20. pageIndex is sent as decimal text, so 2 becomes "2".
		mParams.put("PageSize", "20");// 每页获取的数量
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());// 页数
	}
}
