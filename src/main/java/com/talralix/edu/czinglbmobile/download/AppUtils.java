/*
 * Answers whether a package is installed and which versionCode it has, each through one
 * PackageManager lookup. getPackageInfo is that lookup for both other methods, and turning
 * NameNotFoundException into null is what lets isInstalled test for null and getPackageVersionCode
 * fall back to -1.
 */
package com.talralix.edu.czinglbmobile.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

	public static boolean isInstalled(PackageManager pm, String packageName) {
		return getPackageInfo(pm, packageName) != null;
	}

	/** The installed versionCode, or -1 when the package is not installed. */
	public static int getPackageVersionCode(PackageManager pm, String packageName) {
		PackageInfo pi = getPackageInfo(pm, packageName);
		return pi == null ? -1 : pi.versionCode;
	}

	/** The installed package, or null when it is not installed. */
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
		try {
			return pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
