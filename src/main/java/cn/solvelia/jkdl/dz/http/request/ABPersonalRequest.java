/*
 * Builds one page of a GetXXTTelBook request: the token, a fixed page size of "20" and the
 * caller's page index converted to text, so only pageIndex changes between calls.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/**
 * 获取通讯录
 *
 */
public class ABPersonalRequest extends HttpRequest {

	public ABPersonalRequest(Class<? extends BaseEntity> c, final String token, final int pageIndex) {
		super();
		mBaseEntityClass = c;
		mUrl = "GetXXTTelBook";
		mParams.put("Token", token);
		// PageSize：每页记录数
		mParams.put("PageSize", "20");
		// PageIndex：页码
		mParams.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());
	}
}
