/*
 * Starts a download on the shared HTTP thread pool and streams the body into a temp file, moving
 * it to the final path once complete. The bean's status field and the callback follow the same
 * sequence: prepare, start, progress, success, finished, or error at any point. Everything after
 * onPrepare runs on a pool thread.
 */
package okhttp.file.download2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp.HttpApi;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a DownLoadBean's url into its tempPath, then renames it to its path. Callbacks run on
 * the download thread.
 */
public class DownLoadManager {
    private static DownLoadManager INSTANCE;

    /**
     * Lazily creates the single instance, and the lock keeps concurrent first calls from creating
     * two.
     */
    public static synchronized DownLoadManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new DownLoadManager();
        return INSTANCE;
    }

    /**
     * The START status and onPrepare happen on the caller's thread before the work is queued, so
     * the caller sees them before any other callback.
     */
    public void downLoad(final DownLoadBean bean, final DownLoadStatusCallback<DownLoadBean> callback) {
        bean.status = Status.START;
        callback.onPrepare(bean);
        HttpApi.THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                download(bean, callback);
            }
        });
    }

    private void download(DownLoadBean bean, DownLoadStatusCallback<DownLoadBean> callback) {
        Request request = new Request.Builder().url(bean.downloadUrl).build();
        try (Response response = HttpApi.getInstance().client().newCall(request).execute()) {
            // A non-2xx status is thrown into the catch below, so it reaches onError like any I/O
            // failure.
            if (!response.isSuccessful())
                throw new Exception("http " + response.code());
            // contentLength is -1 when the server sends no length, and the check after the loop
            // then fills fileSize from the bytes actually read.
            bean.fileSize = (int) response.body().contentLength();
            callback.onStart(bean);
            File temp = new File(bean.getTempPath());
            temp.getParentFile().mkdirs();
            // Writing to the temp path means the final path only ever holds a completely received
            // file.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    bean.setCurrentSize(bean.currentSize + len);
                    bean.status = Status.PROGESS;
                    callback.onProgress(bean, bean.currentSize);
                }
            }
            if (bean.fileSize <= 0)
                bean.fileSize = bean.currentSize;
            File target = new File(bean.getPath());
            // renameTo can fail when the target already exists, so any old file is removed first.
            target.delete();
            if (!temp.renameTo(target))
                throw new Exception("rename failed: " + target);
            bean.status = Status.SUCCESS;
            callback.onSuccess(bean);
            bean.status = Status.FINISHED;
            callback.onFinished(bean);
        } catch (Exception e) {
            bean.status = Status.ERROR;
            bean.error = e.getMessage();
            callback.onError(bean);
        }
    }
}
