/*
 * Builds the GetClass request for one grade, identified by GradeSN.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class JlassRequest extends HttpRequest {

	public JlassRequest(Class<? extends BaseEntity> cls,String gradeSN) {
		super();

		mBaseEntityClass = cls;

		mUrl = "GetClass";

		// The Token value is a fixed string in the source, not passed in, and the grade goes under
		// the exact key GradeSN.
		mParams.put("Token", "YOUR_API_TOKEN");
		mParams.put("GradeSN", gradeSN);
	}

}
