/*
 * Builds paths under the app's external files folder, or its internal one when that is
 * unavailable, creating parent folders on the way. Also saves bitmaps as JPEG and deletes files.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    public static final String APP_NAME = "yiyizhuan";
    public static final String QRCODE_PATH = "qrcode" + File.separator;

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, hence the fallback
        // to internal storage.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Makes the app's cache folder and names a new image file in it.
     */
    public static File createCacheFile(Context context) {
        File dir = new File(root(context), "cache");
        dir.mkdirs();
        // Only the name is made; the file itself is not created until something writes to it.
        return new File(dir, "cache_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Names a new image file in the app's image folder.
     */
    public static File createImgFile(Context context) {
        File dir = new File(root(context), "img");
        dir.mkdirs();
        return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * relativePath may contain folders, e.g. QRCODE_PATH + "a.jpg" gives qrcode/a.jpg under the
     * root, and those folders are created.
     */
    public static File getFile(Context context, String relativePath) {
        File file = new File(root(context), relativePath);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * The bitmap as a JPEG in target; null if it can't be written.
     */
    public static File saveFile(Context context, File target, Bitmap bitmap) {
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Quality 100 is the highest JPEG quality, and the target is returned once compress
            // has run without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return target;
        } catch (Exception e) {
            Logger.e("保存图片失败:" + e.getMessage());
            return null;
        }
    }

    public static void deleteFile(String path) {
        if (path != null)
            deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        // A failed delete is not reported; null or missing files are skipped.
        if (file != null && file.exists())
            file.delete();
    }
}
