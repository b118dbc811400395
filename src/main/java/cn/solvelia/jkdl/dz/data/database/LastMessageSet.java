package cn.solvelia.jkdl.dz.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.GlobalManager;
import cn.solvelia.jkdl.dz.util.normal.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

public class LastMessageSet {

	public synchronized static void insertMessage(Context context, MessageEntity data) {
		if (null == context || null == data) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LastMessage.ACCOUNT_SN, data.getAccountSn());
		values.put(LastMessage.BATCH_NUMBER, data.getBatchNumber());
		values.put(LastMessage.CONTENT, data.getSmsContent());
		values.put(LastMessage.REC_OBJECT, data.getRecObject());
		values.put(LastMessage.REC_OBJECT_NAME, data.getRecObjectName());
		values.put(LastMessage.REC_OBJECT_PNAME, PinyinUtil.getPinYin(data.getRecObjectName()));
		values.put(LastMessage.MSG_TYPE, data.getMsgType());
		values.put(LastMessage.MSG_IS_SEND, !data.isSend() ? 1 : 0);
		values.put(LastMessage.MSG_STATUS, data.getMsgStatus());
		values.put(LastMessage.FILE_LENGTH, data.getMsLength());
		values.put(LastMessage.FILE_PATH, data.getFilePath());
		values.put(LastMessage.AUDIO_DURING, data.getDuring());
		values.put(LastMessage.SENDER_SN, data.getSenderSN());
		values.put(LastMessage.SENDER_NAME, data.getSenderName());
		values.put(LastMessage.ID, data.getID());
		values.put(LastMessage.DELETE, 0);

