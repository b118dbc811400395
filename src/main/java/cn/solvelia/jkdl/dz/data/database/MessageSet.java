/*
 * Stores and reads chat messages through the ContentResolver at Message.CONTENT_URI, tying every
 * row to the current account serial number from GlobalManager and to a chat partner in rec_object.
 * insertMessage asks isMessageExist whether the message is already stored under its batch number
 * or its client batch number. It then inserts a new row or hands over to updateMessage, which can
 * move a row from the client batch number to the final one. getMessageEntitys pages through
 * history and getLastMessage finds the newest row with status 2, both using the same
 * cursor-to-MessageEntity mapping, while deleteMessage and clearMessages remove rows.
 */
package cn.solvelia.jkdl.dz.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 聊天信息表 <br>
 * 类名称 ：MessageSet<br>
 */
public class MessageSet {
	/**
	 * 新增一条聊天记录，记录已存在且状态不为2时更新该记录
	 * @param context 上下文
	 * @param data 聊天记录bean
	 * @return true表示记录已存在且状态为2，否则为false
	 */
    public static synchronized boolean insertMessage(Context context, MessageEntity data) {
    	// flag is never changed, so the value returned at the end is simply whether msgStatus
    	// equals 2.
    	boolean flag = true;
        ContentResolver cr = context.getContentResolver();
        // A result of 0 or below is treated as no stored row and leads to an insert; since
        // isMessageExist also returns 0 for a stored status of 0, such a row is inserted again.
        // The method is static synchronized, so two insertMessage calls never run their lookup and
        // write at the same time.
        int msgStatus = isMessageExist(context, data);
        if(msgStatus <= 0) {
            ContentValues values = new ContentValues();
            values.put("account_sn", data.getAccountSn());      
            values.put("batch_number",data.getBatchNumber());
            values.put("content", data.getSmsContent());
            values.put("rec_object",data.getRecObject());
            values.put("rec_object_name",data.getRecObjectName());
            values.put("msg_type",data.getMsgType());
            // msg_is_send is stored inverted: a sent message is written as 0 and anything else as
            // 1, and both readers turn 0 back into isSend() true.
            values.put("msg_is_send",data.isSend() ? 0 : 1);
            values.put("msg_status",data.getMsgStatus());
            values.put("file_length",data.getMsLength());
            values.put("file_path", data.getFilePath());
            values.put("audio_during",data.getDuring());
            
            values.put("sender_sn",data.getSenderSN());
            values.put("sender_name",data.getSenderName());
            
            values.put("id",data.getID());
            
            // New rows start with isdelete 0, which the history query in getMessageEntitys
            // requires.
            values.put("isdelete", 0);
            cr.insert(Message.CONTENT_URI, values);
        } else if(msgStatus != 2) {
        	// The row is located by the client batch number, and updateMessage rewrites its
        	// batch_number to the message's batch number. Example: a row stored under client batch
        	// 100 whose copy arrives with batch 205 ends up stored under 205.
        	updateMessage(context, data, data.getClientBatchNumber());
        }
        // Returns true only when a row already existed with status 2, in which case nothing is
        // written; both insert and update return false.
        return msgStatus != 2 ? false : flag;
    }
    
    
    /**
     * 从数据库读取批次号小于timeControl的最近len条聊天记录
     * 
     * @param context 上下文
     * @param recObject 聊天对象
     * @param timeControl 批次号上限（不含）
     * @param len 读取记录的条数
     * @return 聊天记录列表
     */
    public static List<MessageEntity> getMessageEntitys(Context context, String recObject, long timeControl,int len) {
        // A null context or resolver gives null while a null cursor gives an empty list, so
        // callers must handle both.
        if(context == null) return null;
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return null;
        String accountSN = GlobalManager.getSN(context)+"";
        // Keeps rows below timeControl (exclusive), newest first, cut to len rows, which yields
        // the len most recent messages before that point. Example: batches 1 to 10 with
        // timeControl 8 and len 3 return 7, 6, 5.
        String filter = "select * from hhmessage where account_sn = ? and rec_object = ?"
                + " and isdelete = 0" + " and batch_number < "+timeControl
                +" order by batch_number desc " + " limit " + len;
        // String.valueOf turns a null recObject into the text "null" rather than passing a null
        // argument.
        String[] selectionArgs = { accountSN, String.valueOf(recObject) };
        String ordeBy = null;
        Cursor c = cr.query(Message.CONTENT_URI, null,
                filter, selectionArgs,ordeBy);
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        if (c == null) {
            return list;
        }
        if (c.getCount() > 0) {
        	// 结果按批次号倒序，从最后一条往前读得到正序列表
        	c.moveToLast();
        	// moveToPrevious from the first row leaves the position at -1, which ends the loop; in
        	// the example the rows 7, 6, 5 become the list 5, 6, 7.
        	while(c.getPosition() >= 0) {
        		MessageEntity item = new MessageEntity();
                item.setAccountSn(c.getString(c.getColumnIndex("account_sn")));
                item.setSmsContent(c.getString(c.getColumnIndex("content")));
                item.setMsgStatus(c.getInt(c.getColumnIndex("msg_status")));
                item.setMsgType(c.getInt(c.getColumnIndex("msg_type")));
                item.setRecObject(c.getString(c.getColumnIndex("rec_object")));
                item.setRecObjectName(c.getString(c.getColumnIndex("rec_object_name")));
                item.setSend(c.getInt(c.getColumnIndex("msg_is_send")) == 0 ? true : false);
                item.setBatchNumber(c.getLong(c.getColumnIndex("batch_number")));
                
                item.setFilePath(c.getString(c.getColumnIndex("file_path")));
                item.setMsLength(c.getLong(c.getColumnIndex("file_length")));
                item.setDuring(c.getInt(c.getColumnIndex("audio_during")));
                item.setID(c.getLong(c.getColumnIndex("id")));
                
                item.setSenderSN(c.getString(c.getColumnIndex("sender_sn")));
                item.setSenderName(c.getString(c.getColumnIndex("sender_name")));
        		list.add(item);
        		c.moveToPrevious();
        	}
        }
        c.close();
        return list;
    }
    
    
    /**
     * 查询一个消息是否已存在
     * 
     * @param context 上下文
     * @param msg 消息体对象
     * @return 已存在消息的状态，不存在时为0
     */
    public static int isMessageExist(Context context, MessageEntity msg) {    	
        // Stays 0 when the context or resolver is null, no cursor comes back, or no row matches,
        // so a stored status of 0 looks the same as a missing message.
        int msgStatus = 0;
        if(context == null) return msgStatus;
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return msgStatus;
        String accountSN = GlobalManager.getSN(context);
        // A row matches when its batch_number equals either the message's batch number or its
        // client batch number, so the message is found both before and after updateMessage
        // replaces the number; with several matches the first row of the cursor supplies the
        // status.
        String filter = "select * from hhmessage where account_sn = ? and "
        		+ "sender_sn = ? and "
                + "rec_object = ?"
                +" and ( batch_number = " + msg.getBatchNumber()+
                " or batch_number = " + msg.getClientBatchNumber()+" ) ";
        String[] selectionArgs = { String.valueOf(accountSN),
                String.valueOf(msg.getSenderSN()), String.valueOf(msg.getRecObject()) };
        String ordeBy = null;
        Cursor cursor = cr.query(Message.CONTENT_URI,
                null, filter, selectionArgs, ordeBy);
        if (cursor == null) {
            return msgStatus;
        }else if(cursor.getCount() > 0) {
        	cursor.moveToFirst();
        	msgStatus = cursor.getInt(cursor.getColumnIndex("msg_status"));
        	cursor.close();
        } else {
            cursor.close();
        }
        return msgStatus;
    }
    
    
    /**
     * 更新一条聊天记录的状态及批次号等信息
     * 
     * @param context
     * @param msg 
     * @param batchNumber 批次号，小于等于0时使用msg的批次号
     */
    public static void updateMessage(Context context, MessageEntity msg, long batchNumber) {
        // batchNumber only selects the row to change; at 0 or below the row is found by the
        // message's own batch number, so the batch_number write below leaves it unchanged.
        if(batchNumber <= 0) {
        	batchNumber = msg.getBatchNumber();
        }
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return;
        ContentValues values = new ContentValues();
        // Account, partner, partner name, type and send direction are not in the update and keep
        // their stored values.
        values.put("msg_status",msg.getMsgStatus());
        values.put("file_length",msg.getMsLength());
        values.put("file_path",msg.getFilePath());
        values.put("content",msg.getSmsContent());
        values.put("audio_during",msg.getDuring());
        values.put("id",msg.getID());
        
        // Writing msg's batch number here moves a row found under a client batch number to the
        // message's batch number, which is why isMessageExist checks both numbers.
        values.put("batch_number",msg.getBatchNumber());
        
        values.put("sender_sn",msg.getSenderSN());
        values.put("sender_name",msg.getSenderName());
        
        if (values.size() > 0) {
            String accountSN = GlobalManager.getSN(context);
            String where = "batch_number = ? and "
            +"account_sn = ? and "
            +"rec_object = ? ";
            String[] selectionArgs = { batchNumber+"", accountSN, msg.getRecObject()};
            cr.update(Message.CONTENT_URI, values, where, selectionArgs);
        }
    }
    
    
    
