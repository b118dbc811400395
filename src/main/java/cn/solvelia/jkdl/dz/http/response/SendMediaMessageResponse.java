/*
 * Applies the server's reply to a media message send to the local message store, then refreshes
 * the last-message record. saveDataToDB branches first on the task error, then on the result code.
 * Each status it writes is followed by an UpdateLastMessageTask.
 */
package cn.solvelia.jkdl.dz.http.response;

import android.content.Context;

import cn.solvelia.jkdl.dz.asynctask.UpdateLastMessageTask;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageResultEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

public class SendMediaMessageResponse extends HttpResponse {
	private static final long serialVersionUID = 1L;

	private MessageEntity mMessageEntity;

	private long mBatchNumber;

	public SendMediaMessageResponse(MessageEntity entity) {
		mMessageEntity = entity;
	}

	public MessageEntity getMessageEntity() {
		return mMessageEntity;
	}

	public void setMessageEntity(MessageEntity entity) {
		mMessageEntity = entity;
	}

	public long getBatchNumber() {
		return mBatchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.mBatchNumber = batchNumber;
	}

	@Override
	public void saveDataToDB(Context context) throws Exception {
		MessageEntity entity = getMessageEntity();
		// Read before any setter runs, because the success branch replaces the entity's batch
		// number while the update call still needs the earlier value; getBatchNumber also returns
		// this earlier value.
		long oldBatchNumber = entity.getBatchNumber();
		setBatchNumber(oldBatchNumber);
		if (getTaskError() == AsyncTask.TaskError.NONE) {
			// Assumes the parsed result is a MessageResultEntity; any other type throws
			// ClassCastException out of this method.
			MessageResultEntity resultEntity = (MessageResultEntity) getBaseEntity();
			if (resultEntity.getCode() == 0) {
				// sent
				entity.setMsgStatus(2);
				entity.setSmsContent(resultEntity.getTagID());
				entity.setBatchNumber(resultEntity.getBatchNumber());
				MessageSet.updateMessage(context, entity, oldBatchNumber);
			} else {
				// failed
				entity.setMsgStatus(3);
				MessageSet.updateMessage(context, entity, 0);
			}
			updateLastMessage(context, entity);
		} else {
			// With a task error, the message is marked failed only once its try count reaches 3 or
			// more; below that nothing is written.
			if (entity.getTryCount() > 2) {
				entity.setMsgStatus(3);
				MessageSet.updateMessage(context, entity, 0);
				updateLastMessage(context, entity);

				// From here on this response reports no task error, even though the send failed.
				setTaskError(AsyncTask.TaskError.NONE);
			}
		}
	}

	private void updateLastMessage(Context context, MessageEntity entity) {
		UpdateLastMessageTask updateLastMessageTask = new UpdateLastMessageTask(context, entity);
		updateLastMessageTask.setResponse(true);
		updateLastMessageTask.start();
	}
}
