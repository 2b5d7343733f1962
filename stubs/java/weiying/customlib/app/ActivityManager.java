/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities in the order they were added.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getAppInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently added activity that is not finishing, or null.
     */
    public synchronized Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing())
                return activities.get(i);
        }
        return null;
    }

    /**
     * Finishes every tracked instance of cls.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (cls.isInstance(activity)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes every tracked activity that is not an instance of cls.
     */
    public synchronized void keepActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!cls.isInstance(activity)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
