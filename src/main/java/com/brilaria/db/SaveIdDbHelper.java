/*
 * Records integer ids in a second SQLite file so that code can test whether an id was stored
 * before: insertSaveId adds one and hasSaveId checks for it.
 */
package com.brilaria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SaveIdDbHelper extends SQLiteOpenHelper {
	private static String dbName = "zscf_androidzpnsid.db";
	private static SaveIdDbHelper instance;

	public static synchronized SaveIdDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SaveIdDbHelper(context);
		}
		return instance;
	}

	private SaveIdDbHelper(Context context) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();

		try {
			// info_save_id is the primary key, so each id can be stored at most once.
			String sql = "CREATE TABLE DATAID(info_save_id  INTEGER PRIMARY KEY)";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(db);
	}

	public final boolean hasSaveId(String saveIdField) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from DATAID where info_save_id = ?";
		// The id is bound as a parameter, and the result is true as soon as one matching row
		// exists.
		Cursor cursor = db.rawQuery(sql, new String[] { saveIdField });
		try {
			boolean result = cursor.moveToNext();
			return result;
		} finally {
			cursor.close();
		}
	}

	public final void insertSaveId(int id) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			String sql = "insert into DATAID (info_save_id) " + "values(?)";
			// A duplicate id breaks the primary key and execSQL throws; the catch absorbs it and,
			// with no setTransactionSuccessful, the transaction rolls back, so a repeated insert
			// changes nothing.
			db.execSQL(sql, new Object[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
