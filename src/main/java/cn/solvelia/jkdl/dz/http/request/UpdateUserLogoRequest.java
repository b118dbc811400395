/*
 * Builds a POST upload of the user's logo image. The token and SN come from GlobalManager for the
 * given context and go into the URL path on HOST_ADDRESS, along with the length. The local image
 * path goes in the filename parameter.
 */
package cn.solvelia.jkdl.dz.http.request;

import android.content.Context;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/******************************************************************
 * 类名称：UpdateUserLogoRequest
 * 类描述：上传logo的请求信息类，Post请求信息。
 * 
 *******************************************************************/
public class UpdateUserLogoRequest extends HttpRequest {

	public UpdateUserLogoRequest(Class<? extends BaseEntity> cls, Context context, String path ,String mSLength) {
		super();

		mBaseEntityClass = cls;
		
		String token = GlobalManager.getToken(context);
		
		mHostAddress = Constants.HOST_ADDRESS;
		// With token T, length 2048 and SN S, the URL is
		// UploadService/UpdateUserLogo/T/2048/S/jpg, and the extension is always jpg.
		mUrl = "UploadService/UpdateUserLogo/" + token  + "/" + mSLength + "/" + GlobalManager.getSN(context) + "/jpg";
		
		mParams.put("filename", path);
		
		// POST
		mHttpMethod = 2;
		
	}

}
