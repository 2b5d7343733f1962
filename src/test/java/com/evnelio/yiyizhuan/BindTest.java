/*
 * Checks that binding a mobile number and binding a master by invite code change the backend's
 * records. The tests drive the real screens through their views and poll the fake backend.
 * askSmsCode has the backend draw a captcha and issue an SMS code, so the later steps can read the
 * exact codes the server holds.
 */
package com.evnelio.yiyizhuan;

import android.widget.EditText;

import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.BindFriendActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.BindMobileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BindTest extends HostTestBase {
    /** Types the mobile and the captcha the server drew, and asks for the SMS code. */
    private static BindMobileActivity askSmsCode(String uuid) {
        BindMobileActivity bind = (BindMobileActivity) Host.launch(BindMobileActivity.class);
        // Waits until the backend has drawn a captcha for this user, because the screen asks for
        // one as it opens.
        assertTrue(Host.pump(() -> Backend.get().captchaOf(uuid) != null, 10000));
        ((EditText) bind.findViewById(R.id.bind_mobile_et)).setText("13900001111");
        ((EditText) bind.findViewById(R.id.bind_imgcode_et)).setText(Backend.get().captchaOf(uuid));
        bind.findViewById(R.id.bind_smscode_tv).performClick();
        // The SMS code only exists once the backend has accepted the mobile and captcha, so a
        // wrong captcha would make this wait fail.
        assertTrue(Host.pump(() -> Backend.get().smsCodeOf(uuid) != null, 10000));
        return bind;
    }

    @Test
    public void aMobileBindsWithTheCodesTheServerIssued() throws Exception {
        String uuid = loggedIn("小明");
        BindMobileActivity bind = askSmsCode(uuid);
        ((EditText) bind.findViewById(R.id.bind_smscode_et)).setText(Backend.get().smsCodeOf(uuid));
        bind.findViewById(R.id.bind_submit).performClick();
        assertTrue(Host.pump(() -> "13900001111".equals(Backend.get().mobileOf(uuid)), 10000));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String uuid = loggedIn("小明");
        BindMobileActivity bind = askSmsCode(uuid);
        ((EditText) bind.findViewById(R.id.bind_smscode_et)).setText("000000");
        bind.findViewById(R.id.bind_submit).performClick();
        assertTrue(Host.pump(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused submit must leave the backend's mobile empty, not just show the toast.
        assertEquals("", Backend.get().mobileOf(uuid));
    }

    /**
     * Opens the bind-friend screen, enters the invite code and submits it, without waiting for the
     * outcome.
     */
    private static void invite(String code) {
        BindFriendActivity bind = (BindFriendActivity) Host.launch(BindFriendActivity.class);
        ((EditText) bind.findViewById(R.id.bind_friend_et)).setText(code);
        bind.findViewById(R.id.bind_friend_submit).performClick();
    }

    @Test
    public void aSecondUserBecomesTheFirstUsersApprentice() throws Exception {
        String master = loggedIn("师傅");
        // The invite code is read while the first user is still the app's logged-in user, before
        // the second login replaces them.
        String code = User.get().getUserInviteCode();
        String uuid = loggedIn("徒弟");
        invite(code);
        assertTrue(Host.pump(() -> master.equals(Backend.get().parentOf(uuid)), 10000));
        // Also waits for the app's own User to pick up the master's code, not only the backend.
        assertTrue(Host.pump(() -> code.equals(User.get().getUserPinviteCode()), 3000));
        // The test requires the apprentice's balance to be exactly 1.3 right after the binding.
        assertEquals("1.3", Backend.get().moneyOf(uuid));
    }

    @Test
    public void unknownAndOwnInviteCodesAreRefused() throws Exception {
        loggedIn("小明");
        invite("999999");
        assertTrue(Host.pump(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The current user's own code comes second, after the unknown code's toast has been seen.
        invite(User.get().getUserInviteCode());
        assertTrue(Host.pump(() -> "不能绑定自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
