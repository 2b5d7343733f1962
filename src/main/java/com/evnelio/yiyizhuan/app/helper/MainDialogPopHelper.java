/*
 * Runs the start-up dialogs as a chain. priorityDialog handles one step, and every dialog it shows
 * gets a callback that posts the next step to the handler. A step whose condition fails moves on
 * at once by a direct call. The chain ends with done when the index passes the last step, the
 * activity is finishing, or the model is null. Progress lives only in the index argument, so
 * separate chains do not share state.
 */
package com.evnelio.yiyizhuan.app.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.DialogDismissCallback;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.dialog.ActivitysDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.AppUpdateDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.AppinfoDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.NewUserRewareDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.guide.FinalGuideDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.guide.UserGuideDialog;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.utils.VersionUtils;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

/**
 * The start-up dialogs, one after another in this order: app update, new-user rewards, the
 * first-share guide, the promotion, the helper app.
 */
public class MainDialogPopHelper {
    /**
     * Step indexes in show order; DONE ends the chain and must stay one past the last step.
     */
    private static final int UPDATE = 0, NEW_USER = 1, GUIDE = 2, PROMOTION = 3, APP_INFO = 4, DONE = 5;

    /**
     * Shows the update dialog when the server has a newer version; manual (from settings) says
     * so when there is none. Returns through callback when the dialog closes, or at once.
     */
    public static void appVersionUpdate(Activity act, boolean unused, Handler handler, AllAppModel model, boolean manual, DialogDismissCallback callback) {
        // The dialog opens only when compareVersions returns exactly 1 for the installed name
        // against new_version; any other result falls through to the no-update path.
        if (model != null && !TextUtils.isEmpty(model.new_version)
                && VersionUtils.compareVersions(DeviceInfoUtils.getVersionName(BaseApp.getInstance()), model.new_version) == 1) {
            // The dialog's listener dismisses it first, then passes the same dialog and where on
            // to the caller.
            new AppUpdateDialog(act, model, (dialog, where) -> {
                dialog.dismiss();
                if (callback != null)
                    callback.dismissCall(dialog, where);
            }).show();
            return;
        }
        // Reached without showing a dialog: only a manual check gets the toast, and the callback
        // still runs at once with a null dialog and 0.
        if (manual)
            Tools.showToast("已是最新版本");
        if (callback != null)
            callback.dismissCall(null, 0);
    }

    /**
     * Shows the dialog of step index when its case holds, then the next; done when all have run.
     */
    public static void priorityDialog(Activity act, Handler handler, AllAppModel model, int index, BaseHttpCall.DialogShowComplete done) {
        // Each step is checked again after the post, so the chain also ends if the activity starts
        // finishing between two dialogs.
        if (act == null || act.isFinishing() || model == null || index >= DONE) {
            if (done != null)
                done.showComplete();
            return;
        }
        // Posting the next step, instead of calling it, lets the closing dialog finish its own
        // dismiss work before the next dialog is built; the null check allows steps to pass null.
        DialogDismissCallback next = (dialog, where) -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            handler.post(() -> priorityDialog(act, handler, model, index + 1, done));
        };
        boolean login = User.get().isLogin();
        switch (index) {
            case UPDATE:
                // The update step always returns here, because appVersionUpdate calls next either
                // when its dialog closes or right away.
                appVersionUpdate(act, false, handler, model, false, next);
                return;
            case NEW_USER:
                if (login && CheckHelper.checkNewUser(model.rewardAlert)) {
                    new NewUserRewareDialog(act, model.rewardAlert, next).show();
                    return;
                }
                break;
            case GUIDE:
                if (login && model.new_user_show_money != null && model.new_user_show_money.is_show
                        && User.get().getGuideNext() == 0) {
                    new UserGuideDialog(act, next).show();
                    return;
                }
                // After the first share the step is 4 (HomeFragment); the final guide shows once.
                if (login && User.get().getGuideNext() == 4 && User.get().isFirstShareArt()) {
                    FinalGuideDialog guide = new FinalGuideDialog(act);
                    guide.setOnDismissListener(d -> {
                        // The step is written as 5 before the next step runs, so it is stored even
                        // if the chain ends right after.
                        XXDBSp.putInt("sp_user_guide_next", 5);
                        next.dismissCall(null, 0);
                    });
                    guide.show();
                    return;
                }
                break;
            case PROMOTION:
                // A promotion needs is_show and a non-empty icon; its url is handed to the dialog
                // as it is.
                if (model.activeAlert != null && model.activeAlert.is_show && !TextUtils.isEmpty(model.activeAlert.icon)) {
                    new ActivitysDialog(act, model.activeAlert.icon, model.activeAlert.url, next).show();
                    return;
                }
                break;
            case APP_INFO:
                if (model.appInfo != null && !TextUtils.isEmpty(model.appInfo.url)) {
                    AppinfoDialog info = new AppinfoDialog(act);
                    // AppinfoDialog takes no callback, so its dismiss listener is what moves the
                    // chain on.
                    info.setOnDismissListener(d -> next.dismissCall(null, 0));
                    info.show();
                    return;
                }
                break;
        }
        // A skipped step recurses directly, without the handler, so a run of skipped steps
        // completes within the same call.
        priorityDialog(act, handler, model, index + 1, done);
    }
}
