/*
 * Gives an activity the app's UIHttpLoad as its HttpLoad loading view.
 */
package okhttp.impl;

import android.app.Activity;

import com.evnelio.yiyizhuan.loadding.UIHttpLoad;

import okhttp.callback.HttpLoad;

/**
 * The default loading view for an activity: the app's UIHttpLoad.
 */
public class DefLoad {
    public static HttpLoad use(Activity activity) {
        return new UIHttpLoad(activity);
    }
}
