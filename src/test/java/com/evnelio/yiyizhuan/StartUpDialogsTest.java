/*
 * Checks the dialogs the main screen queues on start, the two update paths, copied red-pack
 * commands and the exit offer, all against the fake backend. mainLoaded() counts as one app start:
 * it launches MainActivity and reports the home page finished, after which the start-up dialogs
 * appear one at a time. next() waits for a given kind to be the latest showing dialog, and close()
 * then taps one of its buttons. Each close must therefore happen before the following next can
 * succeed. Tests that edit Backend data restore it in finally.
 */
package com.evnelio.yiyizhuan;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.helper.KouLing;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.dialog.ActivitysDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.AppUpdateDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.ExitAppDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.NewUserRewareDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.guide.FinalGuideDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.guide.UserGuideDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.kouling.KlLedOutDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.kouling.KlOpenRedPackDialog;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import host.Host;
import host.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpDialogsTest extends HostTestBase {
    /** The main screen of a logged-in user, once its home page has loaded. */
    private static MainActivity mainLoaded() {
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        Host.pageFinished(main.findViewById(R.id.home_web));
        return main;
    }

    /**
     * Both checks are needed: a dismissed dialog stays recorded as the latest, so the type alone
     * could match one of that kind that is already closed.
     */
    private static Dialog next(Class<? extends Dialog> kind) {
        assertTrue(Host.pump(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of that kind comes, and the user closes it with that button. */
    private static void close(Class<? extends Dialog> kind, int button) {
        next(kind);
        Host.tapOnDialog(button);
    }

    @Test
    public void theStartUpDialogsComeInTheirOrder() throws Exception {
        loggedIn("小明");
        mainLoaded();
        // The expected order is update, new-user reward, user guide, then the activities dialog; a
        // dialog arriving out of turn makes next time out and fail the test.
        close(AppUpdateDialog.class, R.id.dismiss);
        close(NewUserRewareDialog.class, R.id.reward_lingqu);
        close(UserGuideDialog.class, R.id.guide_one_cl);
        next(ActivitysDialog.class);
    }

    @Test
    public void aForcedUpdateDownloadsTheServersFileAndHandsItToTheInstaller() throws Exception {
        // Setting is_must on the shared "allApp" entry turns the offered update into a forced one;
        // finally sets it back to false.
        Backend.get().data().getAsJsonObject("allApp").addProperty("is_must", true);
        try {
            loggedIn("小明");
            mainLoaded();
            Dialog update = next(AppUpdateDialog.class);
            // A forced update hides the dismiss button, so the user cannot skip it.
            assertEquals(View.GONE, update.findViewById(R.id.dismiss).getVisibility());
            Host.tapOnDialog(R.id.version_commit);
            Intent install = null;
            // Polls for up to 10 seconds, settling 100 ms each round and draining every started
            // activity, until one carries the APK MIME type; all other started activities are
            // discarded.
            long end = System.currentTimeMillis() + 10000;
            while (install == null && System.currentTimeMillis() < end) {
                Host.settle(100);
                for (Intent intent; (intent = shadowOf(Host.app()).getNextStartedActivity()) != null; )
                    if ("application/vnd.android.package-archive".equals(intent.getType()))
                        install = intent;
            }
            assertNotNull(install);
            // The installer gets a content URI. Reading one byte that is not -1 shows the
            // downloaded file is non-empty and readable through the resolver.
            assertEquals("content", install.getData().getScheme());
            try (java.io.InputStream apk = Host.app().getContentResolver().openInputStream(install.getData())) {
                assertTrue(apk.read() != -1);
            }
            // After handing over a forced update, the user is logged out.
            assertFalse(User.get().isLogin());
        } finally {
            Backend.get().data().getAsJsonObject("allApp").addProperty("is_must", false);
        }
    }

    @Test
    public void anOptionalUpdateGoesToTheDownloadManager() throws Exception {
        loggedIn("小明");
        mainLoaded();
        close(AppUpdateDialog.class, R.id.version_commit);
        DownloadManager manager = (DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The optional path queues exactly one DownloadManager request, and its URI must be the
        // APK address the fake backend serves.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("http://cdn.example/apk/yiyizhuan.apk", ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request)).getUri().toString());
    }

    @Test
    public void theStartAfterTheFirstShareShowsTheFinalGuideOnce() throws Exception {
        loggedIn("小明");
        MainActivity main = mainLoaded();
        close(AppUpdateDialog.class, R.id.dismiss);
        close(NewUserRewareDialog.class, R.id.reward_lingqu);
        close(UserGuideDialog.class, R.id.guide_one_cl);
        // The first share goes through the page bridge with a weixin target, which opens
        // WXEntryActivity.
        page(main).platformShare("{\"shareTarget\":\"weixin\",\"title\":\"今日热点\",\"url\":\"http://h5.app.example/art/1001.html\",\"isArtVideo\":true}");
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 5000);
        // Waits until the new-user money flag is off and a further activity start is pending, so
        // the reply below comes after the share has been handed out.
        assertTrue(Host.pump(() -> !User.get().getAllApp().new_user_show_money.is_show
                && shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        // Answering ERR_OK reports a successful share, and the settle gives the app time to handle
        // it before the next start.
        WeChat.answerShare(entry, BaseResp.ErrCode.ERR_OK);
        Host.settle(1500);

        // On the second start after the share, the final guide takes the place of the user guide.
        mainLoaded();
        close(AppUpdateDialog.class, R.id.dismiss);
        close(NewUserRewareDialog.class, R.id.reward_lingqu);
        close(FinalGuideDialog.class, R.id.guide_final_close);
        next(ActivitysDialog.class);

        // On the third start only the update dialog precedes the activities dialog, so the final
        // guide is shown once and the new-user reward no longer comes.
        mainLoaded();
        close(AppUpdateDialog.class, R.id.dismiss);
        next(ActivitysDialog.class);
    }

    /**
     * Puts the command on the system clipboard, lets KouLing read it, taps the command dialog's
     * background image and waits for either the paid or the refused dialog. The answer is
     * dismissed before it is returned, and callers still read its text views afterwards.
     */
    private static Dialog redPack(String command) {
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", command));
        KouLing.getKouLing();
        Host.tapOnDialog(R.id.kouling_bg_iv);
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof KlOpenRedPackDialog
                || ShadowDialog.getLatestDialog() instanceof KlLedOutDialog, 10000));
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.dismiss();
        return answer;
    }

    @Test
    public void aCopiedCommandPaysOnceThenIsRefused() throws Exception {
        String uuid = loggedIn("小明");
        Host.launch(com.evnelio.yiyizhuan.app.ui.activity.AboutActivity.class);
        Dialog paid = redPack("HB2026");
        assertTrue(paid instanceof KlOpenRedPackDialog);
        // The pack pays 0.88, so a fresh user's 0.3 becomes 1.18; the repeated and the unknown
        // command both leave 1.18 in place.
        assertEquals("¥0.88", ((TextView) paid.findViewById(R.id.dlg_kl_open_money)).getText().toString());
        assertEquals("1.18", Backend.get().moneyOf(uuid));
        Dialog again = redPack("HB2026");
        // The same command a second time is refused with the already-claimed text, and text that
        // is no command gets the not-found text.
        assertEquals("您已领取过该口令红包", ((TextView) again.findViewById(R.id.dlg_kl_nomsg_tv)).getText().toString());
        Dialog unknown = redPack("随便复制的字");
        assertEquals("口令不存在或已过期", ((TextView) unknown.findViewById(R.id.dlg_kl_nomsg_tv)).getText().toString());
        assertEquals("1.18", Backend.get().moneyOf(uuid));
    }

    @Test
    public void backOnTabThreeOffersArticlesBeforeLeaving() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        // Switches the bottom bar to tab 3 before back is pressed; on that tab, back opens the
        // exit dialog with articles instead of leaving.
        page(main).bottomSwitch(3, 50);
        Host.settle(500);
        main.onBackPressed();
        Dialog exit = next(ExitAppDialog.class);
        ListView list = exit.findViewById(R.id.exit_lv);
        // The adapter arrives asynchronously, so the wait allows for a null adapter before
        // requiring five rows.
        assertTrue(Host.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10000));

        JsonArray articles = Backend.get().data().remove("articles").getAsJsonArray();
        // With the backend's article list emptied, a refresh must finish loading yet keep the five
        // rows already shown.
        Backend.get().data().add("articles", new JsonArray());
        try {
            exit.findViewById(R.id.exit_refresh).performClick();
            assertTrue(Host.pump(() -> exit.findViewById(R.id.exit_load).getVisibility() == View.GONE, 10000));
            assertEquals(5, list.getAdapter().getCount());
        } finally {
            Backend.get().data().add("articles", articles);
        }
    }

    @Test
    public void noArticlesLeaveARetry() throws Exception {
        loggedIn("小明");
        JsonArray articles = Backend.get().data().remove("articles").getAsJsonArray();
        Backend.get().data().add("articles", new JsonArray());
        try {
            MainActivity main = (MainActivity) Host.launch(MainActivity.class);
            page(main).bottomSwitch(3, 50);
            Host.settle(500);
            main.onBackPressed();
            Dialog exit = next(ExitAppDialog.class);
            // When the first load returns nothing, the dialog shows its empty view instead of a
            // list.
            assertTrue(Host.pump(() -> exit.findViewById(R.id.exit_empty).getVisibility() == View.VISIBLE, 10000));
        } finally {
            Backend.get().data().add("articles", articles);
        }
    }
}
