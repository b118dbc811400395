/*
 * Builds the GetGrade request for one organisation code.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class GradeRequest extends HttpRequest {

	public GradeRequest(Class<? extends BaseEntity> cls,String orgCode) {
		super();

		mBaseEntityClass = cls;

		mUrl = "GetGrade";

		// The Token value is a fixed string written into the source, not a caller-supplied token
		// as in GetUndoPaperCountRequest.
		mParams.put("Token", "YOUR_API_TOKEN");
		mParams.put("orgCode", orgCode);
	}

}
