/*
 * Builds the SubmitSms request for a text message. It takes the batch number, recipient, content
 * and type from a MessageEntity and adds the caller's token.
 */
package cn.solvelia.jkdl.dz.http.request;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

/******************************************************************
 * 类名称：SendMessageRequest
 * 类描述：发送文本信息的请求信息类。
 * 
 *******************************************************************/
public class SendMessageRequest extends HttpRequest {

	public SendMessageRequest(Class<? extends BaseEntity> cls, String token, MessageEntity data,boolean reSend) {
		super();

		mBaseEntityClass = cls;

		mUrl = "SubmitSms";

		mParams.put("BatchNumber", data.getBatchNumber()+ "");
		mParams.put("Token", token);
		mParams.put("RecObject", data.getRecObject());
		mParams.put("Content", data.getSmsContent());
		mParams.put("MsgType", data.getMsgType()+"");
		
		// ReqCount is "2" when reSend is true and "1" otherwise, the same marker
		// SendMediaMessageRequest appends to its URL.
		if(reSend){
			mParams.put("ReqCount", "2");
		}else{
			mParams.put("ReqCount", "1");
		}
	}

}
