package cn.solvelia.jkdl.dz.data.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class DataProvider extends ContentProvider {
	public final static String AUTHORITY = "cn.solvelia.jkdl.dz";

	private static final int MESSAGE_ITEM = 1;
	private static final int MESSAGE_LIST = 2;
	private static final int LAST_MESSAGE_ITEM = 3;
	private static final int LAST_MESSAGE_LIST = 4;

	private static final UriMatcher mUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		mUriMatcher.addURI(AUTHORITY, "hhmessage/#", MESSAGE_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhmessage", MESSAGE_LIST);
		mUriMatcher.addURI(AUTHORITY, "hhlastmessage/#", LAST_MESSAGE_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhlastmessage", LAST_MESSAGE_LIST);
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM:
			return Message.CONTENT_ITEM_TYPE;
		case MESSAGE_LIST:
			return Message.CONTENT_TYPE;
		case LAST_MESSAGE_ITEM:
			return LastMessage.CONTENT_ITEM_TYPE;
		case LAST_MESSAGE_LIST:
			return LastMessage.CONTENT_TYPE;
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = null;
		// The selection carries the complete SQL statement
		int match = mUriMatcher.match(uri);
		switch (match) {
		case MESSAGE_ITEM:
			c = db.rawQuery(selection, selectionArgs);
			break;
		case MESSAGE_LIST:
			c = db.rawQuery(selection, selectionArgs);
			break;
		case LAST_MESSAGE_ITEM:
			c = db.rawQuery(selection, selectionArgs);
			break;
		case LAST_MESSAGE_LIST:
			c = db.rawQuery(selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);

		}
		return c;

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Uri itemUri = null;
		// Validate the requested uri
		int match = mUriMatcher.match(uri);
		switch (match) {
		case MESSAGE_ITEM:
		case MESSAGE_LIST:
			long id = db.insert(DatabaseHelper.TABLE_MESSAGE, null, values);
			if (id > 0) {
				itemUri = ContentUris.withAppendedId(Message.CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		case LAST_MESSAGE_ITEM:
		case LAST_MESSAGE_LIST:
			long idLast = db.insert(DatabaseHelper.TABLE_LAST_MESSAGE, null,
					values);
			if (idLast > 0) {
				itemUri = ContentUris.withAppendedId(LastMessage.CONTENT_URI,
						idLast);
				getContext().getContentResolver().notifyChange(itemUri, null);
				return itemUri;
			}
			break;
		}
		throw new SQLException("Failed to insert to row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		// Validate the requested uri
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM: {
			final String rowId = uri.getPathSegments().get(1);
			String where = "_id = '" + rowId + "'";
			if (!TextUtils.isEmpty(selection)) {
				where += " AND (" + selection + ")";
			}
			count = db.delete(DatabaseHelper.TABLE_MESSAGE, where, selectionArgs);
			break;
		}
		case MESSAGE_LIST: {
			count = db.delete(DatabaseHelper.TABLE_MESSAGE, selection,
					selectionArgs);
			break;
		}
		case LAST_MESSAGE_ITEM: {
			final String rowIdLast = uri.getPathSegments().get(1);
			String where = "_id = '" + rowIdLast + "'";
			if (!TextUtils.isEmpty(selection)) {
				where += " AND (" + selection + ")";
			}
			count = db.delete(DatabaseHelper.TABLE_LAST_MESSAGE, where, selectionArgs);
			break;
		}
		case LAST_MESSAGE_LIST: {
			count = db.delete(DatabaseHelper.TABLE_LAST_MESSAGE, selection,
					selectionArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM: {
			final String rowId = uri.getPathSegments().get(1);
			String where = "_id = '" + rowId + "'";
			if (!TextUtils.isEmpty(selection)) {
				where += " AND (" + selection + ")";
			}
			count = db.update(DatabaseHelper.TABLE_MESSAGE, values, where, selectionArgs);
			break;
		}
		case MESSAGE_LIST: {
			count = db.update(DatabaseHelper.TABLE_MESSAGE, values, selection,
					selectionArgs);
			break;
		}
		case LAST_MESSAGE_ITEM: {
			final String rowIdLast = uri.getPathSegments().get(1);
			String where = "_id = '" + rowIdLast + "'";
			if (!TextUtils.isEmpty(selection)) {
				where += " AND (" + selection + ")";
			}
			count = db.update(DatabaseHelper.TABLE_LAST_MESSAGE, values, where, selectionArgs);
			break;
		}
		case LAST_MESSAGE_LIST: {
			count = db.update(DatabaseHelper.TABLE_LAST_MESSAGE, values, selection, selectionArgs);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

}
