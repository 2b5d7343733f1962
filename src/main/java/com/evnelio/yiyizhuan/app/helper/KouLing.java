/*
 * Reads the clipboard on demand and offers its text through one command dialog kept in a static
 * field, so a call made while that dialog is showing does nothing. The result dialogs, for an
 * opened red packet or a refusal, go on the current activity. dismiss closes and forgets the
 * command dialog.
 */
package com.evnelio.yiyizhuan.app.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.dialog.kouling.DuoKouLingDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.kouling.KlLedOutDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.kouling.KlOpenRedPackDialog;
import com.evnelio.yiyizhuan.app.utils.Tools;

import weiying.customlib.app.ActivityManager;

/**
 * The password red packet: a command the user copied is offered when the app comes to the
 * foreground; the server's answer opens the red packet or says why not.
 */
public class KouLing {
    /**
     * Only the command dialog is kept here; the result dialogs are not tracked, so dismiss() does
     * not close them.
     */
    private static DuoKouLingDialog dialog;

    /**
     * Offers the clipboard's text as a command to a logged-in user.
     */
    public static void getKouLing() {
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        // With no activity or no login, the clipboard is not read at all.
        if (activity == null || !User.get().isLogin())
            return;
        String command = Tools.getClipboardContent(BaseApp.getInstance()).trim();
        // Empty text after trimming, or a command dialog already on screen, stops here, so two
        // command dialogs never stack.
        if (TextUtils.isEmpty(command) || (dialog != null && dialog.isShowing()))
            return;
        dialog = new DuoKouLingDialog(activity, command);
        dialog.show();
    }

    public static void openRedPack(String money, String activeUrl, String msg) {
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        // With no current activity the dialog is simply not shown; nothing is queued.
        if (activity != null)
            new KlOpenRedPackDialog(activity, money, activeUrl, msg).show();
    }

    public static void ledOutMsg(String msg) {
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        if (activity != null)
            new KlLedOutDialog(activity, msg).show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Cleared even when the dialog was not showing, so the next getKouLing builds a fresh
        // dialog on the then-current activity.
        dialog = null;
    }
}
