/*
 * Holds one DbOpenHelper and the most recently opened database for subclasses. A subclass opens
 * the database before each operation and calls close afterwards.
 */
package com.ad.android.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

	protected DbOpenHelper dbHelper;
	protected SQLiteDatabase database;

	public BaseDao(Context context, String dbName, int dbVersion) {
		dbHelper = new DbOpenHelper(context, dbName, dbVersion);
	}

	/**
	 * On failure the exception is only printed and database keeps its previous value, which may be
	 * null or closed. The caller's next database call then fails inside its own try block.
	 */
	protected synchronized void openWritableDatabase() {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected synchronized void openReadableDatabase() {
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes only a database that is present and open, so calling it twice is harmless. Errors
	 * during close are ignored.
	 */
	public void close() {
		if (database != null && database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {
			}
		}
	}
}
