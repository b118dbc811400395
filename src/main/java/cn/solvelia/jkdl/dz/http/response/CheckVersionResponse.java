/*
 * HttpResponse subtype carrying a boolean flag fixed at construction and read back through
 * isHomeCheck; it adds no other behaviour.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class CheckVersionResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	private boolean mHomeCheck;
	
	public CheckVersionResponse(boolean homeCheck){
		mHomeCheck = homeCheck;
	}
	
	public boolean isHomeCheck(){
		return mHomeCheck;
	}
}
