/*
 * Builds a POST upload of a media message. The message's metadata is encoded as path segments of a
 * URL on HOST_ADDRESS, and the local file path goes in the filename parameter.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/******************************************************************
 * 类名称：SendMediaMessageRequest
 * 类描述：发送流媒体信息的请求信息类，Post请求信息。
 * 
 *******************************************************************/
public class SendMediaMessageRequest extends HttpRequest {

	public SendMediaMessageRequest(Class<? extends BaseEntity> cls, String token, MessageEntity data,boolean reSend) {
		super();

		mBaseEntityClass = cls;
		
		mHostAddress = Constants.HOST_ADDRESS;

		// The segments are positional, in this order: token, recipient, two fixed "0" values,
		// message type, file type, duration, length, batch number, then a send count. Reordering
		// them changes what each position carries.
		this.mUrl = "UploadService/SubmitMediaSMS/" + token  + "/" + data.getRecObject() + "/" + "0" + "/" + "0" + "/" + data.getMsgType()
				+ "/" + data.getFileType() + "/" + data.getDuring() + "/" + data.getMsLength() + "/" + data.getBatchNumber()
				+ "/";
		
		// A resend ends the URL with "2" and a first send with "1", the same values
		// SendMessageRequest puts in ReqCount.
		if(reSend){
			this.mUrl += "2";
		}else{
			this.mUrl += "1";
		}
		
		mParams.put("filename", data.getFilePath());
		
		
		// POST
		mHttpMethod = 2;
		
	}

	
}
