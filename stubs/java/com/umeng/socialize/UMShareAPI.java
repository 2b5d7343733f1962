/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: a plain
 * stand-in of a third-party share service; no share is under way, so a result goes nowhere.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * This does nothing here, so no share or login callback ever gets the result. Umeng's class
     * passes the result on to the platform handler that is waiting for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
