/*
 * Adapter giving empty bodies to the denial and activity-result callbacks, so subclasses implement
 * only the remaining callbacks, such as onPermissionOk.
 */
package com.evnelio.yiyizhuan.app.permission;

import android.content.Intent;

import java.util.List;

/**
 * 权限请求通用处理
 */
public abstract class PermissionCallImpl implements PermissionTool.PermissionCall {
    @Override
    public void onPermissionNo(List<String> permissionsDenied, List<String> permissionsNeverAsk) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
