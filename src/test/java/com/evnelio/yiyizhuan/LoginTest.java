/*
 * Checks WeChat login, logout and the two ways a WeChat answer can fail, against the fake backend
 * and WeChat. Its @Before runs after HostTestBase's freshInstall, so device and WeChat setup
 * happen on the reset state. The failure tests press the login button and then answer the
 * WXEntryActivity directly with an error code.
 */
package com.evnelio.yiyizhuan;

import android.content.Intent;

import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SettingActivity;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import host.Host;
import host.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends HostTestBase {
    @Before
    public void phone() throws Exception {
        Host.phone();
        WeChat.install();
    }

    @Test
    public void weChatLoginMakesTheServersUserAndLoadsTheirSettings() {
        LoginActivity login = (LoginActivity) Host.launch(LoginActivity.class);
        assertTrue(WeChat.logIn(login, "小明"));
        assertEquals(Backend.get().uuidOf("小明"), User.get().getUid());
        assertEquals("小明", User.get().getNickName());
        // Login must also load the app-wide settings, and the recorded request shows they came
        // from the server.
        assertNotNull(User.get().getAllApp());
        assertTrue(Backend.get().requests.contains("POST /app/renrenkan/allApp"));
    }

    @Test
    public void logoutForgetsTheUserAndReopensLogin() {
        assertTrue(WeChat.logIn(Host.launch(LoginActivity.class), "小红"));
        SettingActivity settings = (SettingActivity) Host.launch(SettingActivity.class);
        // A null View is passed because the handler is called directly instead of through a click.
        settings.exitApp(null);
        LoginActivity again = Host.follow(LoginActivity.class, 3000);
        assertNotNull(again);
        // The reopened login screen carries the "exit" extra set to true.
        assertTrue(again.getIntent().getBooleanExtra("exit", false));
        assertFalse(User.get().isLogin());
        assertEquals("", User.get().getUid());
    }

    @Test
    public void aRefusedAuthorisationSaysSoAndFreesTheLoginScreen() {
        LoginActivity login = (LoginActivity) Host.launch(LoginActivity.class);
        login.findViewById(R.id.login).performClick();
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 3000);
        // A null code together with the denied error code is the refusal WeChat sends back.
        WeChat.answerLogin(entry, null, BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertTrue(Host.pump(() -> "拒绝授权".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(entry.isFinishing());
        // The loading dialog opened by the login press must be dismissed as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(User.get().isLogin());
    }

    @Test
    public void aCodeTheServerRefusesLeavesTheUserLoggedOut() {
        LoginActivity login = (LoginActivity) Host.launch(LoginActivity.class);
        login.findViewById(R.id.login).performClick();
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 3000);
        // Here WeChat reports success but sends a null code, so the server refuses it and no user
        // is stored.
        WeChat.answerLogin(entry, null, BaseResp.ErrCode.ERR_OK);
        // The wait is for any toast, and the next line then checks its exact text.
        assertTrue(Host.pump(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("微信授权已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(User.get().isLogin());
    }
}
