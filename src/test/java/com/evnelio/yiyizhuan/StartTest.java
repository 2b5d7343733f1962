/*
 * Checks the path from the splash screen to the main screen under several start conditions. A
 * first run must show the agreement dialog, record the agreement in User, fetch the app
 * configuration and then, with no login, offer the login prompt. A user who already agreed skips
 * the agreement. A missing configuration or refused permissions must still end on MainActivity.
 * Tests that change Backend.get() data put it back in a finally block so the change cannot leak
 * into other tests reading the same data.
 */
package com.evnelio.yiyizhuan;

import android.content.pm.PackageManager;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;
import com.evnelio.yiyizhuan.app.ui.dialog.NoLoginDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.PermissionDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.SplashXieYiDialog;
import com.evnelio.yiyizhuan.app.permission.PermissionTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends HostTestBase {
    @Test
    public void firstRunAgreesThenReachesMainWithTheLoginPrompt() throws Exception {
        Host.phone();
        Host.launch(SplashActivity.class);
        Host.settle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashXieYiDialog);
        assertTrue(Host.tapOnDialog(R.id.dlg_splash_agree));
        // Agreeing must store a nonzero value; zero is what this check treats as not yet agreed.
        assertNotEquals(0, User.get().getXieyi());

        MainActivity main = Host.follow(MainActivity.class, 20000);
        assertNotNull(main);
        // The request log proves the configuration was asked for on the way to the main screen.
        assertTrue(Backend.get().requests.contains("GET /config/appcfg.json"));
        Host.settle(600);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoLoginDialog);
        assertTrue(Host.tapOnDialog(R.id.nologin_iv));
        assertNotNull(Host.follow(LoginActivity.class, 3000));
    }

    @Test
    public void anAgreedUserIsNotAskedAgain() throws Exception {
        Host.phone();
        User.get().setXieyi();
        Host.launch(SplashActivity.class);
        assertNotNull(Host.follow(MainActivity.class, 20000));
        // Every dialog shown during the run is checked, not only the last one, since the agreement
        // dialog could have appeared and been closed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            assertTrue(!(dialog instanceof SplashXieYiDialog));
    }

    @Test
    public void aFailedConfigRequestStillReachesMain() throws Exception {
        Host.phone();
        User.get().setXieyi();
        // Taking out the "config" entry makes the configuration request fail; the removed element
        // is kept so finally can put back the same object.
        com.google.gson.JsonElement config = Backend.get().data().remove("config");
        try {
            Host.launch(SplashActivity.class);
            assertNotNull(Host.follow(MainActivity.class, 20000));
        } finally {
            Backend.get().data().add("config", config);
        }
    }

    @Test
    public void refusedPermissionsOpenTheGuideAndLaterGoesOn() {
        User.get().setXieyi();
        SplashActivity splash = (SplashActivity) Host.launch(SplashActivity.class);
        // Builds the answer Android would deliver after a refusal: every storage permission marked
        // PERMISSION_DENIED under request code 200, passed directly to the activity's callback.
        String[] asked = PermissionTool.PERMISSIONS_STORAGE;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(200, asked, denied);
        Host.settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        // The guide's later button must let the start go on to the main screen despite the
        // refusal.
        assertTrue(Host.tapOnDialog(R.id.per_guide_shaohou));
        assertNotNull(Host.follow(MainActivity.class, 20000));
    }
}
