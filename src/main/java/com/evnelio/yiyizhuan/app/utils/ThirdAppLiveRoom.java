/*
 * Opens shopping links in the app that owns them. Each openXxxDetail picks the package and the
 * link form, then goes through open, which falls back to the browser via Tools.jumpSystem or shows
 * a toast.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a live room or product in the shopping app that owns the link, else in the browser.
 */
public class ThirdAppLiveRoom {
    public static void openTaoBaoDetail(Activity activity, String url) {
        String link = url.startsWith("http") ? url.replaceFirst("^https?://", "taobao://") : url;
        open(activity, link, "com.taobao.taobao", url);
    }

    public static void openJingDongDetail(Activity activity, String url) {
        // No fallback, so without the app installed the user only sees a toast.
        open(activity, url, "com.jingdong.app.mall", null);
    }

    public static void openPinDuoDuoDetail(Activity activity, String url) {
        open(activity, url, "com.xunmeng.pinduoduo", null);
    }

    public static void toSystemBrowser(Activity activity, String url) {
        Tools.jumpSystem(activity, url);
    }

    /**
     * The link in the app when it is installed; else the fallback page in the browser, or a toast.
     */
    private static void open(Activity activity, String link, String pkg, String fallback) {
        if (Tools.isAppInstalled(activity, pkg)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // setPackage keeps the intent from resolving to any other app that handles the same
            // link.
            intent.setPackage(pkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (fallback != null) {
            toSystemBrowser(activity, fallback);
        } else {
            Tools.showToast("请先安装对应的App");
        }
    }
}
