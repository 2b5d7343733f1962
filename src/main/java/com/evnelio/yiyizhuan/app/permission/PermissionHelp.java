/*
 * Checks whether a set of permissions is granted and, if any is missing, shows a permission dialog
 * over the current activity. The dialog reports the user's choice. Cancel is passed straight to
 * the caller's callback. Grant opens this app's system settings page and registers a
 * PermissionTool call that handles the return from that page. A single static dialog reference
 * keeps at most one such dialog on screen.
 */
package com.evnelio.yiyizhuan.app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.ui.dialog.PermissionDialog;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;

import java.util.List;

import weiying.customlib.app.ActivityManager;

/**
 * 权限工具类
 */
public class PermissionHelp {

    /**
     * Holds the last dialog shown, so a new request can dismiss it before showing its own.
     */
    private static PermissionDialog permissionDialog;

    /**
     * 权限判断
     */
    public static boolean checkAllPermission(DialogDismissCallback callback) {
        return checkAllPermission(PermissionTool.PERMISSIONS_STORAGE, callback);
    }

    /**
     * 权限判断
     */
    public static boolean checkSdCardPermission(DialogDismissCallback callback) {
        return checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, callback);
    }

    /**
     * 权限判断
     */
    public static boolean checkAllPermission(String[] permissionStorage, DialogDismissCallback callback) {
        // getPermissionResult returns the permissions that are not yet granted. Any entry fails
        // the whole check and shows the dialog, and the method returns false at once without
        // waiting for the user's choice.
        List<String> denyPermission = PermissionUtils.getPermissionResult(permissionStorage);
        if (denyPermission.size() > 0) {
            //没有权限，弹出授权窗口
            noPermission(permissionStorage, callback);
            return false;
        }
        return true;
    }

    /**
     * 没有权限，弹出授权窗口
     */
    public static void noPermission(String[] permissionStorage, DialogDismissCallback callback) {
        // With no current activity there is nothing to attach the dialog to, so the request is
        // dropped and the callback is never called.
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        if (activity == null) {
            //没有当前activity，不提示权限
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        permissionDialog = new PermissionDialog(activity, permissionStorage, (dialog, current) -> {
            // The lambda receives 0 for cancel and 1 for grant. Any other value does nothing, and
            // the callback is not called.
            switch (current) {
                case 0:
                    //取消授权
                    if (callback != null) {
                        callback.dismissCall(dialog, current);
                    }
                    break;
                case 1:
                    //去授权
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // Request code 100 is the value the onActivityResult handler below checks to
                    // know the user came back from the settings page.
                    activity.startActivityForResult(intent, 100);

                    // Replaces whatever call PermissionTool held before; this handler only runs if
                    // PermissionTool later delivers onActivityResult to it.
                    PermissionTool.get().setCall(new PermissionTool.PermissionCall() {
                        @Override
                        public void onPermissionOk() {
                        }

                        @Override
                        public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {

                        }

                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // The caller is notified for any request code and whatever the user
                            // chose in settings, so it must check the permissions again itself.
                            // The cache folder is created only for code 100 with read and write
                            // granted.
                            if (callback != null) {
                                callback.dismissCall(dialog, current);
                            }
                            if (requestCode == 100) {
                                //从权限设置页面回来
                                boolean sdCardOK = PermissionUtils.checkReadWritePermission(activity);
                                if (sdCardOK) {
                                    //sd卡权限已打开
                                    //创建文件夹
                                    FileUtils.createCacheFile(BaseApp.getInstance());
                                }
                            }
                        }
                    });
                    break;
            }
        });
        permissionDialog.show();
    }
}
