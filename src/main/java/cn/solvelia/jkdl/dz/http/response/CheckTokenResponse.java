/*
 * HttpResponse subtype with no added fields or behaviour of its own.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

/**
 * 校验TOKEN
 *
 */
public class CheckTokenResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

}
