/*
 * HttpResponse subtype adding no state, so it relies entirely on inherited behaviour.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

/**
 * 根据手机号码获取学生信息
 */
public class GetStudentByMobileResponse extends HttpResponse{
	
	private static final long serialVersionUID = 1L;

}
