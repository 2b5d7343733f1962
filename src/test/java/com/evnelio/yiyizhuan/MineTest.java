/*
 * Checks the Mine tab, the About, Settings and account-settings screens against data put into the
 * fake backend. The tests open screens through Host and poll until the expected text appears.
 * smallTitle lays out the whole window at a phone's size, so the RecyclerView actually creates the
 * row views it reads.
 */
package com.evnelio.yiyizhuan;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.adapter.mine.MineContentAdapter;
import com.evnelio.yiyizhuan.app.adapter.mine.MineLinItem;
import com.evnelio.yiyizhuan.app.ui.activity.AboutActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SettingActivity;
import com.evnelio.yiyizhuan.app.ui.activity.UserSetActivity;
import com.evnelio.yiyizhuan.app.widget.cache.CacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineTest extends HostTestBase {
    @Test
    public void tabThreeShowsTheUsersInviteIdMoneyAndMenus() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().credit(uuid, "sign", "签到奖励", "1.5");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        // Switches the home page to tab 3 through the same JavaScript object the page uses.
        page(main).bottomSwitch(3, 50);
        // After a 1.5 credit, the test expects a balance of 1.8.
        assertTrue(shows(main, R.id.mine_yueM, "余额：1.8元"));
        assertTrue(shows(main, R.id.mine_invite, "600"));
        RecyclerView rows = main.findViewById(R.id.mine_recycle);
        assertTrue(Host.pump(() -> {
            // Waits for the menu data to contain the row before reading it on screen, because the
            // row's view may not exist yet.
            for (MoreItem item : ((MineContentAdapter) rows.getAdapter()).getData()) {
                if (item instanceof MineLinItem && "签到宝箱".equals(((MineLinItem) item).getMenu().title))
                    return true;
            }
            return false;
        }, 10000));
        assertTrue(Host.pump(() -> smallTitle(main, rows, "签到宝箱").equals("今日收入1.8元"), 10000));
    }

    /** The small title of the menu row with that title, the screen laid out as a phone's. */
    private static String smallTitle(MainActivity main, RecyclerView rows, String title) {
        View screen = main.getWindow().getDecorView();
        // Without a measure and layout pass, the RecyclerView has no child rows, and the loop
        // below would find nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = row.findViewById(R.id.mine_lin_title);
            if (name != null && title.equals(name.getText().toString()))
                return ((TextView) row.findViewById(R.id.mine_lin_small_title)).getText().toString();
        }
        // An empty result lets the polling caller keep waiting for the row to appear.
        return "";
    }

    @Test
    public void aboutHidesARowWithNoValueAndCopiesTheOthers() throws Exception {
        loggedIn("小明");
        AboutActivity about = (AboutActivity) Host.launch(AboutActivity.class);
        assertTrue(shows(about, R.id.about_kfqq_tv, "800000001"));
        // The row whose value the server leaves empty must be hidden completely, not just left
        // blank.
        assertEquals(View.GONE, about.findViewById(R.id.sw_ll).getVisibility());
        about.findViewById(R.id.about_copy_kf).performClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        loggedIn("小明");
        try (FileOutputStream out = new FileOutputStream(new File(Host.app().getCacheDir(), "page.bin"))) {
            // Writes 4096 bytes into the cache directory, so there is something to clear.
            out.write(new byte[4096]);
        }
        SettingActivity settings = (SettingActivity) Host.launch(SettingActivity.class);
        settings.clearCache(null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Lets the dialog finish showing before its positive button is clicked.
        Host.settle(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.pump(() -> CacheUtil.obtainCacheSize(settings) == 0, 5000));
        // The size label must update to "0K" after the clear.
        assertTrue(shows(settings, R.id.set_clearcache_text_tv, "0K"));
    }

    @Test
    public void accountSettingsOfferBindingUntilBound() throws Exception {
        String master = loggedIn("师傅");
        String uuid = loggedIn("小明");
        UserSetActivity set = (UserSetActivity) Host.launch(UserSetActivity.class);
        assertTrue(shows(set, R.id.info_bind_parentcode, "绑定师傅领奖励"));
        assertTrue(shows(set, R.id.info_mobile, "绑定手机号"));

        // Gives the user a master and then opens a new screen, because the first one keeps the old
        // values.
        Backend.get().setParent(uuid, master);
        set = (UserSetActivity) Host.launch(UserSetActivity.class);
        assertTrue(shows(set, R.id.info_bind_parentcode, "60000"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.info_bind_parentcode).getVisibility());
    }

    @Test
    public void aMasterWithoutMasterSeesNoMasterRow() throws Exception {
        String master = loggedIn("师傅");
        String uuid = loggedIn("小明");
        Backend.get().setParent(uuid, master);
        // Logs in as the master again, and the master has no master of his own.
        loggedIn("师傅");
        UserSetActivity set = (UserSetActivity) Host.launch(UserSetActivity.class);
        assertTrue(Host.pump(() -> set.findViewById(R.id.info_bind_parentcode).getVisibility() == View.GONE, 10000));
    }
}
