/*
 * Wraps an OkHttp request body so that upload progress reaches a listener on the main thread. The
 * wrapper passes content type and length through to the original body. In writeTo, it sends the
 * original's output through a counting sink, which posts the running byte total after each chunk
 * it receives.
 */
package okhttp.file;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp.file.upload.UIProgressRequestListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressHelper {
    /**
     * Wraps body so that each written chunk reports its progress to the listener on the main thread.
     */
    public static RequestBody addProgressRequestListener(final RequestBody body, final UIProgressRequestListener listener) {
        // Built on the main looper, so every progress callback runs on the UI thread, whatever
        // thread OkHttp writes from.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per writeTo. A body of unknown length gives -1, in which case now ==
                // total never holds and completion is never flagged.
                final long total = contentLength();
                BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        // Counted only after the delegate write returns, so bytes from a write
                        // that throws are not reported.
                        written += byteCount;
                        // Copied into a final local because written keeps growing before the
                        // posted Runnable runs.
                        final long now = written;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a 3000-byte body arriving in chunks of 2048 and 952
                                // posts (2048, 3000, false), then (3000, 3000, true).
                                listener.onUIRequestProgress(now, total, now == total);
                            }
                        });
                    }
                });
                body.writeTo(progressSink);
                // Flushing pushes the last buffered bytes through the counting sink; without it,
                // the tail of the body could stay in progressSink's buffer and never be counted.
                progressSink.flush();
            }
        };
    }
}
