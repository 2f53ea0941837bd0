/*
 * Reads the running app's version code and name from the package manager, and builds a version
 * marker string from the code.
 */
package com.ralledex.mk_utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 功能描述：应用版本信息
 */
public class AppUtils {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The query is for the app's own package; a failure is rethrown unchecked, so callers
			// need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	/**
	 * The marker of this installed version, e.g. for its first-boot flag.
	 */
	public static String getVersion(Context context) {
		// E.g. version code 12 gives "version_12".
		return "version_" + getVersionCode(context);
	}
}
