/*
 * Adapts the HttpLoad callbacks to a UILoad dialog bound to one activity. The dialog is created on
 * the first show and reused for every later show and dismiss.
 */
package com.evnelio.yiyizhuan.loadding;

import android.app.Activity;

import okhttp.callback.HttpLoad;

/**
 * Shows a UILoad over the activity while a request runs.
 */
public class UIHttpLoad implements HttpLoad {
    private final Activity activity;
    /**
     * Null until the first showLoadding call gets past the finishing check.
     */
    private UILoad load;

    public UIHttpLoad(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLoaddingShowing() {
        return load != null && load.isShowing();
    }

    @Override
    public void showLoadding() {
        // Nothing is shown on a null or finishing activity, so no dialog window is added to a
        // screen that is closing.
        if (activity == null || activity.isFinishing())
            return;
        if (load == null)
            load = UILoad.using(activity);
        load.show();
    }

    @Override
    public void dismissLoadding() {
        // Dismissal is skipped as well while the activity is finishing.
        if (load != null && load.isShowing() && !activity.isFinishing())
            load.dismiss();
    }
}
