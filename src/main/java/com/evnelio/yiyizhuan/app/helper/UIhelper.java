/*
 * Starts the app's screens: the main screen, which also finishes the caller, or the web screen
 * with url, title and hide as extras.
 */
package com.evnelio.yiyizhuan.app.helper;

import android.app.Activity;
import android.content.Intent;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.ui.activity.WebContentActivity;

public class UIhelper {
    /**
     * Opens the main screen and closes this one.
     */
    public static void toMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish() comes after startActivity so that the caller drops off the back stack.
        activity.finish();
    }

    public static void toWebAct(Activity activity, String url) {
        // The short form passes an empty title and hide false.
        toWebAct(activity, url, "", false);
    }

    public static void toWebAct(Activity activity, String url, String title, boolean hide) {
        activity.startActivity(new Intent(activity, WebContentActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("hide", hide));
    }
}
