/*
 * HttpResponse subtype with no state of its own; only its type distinguishes it.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class GetPaperDetailReportResponse extends HttpResponse{
	private static final long serialVersionUID = 1L;

}
