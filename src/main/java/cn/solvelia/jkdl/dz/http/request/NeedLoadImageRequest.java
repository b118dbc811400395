/*
 * Builds the NeedLoadImage request from an int type and a long date, both sent as decimal strings
 * with no Token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

public class NeedLoadImageRequest extends HttpRequest {

	public NeedLoadImageRequest(Class<? extends BaseEntity> cls, int type,
			long date) {
		super();

		mBaseEntityClass = cls;
		
		mUrl = "NeedLoadImage";
		
		mParams.put("Type", type + "");
		mParams.put("Date", date + "");
	}

}
