/*
 * Storage folder helpers: shared external storage when it is mounted, otherwise the app's private
 * files folder, plus creating a folder path.
 */
package com.evnelio.yiyizhuan.app.glide;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class GlideFileUtil {
    /**
     * The root of the phone's shared storage, or the app's own folder when there is none.
     */
    public static String obtainPhoneMemoryPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return Environment.getExternalStorageDirectory().getPath();
        return context.getFilesDir().getPath();
    }

    public static boolean createNewDir(String path) {
        File dir = new File(path);
        // True when something already exists at the path or mkdirs created it; false only when
        // mkdirs fails.
        return dir.exists() || dir.mkdirs();
    }
}
