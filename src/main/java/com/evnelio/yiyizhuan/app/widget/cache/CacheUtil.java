/*
 * Measures and empties the app's cache folders. dirs lists them, obtainCacheSize sums their files
 * recursively, and obtainCacheSize2Str formats that total. draft deletes their contents on a
 * worker thread and reports back through a Handler.
 */
package com.evnelio.yiyizhuan.app.widget.cache;

import android.content.Context;
import android.os.Handler;

import com.evnelio.yiyizhuan.app.utils.FileUtils;

import java.io.File;
import java.util.Locale;

import okhttp.HttpApi;

/**
 * The app's cache folders: their size, and clearing them.
 */
public class CacheUtil {
    private static File[] dirs(Context context) {
        // The external cache dir is null when shared storage isn't available; size and clear both
        // accept null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), new File(FileUtils.createCacheFile(context).getParent())};
    }

    public static long obtainCacheSize(Context context) {
        long size = 0;
        for (File dir : dirs(context))
            size += size(dir);
        return size;
    }

    public static String obtainCacheSize2Str(Context context) {
        double kb = obtainCacheSize(context) / 1024d;
        // Bytes become KB first: 1536 bytes gives "1.50K", and 3,145,728 bytes is 3072 KB, which
        // gives "3.00M"; anything under 1024 bytes gives "0K".
        if (kb < 1)
            return "0K";
        if (kb < 1024)
            return String.format(Locale.CHINA, "%.2fK", kb);
        return String.format(Locale.CHINA, "%.2fM", kb / 1024);
    }

    /**
     * Empties the cache folders off the main thread, then sends message 0 to handler.
     */
    public static void draft(final Context context, final Handler handler) {
        HttpApi.THREAD_POOL.execute(() -> {
            for (File dir : dirs(context))
                clear(dir);
            // Sent from the worker thread; the handler runs it on its own looper, so the UI can
            // update there.
            handler.sendEmptyMessage(0);
        });
    }

    private static long size(File file) {
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                size += size(child);
        }
        return size;
    }

    private static void clear(File dir) {
        // A missing folder, a file, or an unreadable folder gives null children, so nothing is
        // done.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            // Children go first so a folder is empty before delete, which fails on a non-empty
            // folder; the cache folders themselves are kept.
            clear(child);
            child.delete();
        }
    }
}
