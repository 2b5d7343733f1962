/*
 * Runs a file download on HttpApi's thread pool with the shared OkHttp client. The body is
 * streamed to disk, and progress, completion or failure go to a DownLoadListenerAdapter from that
 * pool thread.
 */
package com.evnelio.yiyizhuan.app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp.HttpApi;
import okhttp3.Request;
import okhttp3.Response;

public class HttpImpl {
    /**
     * Downloads url to destFileDir/destFileName on the shared client, reporting to listener.
     */
    public static void download(final String url, final String destFileDir, final String destFileName, final DownLoadListenerAdapter listener) {
        HttpApi.THREAD_POOL.execute(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpApi.getInstance().client().newCall(request).execute()) {
                // A non-2xx status is thrown so that it reaches listener.error the same way
                // network and file errors do.
                if (!response.isSuccessful())
                    throw new Exception("http " + response.code());
                // contentLength is -1 when the server sends no length; total then stays
                // non-positive and progress is reported as 0.
                long total = response.body().contentLength();
                File file = new File(destFileDir, destFileName);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long size = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        size += len;
                        // Called once per chunk, with progress in whole percent: 4096 of 16384
                        // bytes gives 25. The multiplication happens in long before the cast.
                        listener.update(size, total > 0 ? (int) (size * 100 / total) : 0, total, true);
                    }
                }
                // The inner try has already closed both streams, so complete is called only once
                // the file is fully written.
                listener.complete(file);
            } catch (Exception e) {
                listener.error(e);
            }
        });
    }
}
