/*
 * Stores and reads download records in the table veekees_download_table. That table sits in a
 * database whose folder and file name the constructor reads from a lookup table in a second
 * database. The table methods reopen the shared database handle through SQLiteUtil when it is
 * still null. They then insert, update, delete or query rows matched by resource id and user id,
 * or by fixed status codes. Every query turns each cursor row into a DownloadBean through
 * getDownloadBeanFromCursor. updateDownloadStatus and updateAppDownloadStatus build partial beans
 * and send them through updateDownloadBean, which writes only the fields that are set.
 */
package com.talralix.edu.czinglbmobile.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds one database handle, and all of its methods share that handle until close or
 * finalize releases it.
 */
public class DownloadDaoJS {

	private SQLiteDatabase database;

	/**
	 * Projection used by every query. getDownloadBeanFromCursor looks up all 18 of these names
	 * with getColumnIndexOrThrow, so removing a name here makes that lookup throw for every row.
	 */
	private String[] columns = {"_id", "_resouce_id", "_download_url", "_local_path", "_status", "_filename",
			"_download_progress", "_filesize", "_current_download_size", "_download_time", "_extend", "_package_name",
			"_image_url", "_category_id", "_version_num", "_version_code", "_userId", "_re_userid"};

	/**
	 * Both names start empty so that, if the lookup below throws or finds nothing, the isEmpty
	 * checks in the constructor put the fixed names in their place.
	 */
	private String fileFolder ="";
	private String databaseFileName ="";
	public DownloadDaoJS(Context mContext) {
		// A failure while locating the database is only printed, and the fixed names below are used.
		// A failure while opening it is only printed too, and database stays null. Every method
		// below reopens it from fileFolder and databaseFileName before use.
		try {
			// Look up the folder and file name of the download database
			String preDatabase = "/data/data/com.talralix.edu.czinglbmobile/app_database/Databases.db";
			// The lookup database is opened only for this read and is closed again at the end of
			// the same try block.
			SQLiteDatabase predatabase =SQLiteUtil.getInstance().openDB(preDatabase);
			 // Distinct query over all columns of the Databases table, with no filter and no
			 // ordering.
			 Cursor mCursor = predatabase.query(true,"Databases" , null,
					 null, null, null, null, null, null);
			     if (mCursor != null) {
			        mCursor.moveToFirst();
			        // Each row overwrites both fields, so with several rows the last one the
			        // cursor yields wins. With an empty table both fields keep their empty
			        // defaults.
			        while (!mCursor.isAfterLast()) {
			        	
			        	// A null value here is caught by the null checks in the second try block,
			        	// just like an empty one.
			        	fileFolder = mCursor.getString(mCursor.getColumnIndexOrThrow("origin"));
			        	databaseFileName = mCursor.getString(mCursor.getColumnIndexOrThrow("path"));
			            mCursor.moveToNext();
			        }
			     }
			         mCursor.close();
			     predatabase.close();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// When the lookup fails, or its table is empty or its values are null or empty, this
			// fixed folder and file name are used instead.
			if(fileFolder==null || fileFolder.isEmpty()){
				fileFolder = "file__0/";
				
			}
			
			if(databaseFileName==null || databaseFileName.isEmpty()){
				databaseFileName = "0000000000000001.db";
				
			}
			
			
			// With the fixed names the folder already ends in a slash, so the path holds two
			// slashes in a row, which the Linux file system reads as one.
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Inserts one new row from the bean's fields except its id, which is not written. Nothing here
	 * checks whether a row with the same resource and user id already exists.
	 */
	public void add(DownloadBean bean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_download_url", bean.getUrl());
		initialValues.put("_resouce_id", bean.getResourceId());
		initialValues.put("_status", bean.getStatus());
		initialValues.put("_filename", bean.getFilename());
		// Progress always starts at 0, whatever the bean holds. updateDownloadProgress and
		// updateDownloadBean change it later.
		initialValues.put("_download_progress", 0);
		initialValues.put("_local_path", bean.getLocalPath());
		initialValues.put("_filesize", bean.getFileSize());
		initialValues.put("_current_download_size", bean.getCurrentDownloadSize());
		initialValues.put("_download_time", bean.getDownloadTime());
		initialValues.put("_extend", bean.getExtend());
		initialValues.put("_package_name", bean.getPackageName());
		initialValues.put("_image_url", bean.getAppImageUrl());
		initialValues.put("_category_id", bean.getCategoryId());
		initialValues.put("_version_num", bean.getVersionNum());
		initialValues.put("_version_code", bean.getVersionCode());
		initialValues.put("_userId", bean.getUserId());
		initialValues.put("_re_userid", bean.getReUserid());
		// Opens the file from the names the constructor chose, for the case where opening it there
		// threw and left the handle null.
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}

		database.insert("veekees_download_table", null, initialValues);

	}

	/**
	 * Removes every row that matches both ids. String.valueOf turns a null argument into the text
	 * "null", so a null id only matches rows that hold that literal text.
	 */
	public void delete(String id, String userId) {
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		String strWhere = "_resouce_id=?";
		strWhere += " and _userId=?";
		database.delete("veekees_download_table", strWhere, new String[] { String.valueOf(id), String.valueOf(userId) });
	}

	/**
	 * Walks all matching rows and keeps the last one, so when duplicates exist the final row from
	 * the cursor is returned. If no row matches, the result is null.
	 */
	public DownloadBean getByResId(String resourceId, String userId) {
		DownloadBean downloadBean = null;
		String selection = "_resouce_id=?";
		selection += " and _userId=?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(resourceId), String.valueOf(userId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				downloadBean = getDownloadBeanFromCursor(mCursor);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		return downloadBean;
	}

	/**
	 * Map keyed by resource id. Two rows with the same resource id collapse into the one read
	 * later, and a null resource id is stored under the null key.
	 */
	public Map<String, DownloadBean> getByUserId(String userId) {
		Map<String, DownloadBean> map = new HashMap<String, DownloadBean>();
		String selection = "_userId=?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(userId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				map.put(downloadBean.getResourceId(), downloadBean);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		return map;
	}

	/**
	 * Matches on package name alone, across all users. As in getByResId, the last matching row
	 * wins and no match gives null.
	 */
	public DownloadBean getByPackageName(String packageName) {
		DownloadBean downloadBean = null;
		String selection = "_package_name=?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(packageName) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				downloadBean = getDownloadBeanFromCursor(mCursor);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		return downloadBean;
	}

	/**
	 * Matches on the local path alone, across all users. The last matching row is returned, and
	 * null is returned when none match.
	 */
	public DownloadBean getByLocalPath(String path) {
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		DownloadBean downloadBean = null;
		String selection = "_local_path=?";
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(path) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				downloadBean = getDownloadBeanFromCursor(mCursor);
				mCursor.moveToNext();
			}
		}
		mCursor.close();

