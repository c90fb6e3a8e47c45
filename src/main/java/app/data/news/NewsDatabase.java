package app.data.news;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The news items that were opened, with their article text, kept across starts.
 */
public final class NewsDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "news_info.db";

	public NewsDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE NEWS (" + "info_index integer primary key," + "title varchar(250),"
				+ "media varchar(100)," + "update_time varchar(50)," + "content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS NEWS");
		onCreate(db);
	}

	/**
	 * Stores the item with the text of its content entry; an item stored before is replaced, and
	 * one whose content has not arrived keeps the text stored earlier.
	 */
	public final void save(InfoEntry entry) {
		if (entry == null) {
			return;
		}
		InfoEntry holder = entry.getContentEntry();
		String content = holder != null && holder.hasContent() ? holder.content : null;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			if (content == null) {
				InfoEntry stored = find(db, entry.infoIndex);
				if (stored != null) {
					content = stored.content;
				}
			}
			db.execSQL("insert or replace into NEWS (info_index,title,media,update_time,content) values(?,?,?,?,?)",
					new Object[] { entry.infoIndex, entry.title, entry.media, entry.updateTime, content });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public final void insert(InfoEntry entry) {
		save(entry);
	}

	/**
	 * The stored item of this index, its content field holding the article text; null if none.
	 */
	public final InfoEntry find(int infoIndex) {
		return find(getReadableDatabase(), infoIndex);
	}

	private static InfoEntry find(SQLiteDatabase db, int infoIndex) {
		Cursor cursor = db.rawQuery("select title,media,update_time,content from NEWS where info_index=?",
				new String[] { String.valueOf(infoIndex) });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			InfoEntry entry = new InfoEntry();
			entry.infoIndex = infoIndex;
			entry.title = cursor.getString(0);
			entry.media = cursor.getString(1);
			entry.updateTime = cursor.getString(2);
			entry.content = cursor.getString(3);
			return entry;
		} finally {
			cursor.close();
		}
	}

}
