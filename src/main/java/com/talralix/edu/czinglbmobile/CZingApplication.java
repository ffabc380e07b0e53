/*
 * On each application start, records three download directory paths under external storage in a
 * private preferences file named after the package with a "_settings" suffix.
 */
package com.talralix.edu.czinglbmobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class CZingApplication extends Application {

	/**
	 * These three strings are the preference keys under which the paths are stored, not the paths
	 * themselves.
	 */
	public static String APK_PATH = "APK_PATH";
	public static String MEDIA_PATH = "MEDIA_PATH";
	public static String RES_PATH = "RES_PATH";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		setDownloadDir(getApplicationContext());
	}

	public static void setDownloadDir(Context context){
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String dir = sdcard+"/tyky_czing/";
		
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName()
				+"_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(APK_PATH, dir+"apk");
		editor.putString(MEDIA_PATH, dir+"media");
		editor.putString(RES_PATH, dir+"resource");
		// commit writes synchronously, so the paths are saved before onCreate returns.
		editor.commit();
	}
}
