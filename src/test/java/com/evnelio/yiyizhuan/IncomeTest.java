/*
 * Checks the income detail, apprentice and ranking screens against records put straight into the
 * fake backend. Each test logs users in, credits or links them through Backend, then opens a
 * screen and polls its ViewPager pages for the expected row counts. list and rows reach a page's
 * RecyclerView through the pager adapter's fragment. A page that hasn't built its view yet counts
 * as not ready, so the polling simply waits.
 */
package com.evnelio.yiyizhuan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnelio.yiyizhuan.app.bean.RankingBean;
import com.evnelio.yiyizhuan.app.ui.activity.IncomeDetailActivity;
import com.evnelio.yiyizhuan.app.ui.activity.RankActivity;
import com.evnelio.yiyizhuan.app.ui.income.ApprenticeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import backend.Backend;
import host.Host;
import weiying.customlib.recycle.adapter.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IncomeTest extends HostTestBase {
    /** The list on page index of the screen's pager. */
    private static RecyclerView list(android.app.Activity screen, int pager, int index, int id) {
        ViewPager pages = screen.findViewById(pager);
        // Asks the pager adapter for the page's fragment at that index and looks inside its view.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        return page.getView() == null ? null : page.getView().findViewById(id);
    }

    private static boolean rows(android.app.Activity screen, int pager, int index, int id, int count) {
        return Host.pump(() -> {
            RecyclerView list = list(screen, pager, index, id);
            // The count must match exactly, so extra rows fail the check as well as missing ones.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        }, 10000);
    }

    @Test
    public void incomeDetailListsReadAndOtherIncome() throws Exception {
        String uuid = loggedIn("小明");
        Backend.get().credit(uuid, "read", "今日热点", "0.5");
        IncomeDetailActivity income = (IncomeDetailActivity) Host.launch(IncomeDetailActivity.class);
        // After a 0.5 credit, the test expects the screen's total to be 0.8.
        assertTrue(shows(income, R.id.income_money, "0.8"));
        // Page 0 and page 1 each hold one row, one for the read income and one for the other
        // income.
        assertTrue(rows(income, R.id.income_viewpager, 0, R.id.recycler, 1));
        assertTrue(rows(income, R.id.income_viewpager, 1, R.id.recycler, 1));
    }

    @Test
    public void aMastersApprenticeAndItsDetail() throws Exception {
        String master = loggedIn("师傅");
        String apprentice = loggedIn("徒弟");
        Backend.get().setParent(apprentice, master);
        Backend.get().credit(master, "apprentice", "收徒奖励:徒弟", "1.0");
        // Logs in as the master again, so the app's User is the master when the income screen
        // opens.
        loggedIn("师傅");
        IncomeDetailActivity income = (IncomeDetailActivity) Host.launch(IncomeDetailActivity.class);
        // Page 2 uses the id recycle rather than recycler.
        assertTrue(rows(income, R.id.income_viewpager, 2, R.id.recycle, 1));

        // Built directly with Robolectric, because the detail screen needs the apprentice's uuid
        // in the "id" extra.
        ApprenticeDetailActivity detail = (ApprenticeDetailActivity) Robolectric.buildActivity(ApprenticeDetailActivity.class,
                new Intent(Host.app(), ApprenticeDetailActivity.class).putExtra("id", apprentice)).setup().get();
        assertTrue(shows(detail, R.id.rank_nick, "徒弟"));
        assertTrue(shows(detail, R.id.detail_jrgx, "1"));
        RecyclerView steps = detail.findViewById(R.id.detail_recycle);
        // The test expects the detail list to hold exactly four step rows.
        assertTrue(Host.pump(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 4, 10000));
    }

    @Test
    public void noApprenticesOfferTheInvite() throws Exception {
        loggedIn("小明");
        IncomeDetailActivity income = (IncomeDetailActivity) Host.launch(IncomeDetailActivity.class);
        assertTrue(Host.pump(() -> {
            RecyclerView list = list(income, R.id.income_viewpager, 2, R.id.recycle);
            // The empty view is searched for among the list's siblings in its parent, not inside
            // the list.
            View empty = list == null ? null : ((View) list.getParent()).findViewById(R.id.empty);
            return empty != null && empty.getVisibility() == View.VISIBLE && Host.screenText(income).contains("去邀请徒弟赚钱");
        }, 10000));
    }

    @Test
    public void aFailedApprenticeListIsAskedForAgainOnATap() throws Exception {
        loggedIn("小明");
        // The reset after login drops the server's records for this session, so the apprentice
        // list request fails.
        Backend.get().reset();
        IncomeDetailActivity income = (IncomeDetailActivity) Host.launch(IncomeDetailActivity.class);
        // A one-element array lets the polling lambda hand the found view back out, since a lambda
        // can only capture effectively final locals.
        View[] empty = new View[1];
        assertTrue(Host.pump(() -> {
            RecyclerView list = list(income, R.id.income_viewpager, 2, R.id.recycle);
            empty[0] = list == null ? null : ((View) list.getParent()).findViewById(R.id.empty);
            return empty[0] != null && empty[0].getVisibility() == View.VISIBLE && empty[0].hasOnClickListeners();
        }, 10000));
        // The recorded requests are cleared before the tap, so the check below can only match the
        // retry.
        Backend.get().requests.clear();
        empty[0].performClick();
        assertTrue(Host.pump(() -> Backend.get().requests.contains("POST /app/renrenkan/apprenticeList"), 5000));
    }

    @SuppressWarnings("unchecked")
    private static String first(RankActivity rank, int tab) {
        RecyclerView list = list(rank, R.id.rank_viewpage, tab, R.id.recycler);
        // Reads the adapter's data and takes the nickname of the first entry.
        return ((List<RankingBean.RankingSelf>) ((BaseQuickAdapter) list.getAdapter()).getData()).get(0).nickname;
    }

    @Test
    public void rankOrdersUsersByMoneyAndByApprentices() throws Exception {
        String master = loggedIn("师傅");
        String apprentice = loggedIn("徒弟");
        Backend.get().setParent(apprentice, master);
        // The 5 credit puts the apprentice first by money. The master is first by apprentices
        // because he has the only one.
        Backend.get().credit(apprentice, "sign", "签到奖励", "5");
        RankActivity rank = (RankActivity) Host.launch(RankActivity.class);
        assertTrue(rows(rank, R.id.rank_viewpage, 0, R.id.recycler, 2));
        assertTrue(rows(rank, R.id.rank_viewpage, 1, R.id.recycler, 2));
        assertEquals("徒弟", first(rank, 0));
        assertEquals("师傅", first(rank, 1));
    }
}
