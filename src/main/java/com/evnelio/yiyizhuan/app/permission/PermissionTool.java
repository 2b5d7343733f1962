/*
 * One shared instance holds the current PermissionCall and the request code it is waiting for.
 * requestPermission sets both, a screen's permission result is matched against that code and
 * answered once, and activity results go to whichever call was set last. A newer request replaces
 * the call, so only the most recent caller hears back.
 */
package com.evnelio.yiyizhuan.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.evnelio.yiyizhuan.app.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions and hands the answer, and the next activity result, to one PermissionCall.
 * The app's screens pass their permission and activity results on to it.
 */
public class PermissionTool {
    /**
     * Three permissions asked for together: phone state, storage read and storage write.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final PermissionTool INSTANCE = new PermissionTool();
    private PermissionCall call;
    /**
     * -1 means no request is waiting. It is reset after one answer, so a repeated result for the
     * same code is ignored.
     */
    private int requestCode = -1;

    public interface PermissionCall {
        void onPermissionOk();

        void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static PermissionTool get() {
        return INSTANCE;
    }

    public void setCall(PermissionCall call) {
        this.call = call;
    }

    /**
     * onPermissionOk at once when all are held, else after the user answered.
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode, PermissionCall call) {
        // The call is stored before the null check, so it still receives activity results even
        // when no request is made.
        this.call = call;
        if (activity == null)
            return;
        // Below Android 6 permissions are granted at install. An empty list from
        // getPermissionResult is treated as nothing left to grant, so the answer comes at once
        // without a system prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.getPermissionResult(permissions).isEmpty()) {
            call.onPermissionOk();
            return;
        }
        this.requestCode = requestCode;
        PermissionUtils.reqPermission(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions) {
        if (call == null || requestCode != this.requestCode)
            return;
        this.requestCode = -1;
        List<String> denied = PermissionUtils.getPermissionResult(permissions);
        if (denied.isEmpty()) {
            call.onPermissionOk();
            return;
        }
        List<String> neverAsk = new ArrayList<>();
        for (String name : denied) {
            // A denied permission whose rationale the system will no longer show counts as
            // never-ask. For example, with READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE denied and
            // only the second blocked, neverAsk is [WRITE_EXTERNAL_STORAGE].
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(name))
                neverAsk.add(name);
        }
        call.onPermissionNo(denied, neverAsk);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (call != null)
            call.onActivityResult(requestCode, resultCode, data);
    }
}
