/*
 * Reports which of a fixed list of share apps are installed, in the order of that list.
 */
package com.evnelio.yiyizhuan.wxapi.sdk;

import android.content.Context;

import com.evnelio.yiyizhuan.app.utils.Tools;

public class ShareConfig {
    /** The apps the app can share through. */
    private static final String[] SHARE_PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq", "com.qzone"};

    /**
     * The installed ones among them, comma separated.
     */
    public static String pks(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String pkg : SHARE_PACKAGES) {
            if (Tools.isAppInstalled(context, pkg))
                sb.append(sb.length() == 0 ? "" : ",").append(pkg);
        }
        return sb.toString();
    }
}
