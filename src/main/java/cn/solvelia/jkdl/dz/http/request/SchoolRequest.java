/*
 * Builds a paged QuerySchool search by name, with no Token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class SchoolRequest extends HttpRequest {

	public SchoolRequest(Class<? extends BaseEntity> cls,String name,int pageSize,int pageIndex) {
		super();

		mBaseEntityClass = cls;

		mUrl = "QuerySchool";

		mParams.put("name", name);
		// The lowercase keys pagesize and pageindex differ from those in SchoolCodeRequest. A page
		// size of 20 and an index of 1 are sent as "20" and "1".
		mParams.put("pagesize", pageSize+"");
		mParams.put("pageindex", pageIndex+"");
	}

}
