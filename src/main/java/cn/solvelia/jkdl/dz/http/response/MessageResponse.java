/*
 * Stores a fetched batch of chat messages locally and refreshes the per-counterpart summaries.
 * saveDataToDB acts only when the task ended without error, the server code is 0 and a local SN is
 * known. It tags each message with that SN, uses the sender SN to mark it as sent or received, and
 * inserts it into MessageSet. A map keyed by counterpart sums unread counts; a second pass writes
 * each counterpart's stored message and unread total into LastMessageSet, then sends one broadcast
 * with action id 6. Type-4 messages also queue an audio download.
 */
package cn.solvelia.jkdl.dz.http.response;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkdl.dz.data.database.LastMessageSet;
import cn.solvelia.jkdl.dz.data.database.MessageSet;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.MessageListEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.manager.ShareManager;
import cn.solvelia.jkdl.dz.manager.XxtUtil;
import cn.solvelia.jkdl.dz.util.io.FileUtil;
import cn.solvelia.jkdl.dz.util.manager.BroadcastManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkdl.dz.util.network.downloads.FileTask;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.thread.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	@Override
	public void saveDataToDB(Context context) throws Exception{
		if (getTaskError() == AsyncTask.TaskError.NONE){
			MessageListEntity messageListEntity = (MessageListEntity) getBaseEntity();
			if (messageListEntity.getCode() == 0){
				List<MessageEntity> data = messageListEntity.getMessages();//服务器读回的数据
				Map<String, MessageEntity> map = new HashMap<String, MessageEntity>();
				String mySN = GlobalManager.getSN(context);
				if (!StringUtil.isEmpty(mySN)){
					for (int i = 0; i < data.size(); i++){
						// Thread.interrupted clears the flag and aborts the whole save: messages
						// already inserted stay, while the summary pass and the broadcast are
						// skipped.
						if (Thread.interrupted()){
							return;
						}
						MessageEntity item = data.get(i);
						item.setAccountSn(mySN);
						// The counterpart (recObject) is the other party: the receiver for
						// messages this account sent, the sender for everything else.
						if (item.getSenderSN().equals(mySN)){
							item.setRecObject(item.getReceiverSN());
							item.setRecObjectName(item.getReceiverName());
							item.setSend(true);
						} else{
							item.setRecObject(item.getSenderSN());
							item.setRecObjectName(item.getSenderName());
							item.setSend(false);
						}
						// Only received messages with receiver state 0 start with an unread count
						// of 1; all others keep their existing count.
						if (!item.isSend() && item.getReceiverState() == 0){
							item.setMsgCount(1);
						}
						item.setMsgStatus(2);
						if (item.isSend()){
							// A sent message is stored only when MessageSet already holds at least
							// one message for that counterpart; otherwise it is skipped and never
							// enters the map.
							List<MessageEntity> list = MessageSet.getMessageEntitys(context, item.getRecObject(), Long.MAX_VALUE, 1);
							if (list != null && list.size() > 0){
								boolean exsitSuccess = MessageSet.insertMessage(context, item);
								if (exsitSuccess){
									// On a true insert the item is removed from data and i steps
									// back, so the element that shifts into slot i is not skipped.
									// Example: with 3 items, removing index 0 moves the old index
									// 1 to 0; --i makes i -1 and the loop increment brings it back
									// to 0.
									data.remove(item);
									--i;
								}
								if (item.getMsgType() == 4){
									downloadAudio(context, item);
								}
								// Unread counts add up per counterpart: a second unread message
								// from the same sender is stored with count 1 + 1 = 2 and replaces
								// the first in the map.
								if (map.containsKey(item.getRecObject())){
									MessageEntity pre = map.get(item.getRecObject());
									item.setMsgCount(item.getMsgCount() + pre.getMsgCount());
								}
								map.put(item.getRecObject(), item);
							}
						} else{
							boolean exsitSuccess = MessageSet.insertMessage(context, item);
							if (exsitSuccess){
								data.remove(item);
								--i;
							}
							if (item.getMsgType() == 4){
								downloadAudio(context, item);
							}
							if (map.containsKey(item.getRecObject())){
								MessageEntity pre = map.get(item.getRecObject());
								item.setMsgCount(item.getMsgCount() + pre.getMsgCount());
							}
							map.put(item.getRecObject(), item);
						}
						// Compared against the list after any removal, so the item is saved as the
						// account's last message in ShareManager when it was last in the shrunken
						// list.
						if (i == data.size() - 1){
							ShareManager.setLastMessage(GlobalManager.getSN(context), context, item.jsonToString());
						}
					}
					if (map != null && map.size() > 0){
						Set<String> key = map.keySet();
						for (Iterator<?> it = key.iterator(); it.hasNext();){
							String s = (String) it.next();
							MessageEntity item = map.get(s);
							// Storage is read again instead of using the map item, so the summary
							// shows what MessageSet holds; counterparts with nothing stored are
							// skipped.
							List<MessageEntity> list = MessageSet.getMessageEntitys(context, item.getRecObject(), Long.MAX_VALUE, 1);
							if (list == null || list.isEmpty()){
								continue;
							}
							MessageEntity msgData = list.get(list.size() - 1);
							// The unread total summed in the first pass is written separately,
							// after the summary row is inserted or updated.
							LastMessageSet.insertOrUpdateMessage(context, msgData, false);
							LastMessageSet.updateUnreadCount(context, item.getMsgCount(), item.getRecObject());
						}
						// One broadcast covers the whole batch and is sent only if some
						// counterpart entered the map.
						Intent intent = new Intent(BroadcastManager.getFullAction(context, 6));
						context.sendBroadcast(intent);
					}
				}
			}
		}
	}
	
	/**
	 * The audio URL comes from the tagId, and a download is requested only when FileUtil reports
	 * the target file empty, so an audio file already present is not fetched again.
	 */
	private void downloadAudio(Context context,MessageEntity msg){
		// 消息内容的第二段为录音的tagId
		String tagId = msg.getSmsContent().split("\\,")[1];
		String url = XxtUtil.getAudioUrl(tagId);
		FileTask mFileTask = new FileTask(url);
		mFileTask.setFileType(FileTask.FileType.AUDIO);
		String filePath = mFileTask.getFullPath(context);
		if(FileUtil.isEmptyFile(filePath)){
			FileDownloadManager.requestDownloadFile(context, mFileTask);
		}

	}
}
