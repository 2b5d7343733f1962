/*
 * Checks the withdraw screen, its refusals and the records list against the fake backend. Each
 * test logs in a user whose balance shows as 0.3, and may set a mobile number and credit money.
 * pick() then opens TiXianAcivity, waits for the balance text, clicks a grid cell by position and
 * submits. Results are read from the backend's balance and request log, from the dialog or toast
 * that follows, and from TiXianRecordActivity opened afterwards.
 */
package com.evnelio.yiyizhuan;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnelio.yiyizhuan.app.ui.activity.ChatActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianAcivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianRecordActivity;
import com.evnelio.yiyizhuan.app.ui.dialog.NotThroughDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.TiXianSucDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends HostTestBase {
    /** Opens the withdraw screen once the balance shows and picks the amount at that place. */
    private static TiXianAcivity pick(String balance, int amount) {
        TiXianAcivity tixian = (TiXianAcivity) Host.launch(TiXianAcivity.class);
        assertTrue(shows(tixian, R.id.tixian_money, balance));
        GridView grid = tixian.findViewById(R.id.tiixan_grid);
        // The integer is a grid position, not a sum; the cell view comes from the adapter so the
        // click carries a real item view for that position.
        grid.performItemClick(grid.getAdapter().getView(amount, null, grid), amount, amount);
        tixian.findViewById(R.id.tixian_submit).performClick();
        return tixian;
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheRecords() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        Backend.get().credit(uuid, "sign", "签到奖励", "20");
        // Crediting 20 lifts 0.3 to 20.3; position 2 then takes 10, leaving 10.3.
        pick("20.3", 2);
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof TiXianSucDialog, 10000));
        assertEquals("10.3", Backend.get().moneyOf(uuid));

        TiXianRecordActivity records = (TiXianRecordActivity) Host.launch(TiXianRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recycle);
        assertTrue(Host.pump(() -> list.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void pastTheDailyCountAWithdrawalIsRefusedAndTheRecordTellsWhy() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        Backend.get().credit(uuid, "sign", "签到奖励", "20");
        // Position 1 takes 1, so 20.3 becomes 19.3 on the first try. The second try goes past the
        // daily count: both applications reach goApply, yet the balance stays 19.3.
        pick("20.3", 1);
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof TiXianSucDialog, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        pick("19.3", 1);
        assertTrue(Host.pump(() -> Backend.get().requests.stream().filter(r -> r.endsWith("goApply")).count() == 2, 10000));
        assertEquals("19.3", Backend.get().moneyOf(uuid));

        TiXianRecordActivity records = (TiXianRecordActivity) Host.launch(TiXianRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recycle);
        // The row view at position 0 must be laid out before its button can be read and touched.
        assertTrue(Host.pump(() -> list.getAdapter().getItemCount() == 2 && list.getLayoutManager().findViewByPosition(0) != null, 10000));
        View what = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.record_what);
        assertEquals(View.VISIBLE, what.getVisibility());
        int[] rv = new int[2], at = new int[2];
        list.getLocationOnScreen(rv);
        what.getLocationOnScreen(at);
        // Coordinates are relative to the RecyclerView: the button's screen position minus the
        // list's, plus half its size. The down and up events 10 ms apart land on its centre and
        // pass through the list's own touch dispatch.
        float x = at[0] - rv[0] + what.getWidth() / 2f, y = at[1] - rv[1] + what.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof NotThroughDialog, 5000));
        // The reason shown must be the remark from the backend's withdraw review data.
        assertEquals(Backend.get().data().getAsJsonObject("withdraw").getAsJsonObject("review").get("remark").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yuanyin)).getText().toString());
    }

    @Test
    public void moreThanTheBalanceIsRefusedBeforeAsking() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        // Position 2 is more than the 0.3 balance, so a toast refuses it and no goApply request is
        // sent.
        pick("0.3", 2);
        assertTrue(Host.pump(() -> "账户余额不足!".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(Backend.get().requests.contains("POST /app/renrenkan/goApply"));
    }

    @Test
    public void anAmountThatNeedsTheAccountFollowedOpensItsPage() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        // Position 0 needs the account followed: submitting opens the chat page for it, and the
        // balance does not move.
        pick("0.3", 0);
        ChatActivity chat = Host.follow(ChatActivity.class, 10000);
        assertNotNull(chat);
        assertTrue(shows(chat, R.id.publicnum, "易易赚服务号"));
        assertEquals("0.3", Backend.get().moneyOf(uuid));
    }

    @Test
    public void withoutAMobileTheUserIsSentToBindOne() throws Exception {
        loggedIn("小明");
        // Without setMobile, submitting leads to BindMobileActivity.
        pick("0.3", 1);
        assertNotNull(Host.follow(BindMobileActivity.class, 3000));
    }

    @Test
    public void noRecordsShowTheEmptyText() throws Exception {
        loggedIn("小明");
        TiXianRecordActivity records = (TiXianRecordActivity) Host.launch(TiXianRecordActivity.class);
        // With no records, the list is hidden and the empty view with its text is shown.
        assertTrue(Host.pump(() -> records.findViewById(R.id.record_recycle).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty).getVisibility());
        assertTrue(Host.screenText(records).contains("暂无提现记录"));
    }
}
