/*
 * Hands a downloaded APK to the system installer through a content URI from the app's
 * FileProvider.
 */
package com.ralledex.mk_utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 功能描述：把下载的安装包交给系统安装程序
 */
public class ApkInstaller {

	public static void install(Context context, File apkFile) {
		// The authority is the package name plus ".fileprovider"; getUriForFile throws
		// IllegalArgumentException for a file outside the provider's configured paths.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
		// NEW_TASK lets a non-activity Context start the installer; the read grant lets it open
		// the content URI.
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(uri, "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
