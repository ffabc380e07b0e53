/*
 * Picks the stored download folder for a file extension from the app's _settings preferences.
 */
package com.talralix.edu.czinglbmobile.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.talralix.edu.czinglbmobile.CZingApplication;

public class Settings {

	/**
	 * The folder a file with this extension is saved in, as CZingApplication stored it: apks, the
	 * media that openRes plays, and the other resources each have their own.
	 */
	public static String getDownloadDirByExt(Context context, String extend) {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName()
				+"_settings", Context.MODE_PRIVATE);
		// Case and null are evened out: .MP4 goes to media, and a null or empty extension goes to
		// the resource folder.
		String ext = extend == null ? "" : extend.toLowerCase();
		String key = CZingApplication.RES_PATH;
		if (ext.equals(".apk")) {
			key = CZingApplication.APK_PATH;
		} else if (ext.equals(".mp4") || ext.equals(".mp3") || ext.equals(".wav")) {
			key = CZingApplication.MEDIA_PATH;
		}
		// null when that folder was never stored.
		return sp.getString(key, null);
	}
}