		resolver.insert(LastMessage.CONTENT_URI, values);
	}

	public static void deleteMessage(Context context, MessageEntity data) {
		if (null == context || null == data) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		String accountSn = GlobalManager.getSN(context) + "";
		resolver.delete(LastMessage.CONTENT_URI, LastMessage.ACCOUNT_SN + " = ? and "
				+ LastMessage.REC_OBJECT + " = ? ", new String[] { accountSn, data.getRecObject() });

	}

	public static void clearAllMessages(Context context) {
		if (null == context) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		String accountSn = GlobalManager.getSN(context) + "";
		resolver.delete(LastMessage.CONTENT_URI, LastMessage.ACCOUNT_SN + " = ? ",
				new String[] { accountSn });

	}

	public synchronized static int insertOrUpdateMessage(Context context, MessageEntity data,
			boolean isSaver) {
		if (null == context || null == data) {
			return 0;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return 0;
		}

		int flag = 0;
		int result = isMessageExist(context, data, isSaver);
		if (result == 0) {
			// 不存在, 插入到数据库
			insertMessage(context, data);
			flag = 1;

		} else if (result == 1) {
			// 存在 更新列表值
			updateMessage(context, data);
		}
		return flag;
	}

	public static List<MessageEntity> getMessageEntitys(Context context) {
		if (null == context) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return null;
		}
		String sql = GlobalManager.getSN(context) + "";
		String accountSn = sql;
		sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where " + LastMessage.ACCOUNT_SN
				+ " = ? and " + LastMessage.DELETE + " = 0 "
				+ " order by batch_number desc ";
		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql, new String[] { accountSn }, null);

		List<MessageEntity> list = new ArrayList<MessageEntity>();
		if (null == c) {
			return list;
		}
		int size = c.getCount();
		if (size > 0) {
			c.moveToFirst();
			while (c.getPosition() < c.getCount()) {
				MessageEntity data = new MessageEntity();
				data.setAccountSn(c.getString(c.getColumnIndex(LastMessage.ACCOUNT_SN)));
				data.setSmsContent(c.getString(c.getColumnIndex(LastMessage.CONTENT)));
				data.setMsgStatus(c.getInt(c.getColumnIndex(LastMessage.MSG_STATUS)));
				data.setMsgType(c.getInt(c.getColumnIndex(LastMessage.MSG_TYPE)));
				data.setRecObject(c.getString(c.getColumnIndex(LastMessage.REC_OBJECT)));
				data.setRecObjectName(c.getString(c.getColumnIndex(LastMessage.REC_OBJECT_NAME)));
				data.setRecObjectPName(c.getString(c.getColumnIndex(LastMessage.REC_OBJECT_PNAME)));

				data.setSend(0 == c.getInt(c.getColumnIndex(LastMessage.MSG_IS_SEND)));

				data.setBatchNumber(c.getLong(c.getColumnIndex(LastMessage.BATCH_NUMBER)));
				data.setFilePath(c.getString(c.getColumnIndex(LastMessage.FILE_PATH)));
				data.setMsLength(c.getLong(c.getColumnIndex(LastMessage.FILE_LENGTH)));
				data.setDuring(c.getInt(c.getColumnIndex(LastMessage.AUDIO_DURING)));
				data.setID(c.getLong(c.getColumnIndex(LastMessage.ID)));
				data.setSenderSN(c.getString(c.getColumnIndex(LastMessage.SENDER_SN)));
				data.setSenderName(c.getString(c.getColumnIndex(LastMessage.SENDER_NAME)));
				data.setMsgCount(c.getInt(c.getColumnIndex(LastMessage.UNREAD_COUNT)));
				list.add(data);
				c.moveToNext();
			}
		}
		c.close();
		return list;
	}

	public static int isMessageExist(Context context, MessageEntity data, boolean isSaver) {
		if (null == context) {
			return 0;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return 0;
		}

		String accountSn = String.valueOf(GlobalManager.getSN(context));
		String sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where " + LastMessage.ACCOUNT_SN
				+ " = ? and " + LastMessage.REC_OBJECT + " = ?";

		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql,
				new String[] { accountSn, String.valueOf(data.getRecObject()) }, null);

		if (null == c) {
			return 0;
		}
		if (c.getCount() > 0) {
			c.moveToFirst();
			long localbatchNumber = c.getLong(c.getColumnIndex(LastMessage.BATCH_NUMBER));
			c.close();
			if (isSaver) {
				return 1;
			} else {
				return localbatchNumber > data.getBatchNumber() ? 2 : 1;
			}
		}
		c.close();
		return 0;
	}

	public static boolean isMessageExist(Context context, String rec_object) {
		if (null == context) {
			return false;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return false;
		}

		String accountSn = String.valueOf(GlobalManager.getSN(context));
		String sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where " + LastMessage.ACCOUNT_SN
				+ " = ? and " + LastMessage.REC_OBJECT + " = ?";

		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql,
				new String[] { accountSn, String.valueOf(rec_object) }, null);

		if (null == c) {
			return false;
		}
		if (c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	public static void updateMessage(Context context, MessageEntity data) {
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LastMessage.MSG_STATUS, data.getMsgStatus());
		values.put(LastMessage.BATCH_NUMBER, data.getBatchNumber());
		values.put(LastMessage.MSG_TYPE, data.getMsgType());
		values.put(LastMessage.MSG_IS_SEND, data.isSend() ? 0 : 1);
		values.put(LastMessage.FILE_LENGTH, data.getMsLength());
		values.put(LastMessage.FILE_PATH, data.getFilePath());
		values.put(LastMessage.CONTENT, data.getSmsContent());
		values.put(LastMessage.AUDIO_DURING, data.getDuring());
		values.put(LastMessage.ID, data.getID());
		values.put(LastMessage.SENDER_SN, data.getSenderSN());
		values.put(LastMessage.SENDER_NAME, data.getSenderName());

		if (values.size() > 0) {
			String accountSn = GlobalManager.getSN(context);
			resolver.update(LastMessage.CONTENT_URI, values, LastMessage.ACCOUNT_SN + " = ? and "
					+ LastMessage.REC_OBJECT + " = ?", new String[] { accountSn, data.getRecObject() });
		}

	}

	public static void updateUnreadCount(Context context, int count, String rec_object) {
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		String accountSn = GlobalManager.getSN(context);
		String sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where "
				+ LastMessage.ACCOUNT_SN + " = ? and " + LastMessage.REC_OBJECT
				+ " = ?";
		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql,
				new String[] { String.valueOf(accountSn), String.valueOf(rec_object) }, null);
		int currentcount = 0;

		if (null != c) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				currentcount = c.getInt(c.getColumnIndex(LastMessage.UNREAD_COUNT));
			}
			c.close();
		}
		count += currentcount;

		ContentValues values = new ContentValues();
		values.put(LastMessage.UNREAD_COUNT, count);
		if (values.size() > 0) {
			resolver.update(LastMessage.CONTENT_URI, values, LastMessage.ACCOUNT_SN + " = ? and "
					+ LastMessage.REC_OBJECT + " = ?", new String[] { accountSn, rec_object });
		}

	}

	public static boolean clearUnreadCount(Context context, String rec_object) {
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return false;
		}

		String accountSn = GlobalManager.getSN(context);
		String sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where "
				+ LastMessage.ACCOUNT_SN + " = ? and " + LastMessage.UNREAD_COUNT
				+ " > 0  and " + LastMessage.REC_OBJECT + " = ?";
		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql,
				new String[] { String.valueOf(accountSn), String.valueOf(rec_object) }, null);

		if (null == c) {
			return false;
		}
		if (c.getCount() <= 0) {
			c.close();
			return false;
		}
		c.close();

		ContentValues values = new ContentValues();
		values.put(LastMessage.UNREAD_COUNT, 0);

		int result = 0;
		if (values.size() > 0) {
			result = resolver.update(LastMessage.CONTENT_URI, values, LastMessage.ACCOUNT_SN
					+ " = ? and " + LastMessage.REC_OBJECT + " = ?", new String[] { accountSn,
					rec_object });
		}
		return result > 0;
	}

	public static int getTotalNewMessageCount(Context context) {
		if (null == context) {
			return 0;
		}
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return 0;
		}

		String sql = GlobalManager.getSN(context) + "";
		String accountSn = sql;

		sql = "select " + LastMessage.UNREAD_COUNT + " from " + DatabaseHelper.TABLE_LAST_MESSAGE
				+ " where " + LastMessage.ACCOUNT_SN + " = ?"

				+ " and " + LastMessage.UNREAD_COUNT + " > 0";

		Cursor c = resolver.query(Message.CONTENT_URI, null, sql, new String[] { accountSn }, null);
		int count = 0;

		if (null != c) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (c.getPosition() < c.getCount()) {

					count += c.getInt(c.getColumnIndex(LastMessage.UNREAD_COUNT));
					c.moveToNext();
				}
			}
			c.close();
		}

		return count;
	}

	public static void setMessageContentEmpty(Context context, String rec_object) {
		ContentResolver resolver = context.getContentResolver();
		if (null == resolver) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LastMessage.MSG_STATUS, 4);

		if (values.size() > 0) {
			String accountSn = GlobalManager.getSN(context) + "";

			resolver.update(LastMessage.CONTENT_URI, values, LastMessage.ACCOUNT_SN + " = ? and "
					+ LastMessage.REC_OBJECT + " = ?", new String[] { accountSn, rec_object });
		}

	}

}
