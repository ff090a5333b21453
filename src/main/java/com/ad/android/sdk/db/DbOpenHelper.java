/*
 * Opens the named SQLite database at the given version. When the name is "db_download", it creates
 * the download table the first time the file is created.
 */
package com.ad.android.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private String dbName;

	public DbOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
		dbName = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createTables(SQLiteDatabase db) {
		// Any other database name gets no tables at all.
		if (dbName.equals("db_download")) {
			// Each row records one download by package: its URL, an md5 text of at most 32
			// characters, a status, the size, a key string and a Unix timestamp in seconds. The id
			// column is assigned by autoincrement.
			String addownload = "create table if not exists t_addownload("
					+ " id integer primary key autoincrement, "
					+ "packagename varchar(50), " + "downloadurl varchar(200), " + "md5 varchar(32), "
					+ "status varchar(10), " + "downloadsize integer, " + "cpakey varchar(200), "
					+ "timestamp integer);";
			db.execSQL(addownload);
		}
	}

}
