/*
 * Starts the system installer for a downloaded APK file.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallUtil {
    /**
     * Hands the APK to the package installer, through the app's FileProvider.
     */
    public static void installApk(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start it; the read grant lets the installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared as packageName + ".fileprovider", and
        // the file must lie in a path that provider shares, else getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
