/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts started activities and tells its listeners when the app comes to the foreground
 * (0 to 1, the cold start included) or goes to the background (1 to 0).
 */
public class BackgroundAppManager implements Application.ActivityLifecycleCallbacks {
    private static BackgroundAppManager INSTANCE;
    private final List<Listener> listeners = new ArrayList<>();
    private int started;

    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground(Activity activity);
    }

    public static BackgroundAppManager init(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new BackgroundAppManager();
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
        return INSTANCE;
    }

    public BackgroundAppManager addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (Listener listener : new ArrayList<>(listeners))
                listener.onBecameForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (Listener listener : new ArrayList<>(listeners))
                listener.onBecameBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