    /**
     * 查询最近的一条状态为2的消息
     * 
     * @param context 上下文
     * @return
     */
    public static MessageEntity getLastMessage(Context context) {
    	if(context == null) return null;
    	MessageEntity item = null;		
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return item;
        String accountSN = GlobalManager.getSN(context)+"";
        // Picks the row with the highest batch_number, and among equal batch numbers the highest
        // id; the account serial number is placed in the statement text itself, so no selection
        // arguments are passed.
        String filter = "select * from hhmessage where account_sn = \"" + accountSN + "\""
                + " and msg_status = 2"
                +" order by batch_number"
                +" desc , "
                +"id"
                +" desc "
                +" limit 1";
        String ordeBy = null;
        Cursor c = cr.query(Message.CONTENT_URI,
                null, filter, null,ordeBy);
        if (c == null) {
            return item;
        }
        // item stays null when no status-2 row exists, the same result as a null context, resolver
        // or cursor.
        if (c.getCount() > 0) {
        	c.moveToFirst();
        	item = new MessageEntity();
            item.setAccountSn(c.getString(c.getColumnIndex("account_sn")));
            item.setSmsContent(c.getString(c.getColumnIndex("content")));
            item.setMsgStatus(c.getInt(c.getColumnIndex("msg_status")));
            item.setMsgType(c.getInt(c.getColumnIndex("msg_type")));
            item.setRecObject(c.getString(c.getColumnIndex("rec_object")));
            item.setRecObjectName(c.getString(c.getColumnIndex("rec_object_name")));
            item.setSend(c.getInt(c.getColumnIndex("msg_is_send")) == 0 ? true : false);
            item.setBatchNumber(c.getLong(c.getColumnIndex("batch_number")));
            
            item.setFilePath(c.getString(c.getColumnIndex("file_path")));
            item.setMsLength(c.getLong(c.getColumnIndex("file_length")));
            item.setDuring(c.getInt(c.getColumnIndex("audio_during")));
            item.setID(c.getLong(c.getColumnIndex("id")));
            
            item.setSenderSN(c.getString(c.getColumnIndex("sender_sn")));
            item.setSenderName(c.getString(c.getColumnIndex("sender_name")));
        }
        c.close();
        return item;
    }
    /**
     * 删除一条聊天记录
     * 
     * @param context 上下文
     * @param msg 消息体对象
     */
    public static void deleteMessage(Context context,
    		MessageEntity msg) {
    	// Nothing happens for a null context or message.
    	if(context == null || msg == null) return;
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return;
        String accountSN = GlobalManager.getSN(context)+"";
        // Removes rows through the provider's delete instead of setting isdelete; every row of
        // this account and partner with the message's batch number is affected.
        String where = "account_sn = ? and "
            + "rec_object = ? and "
            + "batch_number = ? ";
        String[] selectionArgs = { accountSN, msg.getRecObject(),msg.getBatchNumber()+"" };
        cr.delete(Message.CONTENT_URI, where, selectionArgs);
    }
    /**
     * 清空某个聊天对象的所有消息
     * 
     * @param context 上下文
     * @param recObj 聊天对象的sn，可以是群组的sn
     */
    public static void clearMessages(Context context, String recObj) {
    	if(context == null) return;
        ContentResolver cr = context.getContentResolver();
        if(cr == null) return;
        String accountSN = GlobalManager.getSN(context)+"";
        // Removes every message of the current account with this partner, whatever its isdelete
        // value.
        String where = "account_sn = ? and "
        + "rec_object = ? ";
        String[] selectionArgs = {accountSN, recObj };
        cr.delete(Message.CONTENT_URI, where, selectionArgs);
    }
    
}
