/*
 * Keeps download records in the db_download table behind a single shared instance. Every method is
 * synchronized on that instance and opens the database, does its query or write, and closes the
 * database in finally, so no connection stays open between calls. Errors are logged and swallowed:
 * a failed lookup returns null or an empty list, and a failed write simply does nothing. save
 * looks up the package first, so it updates an existing row instead of inserting a second one.
 */
package com.ad.android.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ad.android.sdk.model.App;
import com.ad.android.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseDao {

	private final String tableName = "t_addownload";
	private static DownloadDao instance;
	private final String[] columns = new String[] { "id",
			"packagename", "downloadurl",
			"md5", "status",
			"downloadsize", "cpakey",
			"timestamp" };

	/**
	 * Lazily creates the single instance, and the context passed on that first call is the one
	 * kept by the helper. The second null check inside the lock stops two racing threads from each
	 * creating an instance.
	 */
	public static DownloadDao getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadDao.class) {
				if (instance == null)
					instance = new DownloadDao(context);
			}
		}
		return instance;
	}

	private DownloadDao(Context context) {
		super(context, "db_download", 1);
	}

	public synchronized void save(App app) {
		try {
			// No stored row for the package means a full insert. Otherwise the existing row is
			// updated in place. findByPackageName closes the database on its way out, which is why
			// each branch reopens it.
			if (findByPackageName(app.getPackageName()) == null || app == null) {
				openWritableDatabase();
				ContentValues values = toContentValues(app);
				database.insert(tableName, null, values);
			} else {
				openWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("downloadurl",
						app.getDownloadUrl());
				values.put("status", app.getStatus());
				values.put("md5", app.getMd5());
				// An update resets downloadsize to 0 and refreshes the timestamp, whereas an
				// insert stores the app's own size. The packagename itself is never changed.
				values.put("downloadsize", 0);
				values.put("cpakey", app.getCpaKey());
				values.put("timestamp",
						System.currentTimeMillis() / 1000);
				database.update(tableName,
						values,
						" packagename = ? ", new String[] { app
								.getPackageName() });
			}
		} catch (Exception e) {
			Logger.error("insert() error! " + e.getMessage());
		} finally {
			close();
		}
	}

	/**
	 * Returns the first matching row only, or null when nothing matches or the query fails.
	 */
	public synchronized App findByPackageName(String packageName) {
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = database.query(tableName, columns,
					" packagename = ? ",
					new String[] { packageName }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return readApp(cursor);
			}
		} catch (Exception e) {
			Logger.error("query() error! " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return null;
	}

	public synchronized List findByStatus(String status) {
		List downloads = new ArrayList();
		Cursor cursor = null;
		try {
			openReadableDatabase();
			cursor = database.query(tableName, columns,
					" status = ? ",
					new String[] { status }, null, null,
					" id asc ");
			while (cursor != null && cursor.moveToNext()) {
				downloads.add(readApp(cursor));
			}
		} catch (Exception e) {
			Logger.error("query() error! " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return downloads;
	}

	public synchronized void deleteByPackageName(String packageName) {
		try {
			openWritableDatabase();
			database.delete(tableName,
					" packagename = ? ",
					new String[] { packageName });
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("delete() error! " + e.getMessage());
		} finally {
			close();
		}
	}

	private ContentValues toContentValues(App app) {
		ContentValues values = new ContentValues();
		values.put("packagename",
				app.getPackageName());
		values.put("downloadurl",
				app.getDownloadUrl());
		values.put("md5", app.getMd5());
		values.put("status", app.getStatus());
		values.put("downloadsize",
				app.getDownloadSize());
		values.put("cpakey", app.getCpaKey());
		values.put("timestamp",
				System.currentTimeMillis() / 1000);
		return values;
	}

	/**
	 * Reads only the package, URL, md5, status, size and key columns; id and timestamp are not
	 * read. The key is set afterwards because the constructor has no parameter for it.
	 */
	private App readApp(Cursor cursor) {

		String packageName = cursor.getString(cursor
				.getColumnIndex("packagename"));
		String downloadUrl = cursor.getString(cursor
				.getColumnIndex("downloadurl"));
		String md5 = cursor.getString(cursor
				.getColumnIndex("md5"));
		String status = cursor.getString(cursor
				.getColumnIndex("status"));
		String cpaKey = cursor.getString(cursor
				.getColumnIndex("cpakey"));
		long downloadsize = cursor.getLong(cursor
				.getColumnIndex("downloadsize"));
		App app = new App(packageName, downloadUrl, md5, status, downloadsize);
		app.setCpaKey(cpaKey);
		return app;
	}
}
