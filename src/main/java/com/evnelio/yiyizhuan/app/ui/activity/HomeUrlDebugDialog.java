/*
 * Supplies the debug dialog's release value from the configured home URL, and keeps the settings
 * activity that created it.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Context;

import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;

import debug.DDebugDialog;

class HomeUrlDebugDialog extends DDebugDialog {

    final UserSetActivity activity;

    HomeUrlDebugDialog(UserSetActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public String getRelease() {
        return AppConfigHelper.get().getHomeUrl("");
    }
}
