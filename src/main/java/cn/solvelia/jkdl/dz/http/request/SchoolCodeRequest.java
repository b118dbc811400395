/*
 * Builds a paged QuerySchool search by name, with page size and index sent as decimal strings.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class SchoolCodeRequest extends HttpRequest {

	public SchoolCodeRequest(Class<? extends BaseEntity> cls,String name,int pageSize,int pageIndex) {
		super();

		mBaseEntityClass = cls;

		mUrl = "QuerySchool";

		mParams.put("name", name);
		// The keys are PageSize and PageIndex here, while SchoolRequest calls the same endpoint
		// with lowercase pagesize and pageindex.
		mParams.put("PageSize", pageSize+"");
		mParams.put("PageIndex", pageIndex+"");
	}

}
