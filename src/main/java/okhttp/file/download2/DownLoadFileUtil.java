/*
 * Resolves the download folder: app-specific external storage when available, otherwise the app's
 * internal files directory.
 */
package okhttp.file.download2;

import android.content.Context;

import java.io.File;

public class DownLoadFileUtil {
    /**
     * The app's download folder, ending with a separator.
     */
    public static String defaultDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(DownLoadBean.SAVE_PATH);
        if (dir == null)
            dir = new File(context.getFilesDir(), DownLoadBean.SAVE_PATH);
        // Creates the folder when needed; the result is ignored, so a folder that already exists
        // is fine.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
