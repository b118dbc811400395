/*
 * HttpResponse subtype that keeps the SN string passed to its constructor, so code that receives
 * the response can read it back through getSN.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class ABClassItemsResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;
	
	private String mSN;
	
	public ABClassItemsResponse(String sn){
		mSN = sn;
	}
	
	public String getSN(){
		return mSN;
	}
}
