/*
 * HttpResponse subtype with no fields or methods beyond its serialVersionUID constant.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

/**
 * 获取整班教师通讯录
 *
 */
public class GetClassTeacherTelBookResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

}
