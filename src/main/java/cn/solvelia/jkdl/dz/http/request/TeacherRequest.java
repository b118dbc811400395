/*
 * Builds a paged GetDeptTeacher request for one department, sent with the caller's token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class TeacherRequest extends HttpRequest {

	public TeacherRequest(Class<? extends BaseEntity> cls,String DeptSN,int PageSize,int PageIndex,String token) {
		super();

		mBaseEntityClass = cls;

		mUrl = "GetDeptTeacher";

		mParams.put("DeptSN", DeptSN);
		// Page size and index are sent as decimal strings, so 20 and 1 become "20" and "1".
		mParams.put("PageSize", PageSize+"");
		mParams.put("PageIndex", PageIndex+"");
		mParams.put("Token", token);
	}

}
