/*
 * Adds nothing to HttpResponse beyond declaring its serialization version.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class SetEFQuestionResponse extends HttpResponse {
	private static final long serialVersionUID = 1L;
}
