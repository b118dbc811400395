package cn.solvelia.jkdl.dz.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jkgsdz.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_MESSAGE = "hhmessage";
	public static final String TABLE_LAST_MESSAGE = "hhlastmessage";
	private static final String SQL_CREATE_MESSAGE = 
			"CREATE TABLE " + TABLE_MESSAGE + "(" 
			+ Message._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ Message.ID + " LONG," 
			+ Message.SENDER_SN + " TEXT," 
			+ Message.SENDER_NAME + " TEXT,"
			+ Message.BATCH_NUMBER + " LONG," 
			+ Message.DELETE + " INTEGER," 
			+ Message.ACCOUNT_SN + " TEXT," 
			+ Message.MSG_IS_SEND + " INTEGER,"
			+ Message.MSG_STATUS + " INTEGER,"
			+ Message.MSG_TYPE + " INTEGER,"
			+ Message.REC_OBJECT + " TEXT,"
			+ Message.REC_OBJECT_NAME + " TEXT,"
			+ Message.FILE_LENGTH + " LONG,"
			+ Message.FILE_PATH + " TEXT,"
			+ Message.AUDIO_DURING + " INTEGER,"
			+ Message.CONTENT + " TEXT"
			+ ")";
	private static final String SQL_CREATE_LAST_MESSAGE = 
			"CREATE TABLE " + TABLE_LAST_MESSAGE + "(" 
			+ LastMessage._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ LastMessage.ID + " LONG," 
			+ LastMessage.SENDER_SN + " TEXT,"
			+ LastMessage.SENDER_NAME + " TEXT,"
			+ LastMessage.BATCH_NUMBER + " LONG," 
			+ LastMessage.DELETE + " INTEGER," 
			+ LastMessage.ACCOUNT_SN + " TEXT," 
			+ LastMessage.MSG_IS_SEND + " INTEGER,"
			+ LastMessage.MSG_STATUS + " INTEGER,"
			+ LastMessage.MSG_TYPE + " INTEGER,"
			+ LastMessage.REC_OBJECT + " TEXT,"
			+ LastMessage.REC_OBJECT_NAME + " TEXT,"
			+ LastMessage.REC_OBJECT_PNAME + " TEXT,"
			+ LastMessage.FILE_LENGTH + " LONG,"
			+ LastMessage.FILE_PATH + " TEXT,"
			+ LastMessage.UNREAD_COUNT + " INTEGER,"
			+ LastMessage.AUDIO_DURING + " INTEGER,"
			+ LastMessage.CONTENT + " TEXT"
			+ ")";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_MESSAGE);
		db.execSQL(SQL_CREATE_LAST_MESSAGE);
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
