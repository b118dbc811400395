/*
 * Builds the GetMessage request from the signed-in user's last stored message. ShareManager
 * returns that message by the SN from GlobalManager, and MessageEntity parses it. The message's
 * batch number, its ID and the other party's SN then become parameters, sent with the current
 * token.
 */
package cn.solvelia.jkdl.dz.http.request;

import android.content.Context;
import android.text.TextUtils;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpRequest;

import org.json.JSONException;

public class MessageRequest extends HttpRequest {

	public MessageRequest(Class<? extends BaseEntity> cls, Context context) {
		super();
		
		mBaseEntityClass = cls;
		// These defaults are sent when nothing is parsed: BatchNumber "0", an empty SN and MsgID
		// "0".
		long batchNumber = 0;
		String sn = "";
		long msgID = 0;
		MessageEntity messageEntity = new MessageEntity();
		try {
			// If parseEntity throws JSONException, none of batchNumber, msgID or sn is assigned,
			// so the defaults above go out unchanged.
			messageEntity.parseEntity(ShareManager.getLastMessage(GlobalManager.getSN(context),context));
			batchNumber = messageEntity.getBatchNumber();
			msgID = messageEntity.getID();
			
			// the other party of the conversation is the receiver when we sent the last message
			if(TextUtils.equals(messageEntity.getSenderSN(), GlobalManager.getSN(context))) {
				sn = messageEntity.getReceiverSN();
			}else {
				sn = messageEntity.getSenderSN();
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		

		mUrl = "GetMessage";

		mParams.put("Token", GlobalManager.getToken(context));
		// Numbers become decimal strings, so a batch number of 15 is sent as "15".
		mParams.put("BatchNumber", batchNumber + "");
		mParams.put("SN", sn);
		mParams.put("MsgID", msgID + "");
		
	}

}
