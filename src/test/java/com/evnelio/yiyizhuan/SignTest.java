/*
 * Drives the sign-in screen of a logged-in user under Robolectric and checks both the screen and
 * the fake backend's balance. Each test launches SignActivity, waits for the button's first label
 * and clicks it. It then reads the dialog that the click leaves as the latest one. The helper
 * articles() always looks inside that latest dialog, so it only means something once the sign
 * dialog is up.
 */
package com.evnelio.yiyizhuan;

import android.widget.GridView;

import com.evnelio.yiyizhuan.app.ui.activity.SignActivity;
import com.evnelio.yiyizhuan.app.ui.dialog.V2SignDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignTest extends HostTestBase {
    /**
     * Finds the article grid in whatever dialog Robolectric recorded last, so any later dialog
     * would take the sign dialog's place here.
     */
    private static GridView articles() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.sign_lv);
    }

    @Test
    public void signingPaysTheDaysRewardAndShowsArticles() throws Exception {
        String uuid = loggedIn("小明");
        String before = Backend.get().moneyOf(uuid);
        SignActivity sign = (SignActivity) Host.launch(SignActivity.class);
        assertTrue(shows(sign, R.id.sign_btn, "马上签到"));
        sign.findViewById(R.id.sign_btn).performClick();
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof V2SignDialog, 10000));
        assertEquals(3, articles().getAdapter().getCount());
        assertTrue(shows(sign, R.id.sign_btn, "分享赚更多"));
        // The day's reward is 0.1, and BigDecimal keeps the sum exact: a balance of "0.3" must
        // come back as the plain text "0.4".
        assertEquals(new java.math.BigDecimal(before).add(new java.math.BigDecimal("0.1")).toPlainString(), Backend.get().moneyOf(uuid));
    }

    @Test
    public void aSecondSignTheSameDayIsRefused() throws Exception {
        String uuid = loggedIn("小明");
        SignActivity sign = (SignActivity) Host.launch(SignActivity.class);
        assertTrue(shows(sign, R.id.sign_btn, "马上签到"));
        sign.findViewById(R.id.sign_btn).performClick();
        assertTrue(shows(sign, R.id.sign_btn, "分享赚更多"));
        // The balance is recorded after the first sign, so the second click must leave it exactly
        // unchanged.
        String after = Backend.get().moneyOf(uuid);
        // The sign dialog is dismissed first so that the isShowing check below refers to the
        // dialog the second click produces.
        ShadowDialog.getLatestDialog().dismiss();
        sign.findViewById(R.id.sign_btn).performClick();
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(after, Backend.get().moneyOf(uuid));
    }

    @Test
    public void anotherBatchReplacesTheArticles() throws Exception {
        loggedIn("小明");
        SignActivity sign = (SignActivity) Host.launch(SignActivity.class);
        assertTrue(shows(sign, R.id.sign_btn, "马上签到"));
        sign.findViewById(R.id.sign_btn).performClick();
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof V2SignDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_random).performClick();
        // A new batch has four entries instead of three, so the count tells the replacement apart
        // from the first batch.
        assertTrue(Host.pump(() -> articles().getAdapter().getCount() == 4, 10000));
    }
}
