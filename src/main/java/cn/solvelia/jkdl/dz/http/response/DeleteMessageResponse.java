/*
 * Applies a successful message-deletion reply to the local message store. The constructor records
 * whether every message for recObject is cleared or a single message is deleted; the
 * single-message path reads the entity given to setMessageEntity, so that must be set before
 * saveDataToDB runs. saveDataToDB does nothing unless the server code is 0. It then edits
 * MessageSet and, only when LastMessageSet already has an entry, blanks or replaces that entry and
 * sends the broadcast built from action id 6.
 */
package cn.solvelia.jkdl.dz.http.response;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

import java.util.List;

public class DeleteMessageResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	private boolean mDeleteAll;
	private MessageEntity mMessageEntity;
	private String mRecObject;
	
	public DeleteMessageResponse(boolean deleteAll, String recObject){
		mDeleteAll = deleteAll;
		mRecObject = recObject;
	}
	
	public boolean isDeleteAll(){
		return mDeleteAll;
	}

	public void setDeleteAll(boolean deleteAll){
		mDeleteAll = deleteAll;
	}

	public String getRecObject(){
		return mRecObject;
	}

	public void setRecObject(String recObject){
		mRecObject = recObject;
	}

	public MessageEntity getMessageEntity(){
		return mMessageEntity;
	}

	public void setMessageEntity(MessageEntity messageEntity){
		mMessageEntity = messageEntity;
	}
	
	@Override
	public void saveDataToDB(Context context) throws Exception{
		BaseEntity baseEntity = getBaseEntity();
		if (baseEntity.getCode() == 0){
			// Checked before anything is deleted, so the last-message entry is only updated, and
			// the broadcast only sent, when such an entry already existed.
			boolean exist = LastMessageSet.isMessageExist(context, getRecObject());
			if (isDeleteAll()){
				MessageSet.clearMessages(context, getRecObject());
				if (exist){
					LastMessageSet.setMessageContentEmpty(context, getRecObject());
					Intent intent = new Intent(BroadcastManager.getFullAction(context, 6));
					context.sendBroadcast(intent);
				}
			} else{
				MessageSet.deleteMessage(context, getMessageEntity());
				if (exist){
					// The remaining messages are queried by the deleted entity's own recObject.
					// With none left, the last-message entry is blanked; otherwise the final
					// element of the returned list replaces it.
					List<MessageEntity> list = MessageSet.getMessageEntitys(context, getMessageEntity().getRecObject(), Long.MAX_VALUE, 1);
					if (list.size() <= 0){
						LastMessageSet.setMessageContentEmpty(context, getMessageEntity().getRecObject());
					} else{
						MessageEntity data = list.get(list.size() - 1);
						LastMessageSet.updateMessage(context, data);
					}
					Intent intent = new Intent(BroadcastManager.getFullAction(context, 6));
					context.sendBroadcast(intent);
				}
			}
		}
	}
}
