/*
 * Keeps InfoRecord rows in the DATA table of a local SQLite file, reached through one lazily built
 * instance. insertRecord adds one record per transaction, clearAll empties the table, and
 * queryAll, queryByField, queryByFieldLimited and queryLatest return lists of InfoRecord. Each
 * read takes every column as a string and rebuilds the record, parsing type and id back to int.
 * Each of these methods opens the database itself and closes it before returning.
 */
package com.brilaria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.AppLog;

import com.quarinex.data.InfoRecord;

import java.util.ArrayList;
import java.util.List;

public final class InfoDbHelper extends SQLiteOpenHelper {
	private static String dbName = "zscf_androidzpns.db";
	private static InfoDbHelper instance;

	/**
	 * Synchronized so that concurrent first calls still build a single helper, which every later
	 * call returns.
	 */
	public static synchronized InfoDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new InfoDbHelper(context);
		}
		return instance;
	}

	private InfoDbHelper(Context context) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table is created inside a transaction, so a failed CREATE leaves no partial schema
		// behind.
		db.beginTransaction();
		try {
			String sql = "CREATE TABLE DATA ("
					+ "_id integer primary key autoincrement,"
					+ "info_type integer," + "info_id integer,"
					+ "info_title varchar(250)," + "info_content varchar(2000),"
					+ "create_time varchar(50)," + "type_name varchar(50))";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(db);
	}

	/**
	 * A limit of 0 adds no limit clause, so every matching row comes back.
	 */
	public final List queryByField(String fieldName, int fieldValue) {
		return queryByFieldLimited(fieldName, fieldValue, 0);
	}

	public final List queryByFieldLimited(String fieldName, int fieldValue,
			int limit) {
		SQLiteDatabase db = getReadableDatabase();
		StringBuilder sql = new StringBuilder("select * from DATA where ");
		// fieldName is written into the SQL text as is and fieldValue as a number, e.g.
		// ("info_type", 3) gives select * from DATA where info_type=3.
		sql.append(fieldName);
		sql.append("=").append(fieldValue);
		if (limit > 0) {
			sql.append(" limit 30");
		}
		Cursor cursor = db.rawQuery(sql.toString(), null);

		List rows = new ArrayList();

		AppLog.info("PMOpenHelper", sql.toString());
		AppLog.info("PMOpenHelper", "count=" + cursor.getCount());

		// A row with NULL in info_type or info_id makes Integer.parseInt below throw
		// NumberFormatException.
		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor.getColumnIndex("info_type"));
			String id = cursor.getString(cursor.getColumnIndex("info_id"));
			String title = cursor.getString(cursor.getColumnIndex("info_title"));
			String content = cursor.getString(cursor
					.getColumnIndex("info_content"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("create_time"));
			String typeName = cursor.getString(cursor
					.getColumnIndex("type_name"));
			rows.add(new InfoRecord(Integer.parseInt(type), Integer.parseInt(id),
					title, content, createTime, typeName));
		}
		cursor.close();
		db.close();
		return rows;
	}

	public final void clearAll() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			db.execSQL("delete from DATA");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public final void insertRecord(InfoRecord pm) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String sql = "insert into DATA "
					+ "(info_type,info_id,info_title,info_content,create_time,type_name)"
					+ " values(?,?,?,?,?,?)";
			// Values are bound in the column order listed above; _id is left to autoincrement.
			db.execSQL(sql,
					new Object[] { pm.infoType, pm.infoId, pm.title, pm.content, pm.createTime, pm.typeName });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public final List queryAll() {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from DATA";
		Cursor cursor = db.rawQuery(sql, null);
		List rows = new ArrayList();
		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor.getColumnIndex("info_type"));
			String id = cursor.getString(cursor.getColumnIndex("info_id"));
			String title = cursor.getString(cursor.getColumnIndex("info_title"));
			String content = cursor.getString(cursor
					.getColumnIndex("info_content"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("create_time"));
			String typeName = cursor.getString(cursor
					.getColumnIndex("type_name"));
			rows.add(new InfoRecord(Integer.parseInt(type), Integer.parseInt(id),
					title, content, createTime, typeName));
		}
		cursor.close();
		db.close();
		return rows;
	}

	public List queryLatest() {
		SQLiteDatabase db = getReadableDatabase();
		// SQLite takes the bare columns beside MAX() from the row holding the maximum, so with _id
		// values 1, 2 and 3 the one result row carries the fields of _id 3.
		String sql = "SELECT MAX(_id) ,* from DATA";
		Cursor cursor = db.rawQuery(sql, null);
		List rows = new ArrayList();
		while (cursor.moveToNext()) {
			// An empty table still yields one row with MAX(_id) NULL; skipping it returns an empty
			// list instead of failing to parse null fields.
			if (cursor.isNull(0)) {
				continue;
			}
			String type = cursor.getString(cursor.getColumnIndex("info_type"));
			String id = cursor.getString(cursor.getColumnIndex("info_id"));
			String title = cursor.getString(cursor.getColumnIndex("info_title"));
			String content = cursor.getString(cursor
					.getColumnIndex("info_content"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("create_time"));
			String typeName = cursor.getString(cursor
					.getColumnIndex("type_name"));
			rows.add(new InfoRecord(Integer.parseInt(type), Integer.parseInt(id),
					title, content, createTime, typeName));
		}
		cursor.close();
		db.close();
		return rows;
	}
}