		return downloadBean;
	}

	/**
	 * A missing row gives 0, the same value that updateDownloadBean treats as unset.
	 */
	public int getDownloadStatus(String id, String userId) {
		DownloadBean db = getByResId(id, userId);
		return db != null ? db.getStatus() : 0;
	}

	// Only non-null and non-zero fields of the bean are written
	public void updateDownloadBean(DownloadBean db) {
		// Because 0 means skip, this method can't write a status, size or progress of 0. For
		// example, updateDownloadStatus(id, user, 0) adds nothing for the status.
		ContentValues initialValues = new ContentValues();
		if (db.getCurrentDownloadSize() != 0) {
			initialValues.put("_current_download_size", db.getCurrentDownloadSize());
		}
		if (db.getFilename() != null) {
			initialValues.put("_filename", db.getFilename());
		}
		if (db.getFileSize() != 0) {
			initialValues.put("_filesize", db.getFileSize());
		}
		if (db.getLocalPath() != null) {
			initialValues.put("_local_path", db.getLocalPath());
		}
		if (db.getProgress() != 0) {
			initialValues.put("_download_progress", db.getProgress());
		}
		// The resource id is also in the where clause, so writing it sets the column to the value
		// the row already holds.
		if (db.getResourceId() != null) {
			initialValues.put("_resouce_id", db.getResourceId());
		}
		if (db.getStatus() != 0) {
			initialValues.put("_status", db.getStatus());
		}
		if (db.getExtend() != null) {
			initialValues.put("_extend", db.getExtend());
		}

		if (db.getPackageName() != null) {
			initialValues.put("_package_name", db.getPackageName());
		}

		if (db.getAppImageUrl() != null) {
			initialValues.put("_image_url", db.getAppImageUrl());
		}
		if (db.getVersionNum() != null) {
			initialValues.put("_version_num", db.getVersionNum());
		}
		if (db.getVersionCode() != null) {
			initialValues.put("_version_code", db.getVersionCode());
		}

		// The user id is used only to match the row and is never put into the written values.
		String whereCause = "_resouce_id=?";
		whereCause += " and _userId=?";

		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		
		database.update("veekees_download_table", initialValues, whereCause,
				new String[] { String.valueOf(db.getResourceId()), String.valueOf(db.getUserId()) });

	}

	/**
	 * Sets only the resource id, status and user id. The status is written through
	 * updateDownloadBean's skip rules, so a status of 0 is dropped.
	 */
	public void updateDownloadStatus(String id, String userId, int status) {
		DownloadBean db = new DownloadBean();
		db.setResourceId(id);
		db.setStatus(status);
		db.setUserId(userId);
		updateDownloadBean(db);
	}

	/**
	 * Same as updateDownloadStatus, but it also writes the package name when that is non-null.
	 */
	public void updateAppDownloadStatus(String id, String userId, int status, String packageName) {
		DownloadBean db = new DownloadBean();
		db.setResourceId(id);
		db.setStatus(status);
		db.setUserId(userId);
		db.setPackageName(packageName);
		updateDownloadBean(db);
	}

	/**
	 * Rows of one user whose status is 6, 4, 3 or 5. The result is null only when the query
	 * returns no cursor.
	 */
	public List<DownloadBean> getDownloadNotCompleteBeans(String userId) {
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_userId=?";
		selection += " and _status in (6, 4,3,5)";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(userId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				downloadBeans.add(downloadBean);
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}
	}

	/**
	 * Rows of one user with status 2, ordered by _download_time descending. Unlike the other list
	 * queries, this one uses the cursor without a null check.
	 */
	public List<DownloadBean> getDownloadedBeans(String userId) {
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_userId=?";
		selection += " and _status in (2)";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(userId) }, null, null, "_download_time DESC", null);
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
			downloadBeans.add(downloadBean);
			mCursor.moveToNext();
		}
		mCursor.close();
		return downloadBeans;
	}

	/**
	 * Rows with status 6 or 4 for all users, with no user filter.
	 */
	public List<DownloadBean> getDownloadingBeans() {
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_status in (6,4)";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				downloadBeans.add(downloadBean);
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}
	}

	/**
	 * Rows with status 5 for all users, with no user filter.
	 */
	public List<DownloadBean> getQueueBeans() {
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_status in (5)";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				downloadBeans.add(downloadBean);
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}
	}

	// 根据资源类型查询 已经下载完的 暂时公用 Extend 字段
	public List<DownloadBean> getDownloadedBeansByExtend(String extend) {
		// The argument is used as a LIKE pattern, so the caller must supply any % or _ wildcards.
		// Without wildcards it matches the whole value, ignoring ASCII letter case as SQLite's
		// LIKE does.
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_status in (2)";
		selection += " AND _extend LIKE ?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(extend) }, null, null, "_download_time DESC", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				downloadBeans.add(downloadBean);
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}
	}

	// 根据资源类型查询 正在下载的单据 暂时公用 Extend 字段
	public List<DownloadBean> getDownloadNotCompleteBeansByExtend(String extend) {

		// Same status set as getDownloadNotCompleteBeans, but across all users and filtered by a
		// LIKE pattern on _extend instead of by user.
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_status in (6, 4,3,5)" ;
				
		selection+=" and _extend like ?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(extend) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
				downloadBeans.add(downloadBean);
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}
	
	}
	/**
	 * Rows of one user whose status is 4 or 3.
	 */
	public List<DownloadBean> getStopedDownloadingBeans(String userId) {

		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		String selection = "_userId=?";
		selection += " and _status in (4,3)";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		Cursor mCursor = database.query(true, "veekees_download_table", columns, selection,
				new String[] { String.valueOf(userId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				// A row whose conversion throws is skipped silently and the loop moves on. This is
				// the only query that keeps going past such a row.
				try {
					DownloadBean downloadBean = getDownloadBeanFromCursor(mCursor);
					downloadBeans.add(downloadBean);
				} catch (Exception e) {
				}
				mCursor.moveToNext();
			}
			mCursor.close();
			return downloadBeans;
		} else {
			return null;
		}

	}

	/**
	 * Writes both values every time, so unlike updateDownloadBean it can set the progress or size
	 * back to 0. It matches the row by both ids.
	 */
	public void updateDownloadProgress(String id, String userId, int progress, long currentDownloadSize) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_current_download_size", currentDownloadSize);
		initialValues.put("_download_progress", progress);
		String whereCause = "_resouce_id=?";
		whereCause += " and _userId=?";
		if(database==null){
			
			String dataBaseName = "/data/data/com.talralix.edu.czinglbmobile/app_database/"+fileFolder+"/"+databaseFileName;
			database  = SQLiteUtil.getInstance().openDB(dataBaseName);
			}
		database.update("veekees_download_table", initialValues, whereCause,
				new String[] { String.valueOf(id), String.valueOf(userId) });
	}

	/**
	 * Reads each column by name, so the cursor's column order does not matter. Each name must be
	 * in the query's projection, which the columns field provides.
	 */
	private DownloadBean getDownloadBeanFromCursor(Cursor mCursor) {

		int id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
		String resourceId = mCursor.getString(mCursor.getColumnIndexOrThrow("_resouce_id"));
		String url = mCursor.getString(mCursor.getColumnIndexOrThrow("_download_url"));
		int status = mCursor.getInt(mCursor.getColumnIndexOrThrow("_status"));
		String fileName = mCursor.getString(mCursor.getColumnIndexOrThrow("_filename"));
		String localPath = mCursor.getString(mCursor.getColumnIndexOrThrow("_local_path"));
		int progress = mCursor.getInt(mCursor.getColumnIndexOrThrow("_download_progress"));
		long fileSize = mCursor.getLong(mCursor.getColumnIndexOrThrow("_filesize"));
		long currentDownloadSize = mCursor.getLong(mCursor.getColumnIndexOrThrow("_current_download_size"));
		String downloadTime = mCursor.getString(mCursor.getColumnIndexOrThrow("_download_time"));
		String extend = mCursor.getString(mCursor.getColumnIndexOrThrow("_extend"));
		String packageName = mCursor.getString(mCursor.getColumnIndexOrThrow("_package_name"));
		String resImageUrl = mCursor.getString(mCursor.getColumnIndexOrThrow("_image_url"));
		int categoryId = mCursor.getInt(mCursor.getColumnIndexOrThrow("_category_id"));
		String versionNum = mCursor.getString(mCursor.getColumnIndexOrThrow("_version_num"));
		String versionCode = mCursor.getString(mCursor.getColumnIndexOrThrow("_version_code"));

		String reUserid = mCursor.getString(mCursor.getColumnIndexOrThrow("_re_userid"));
		String userId = mCursor.getString(mCursor.getColumnIndexOrThrow("_userId"));

		DownloadBean downloadBean = new DownloadBean();
		downloadBean.setId(id);
		downloadBean.setUserId(userId);
		downloadBean.setResourceId(resourceId);
		downloadBean.setUrl(url);
		downloadBean.setLocalPath(localPath);
		downloadBean.setFilename(fileName);
		downloadBean.setStatus(status);
		downloadBean.setProgress(progress);
		downloadBean.setFileSize(fileSize);
		downloadBean.setCurrentDownloadSize(currentDownloadSize);
		downloadBean.setDownloadTime(downloadTime);
		downloadBean.setExtend(extend);
		downloadBean.setPackageName(packageName);
		downloadBean.setAppImageUrl(resImageUrl);
		downloadBean.setCategoryId(categoryId);
		downloadBean.setVersionNum(versionNum);
		downloadBean.setVersionCode(versionCode);
		downloadBean.setReUserid(reUserid);
		return downloadBean;

	}

	/**
	 * Runs when the garbage collector finalizes this object, at a time the VM chooses. It closes
	 * the handle if close was never called.
	 */
	@Override
	protected void finalize() {
		// Any throwable from super.finalize is caught first, so close still runs afterwards.
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();

		}
		close();
	}

	/**
	 * Does nothing when the constructor left the handle null and no table method has opened it
	 * since.
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
	}

}
