/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that hands its messages to the callback while its owner is alive.
 */
public class HandlerHelperAdapter<T> extends Handler {
    private final WeakReference<T> owner;
    private final Handler.Callback callback;

    public HandlerHelperAdapter(T owner, Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.get() != null && callback != null)
            callback.handleMessage(msg);
    }
}
