/*
 * Looks up the newest stored message for a message entity's recipient, writes it into the
 * last-message store together with a response flag, and sends a broadcast so the screen can
 * refresh. setResponse has to be called before the task runs, because taskExecute reads the flag
 * only once.
 */
package cn.solvelia.jkdl.dz.asynctask;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

import java.util.List;

public class UpdateLastMessageTask extends AsyncTask {

	private MessageEntity mMessageEntity;

	private Context mContext;

	/**
	 * Stays false unless setResponse is called.
	 */
	private boolean mResponse;

	public UpdateLastMessageTask(Context context, MessageEntity data) {
		mContext = context;
		mMessageEntity = data;
	}

	@Override
	protected void taskExecute() {
		List<MessageEntity> list = MessageSet.getMessageEntitys(mContext,
				mMessageEntity.getRecObject(), Long.MAX_VALUE, 1);
		// Uses the last element of the returned list; an empty list makes get(-1) throw
		// IndexOutOfBoundsException.
		MessageEntity data = list.get(list.size()-1);
		LastMessageSet.insertOrUpdateMessage(mContext, data, mResponse);

		// 发消息告诉界面
		Intent intent = new Intent(BroadcastManager.getFullAction(mContext,
				6));
		intent.putExtra("extra_arg1", 1);
		mContext.sendBroadcast(intent);
	}

	public void setResponse(boolean response) {
		mResponse = response;
	}

}
