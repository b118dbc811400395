/*
 * HttpResponse subtype keeping the phone number given at construction, available to handlers
 * through getPhone.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class ExistMobileResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	private String mPhone;
	
	public ExistMobileResponse(String phone){
		mPhone = phone;
	}
	
	public String getPhone(){
		return mPhone;
	}
}
