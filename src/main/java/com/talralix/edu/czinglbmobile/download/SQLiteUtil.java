/*
 * Hands out one shared instance whose openDB opens a database file and makes sure both tables
 * exist; each call opens a new connection, which the caller must close.
 */
package com.talralix.edu.czinglbmobile.download;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SQLiteUtil {

	private static final SQLiteUtil instance = new SQLiteUtil();

	public static SQLiteUtil getInstance() {
		return instance;
	}

	/**
	 * Opens the database at this path, creating its folder, the file and the tables the app reads
	 * (Databases, which names the download database, and veekees_download_table) when missing.
	 */
	public SQLiteDatabase openDB(String path) {
		// openOrCreateDatabase does not create missing folders, so the parent is made first.
		new File(path).getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		// IF NOT EXISTS makes repeat calls harmless and keeps existing tables as they are, columns
		// included.
		db.execSQL("CREATE TABLE IF NOT EXISTS Databases (origin TEXT, path TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS veekees_download_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _resouce_id TEXT, _download_url TEXT, _local_path TEXT, _status INTEGER, _filename TEXT,"
				+ " _download_progress INTEGER, _filesize INTEGER, _current_download_size INTEGER,"
				+ " _download_time TEXT, _extend TEXT, _package_name TEXT, _image_url TEXT, _category_id INTEGER,"
				+ " _version_num TEXT, _version_code TEXT, _userId TEXT, _re_userid TEXT)");
		return db;
	}
}
