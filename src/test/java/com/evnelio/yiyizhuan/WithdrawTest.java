package com.evnelio.yiyizhuan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.evnelio.yiyizhuan.app.ui.activity.ChatActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianAcivity;
import com.evnelio.yiyizhuan.app.ui.activity.tixian.TiXianRecordActivity;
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
        grid.performItemClick(grid.getAdapter().getView(amount, null, grid), amount, amount);
        tixian.findViewById(R.id.tixian_submit).performClick();
        return tixian;
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheRecords() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        Backend.get().credit(uuid, "sign", "签到奖励", "20");
        pick("20.3", 2);
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof TiXianSucDialog, 10000));
        assertEquals("10.3", Backend.get().moneyOf(uuid));

        TiXianRecordActivity records = (TiXianRecordActivity) Host.launch(TiXianRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recycle);
        assertTrue(Host.pump(() -> list.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void moreThanTheBalanceIsRefusedBeforeAsking() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        pick("0.3", 2);
        assertTrue(Host.pump(() -> "账户余额不足!".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(Backend.get().requests.contains("POST /app/renrenkan/goApply"));
    }

    @Test
    public void anAmountThatNeedsTheAccountFollowedOpensItsPage() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().setMobile(uuid, "13800000000");
        pick("0.3", 0);
        ChatActivity chat = Host.follow(ChatActivity.class, 10000);
        assertNotNull(chat);
        assertTrue(shows(chat, R.id.publicnum, "易易赚服务号"));
        assertEquals("0.3", Backend.get().moneyOf(uuid));
    }

    @Test
    public void withoutAMobileTheUserIsSentToBindOne() throws Exception {
        loggedIn("小明");
        pick("0.3", 1);
        assertNotNull(Host.follow(BindMobileActivity.class, 3000));
    }

    @Test
    public void noRecordsShowTheEmptyText() throws Exception {
        loggedIn("小明");
        TiXianRecordActivity records = (TiXianRecordActivity) Host.launch(TiXianRecordActivity.class);
        assertTrue(Host.pump(() -> records.findViewById(R.id.record_recycle).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty).getVisibility());
        assertTrue(Host.screenText(records).contains("暂无提现记录"));
    }
}
