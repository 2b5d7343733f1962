/*
 * No-op implementation of every DownLoadStatusCallback event, so a subclass overrides only the
 * events it needs. Each callback receives the download item of type T, and onProgress also
 * receives an int progress.
 */
package okhttp.file.download2;

/**
 * DownLoadStatusCallback with empty bodies, for callers that need only some of the events.
 */
public class DefualtDownLoadStatusCallbackAdapter<T> implements DownLoadStatusCallback<T> {
    @Override
    public void onFinished(T k) {
    }

    @Override
    public void onSuccess(T k) {
    }

    @Override
    public void onError(T k) {
    }

    @Override
    public void onStart(T k) {
    }

    @Override
    public void onPrepare(T k) {
    }

    @Override
    public void onStop(T k) {
    }

    @Override
    public void onPause(T k) {
    }

    @Override
    public void onCancel(T k) {
    }

    @Override
    public void onProgress(T k, int progress) {
    }
}
