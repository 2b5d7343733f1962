/*
 * Abstract listener whose one method receives the bytes written, the total length and whether the
 * upload is done.
 */
package okhttp.file.upload;

/**
 * Upload progress, reported on the main thread.
 */
public abstract class UIProgressRequestListener {
    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
