/*
 * Receives package broadcasts, logs each action, and for an added, removed or replaced package
 * calls CustomHttpReq.getSharePkg; other actions are only logged.
 */
package com.evnelio.yiyizhuan.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.utils.Logger;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger.e("----apk动作：" + intent.getAction());
            // All three branches make the same call. An app update usually sends removed, added
            // and replaced broadcasts, so one update can start several requests.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                //安装
                Logger.e("---安装----");
                CustomHttpReq.getSharePkg();
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                //卸载
                Logger.e("---卸载----");
                CustomHttpReq.getSharePkg();
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                //覆盖
                Logger.e("---覆盖----");
                CustomHttpReq.getSharePkg();
            }

        }
    }
}
