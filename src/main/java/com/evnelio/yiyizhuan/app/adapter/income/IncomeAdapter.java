/*
 * Adds nothing to RankTabsAdapter: the income screens page through their fragment list exactly as
 * the rank tabs do, one fragment per page in list order.
 */
package com.evnelio.yiyizhuan.app.adapter.income;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evnelio.yiyizhuan.app.adapter.RankTabsAdapter;

import java.util.List;

/**
 * The income pages: the same pager adapter as RankTabsAdapter.
 */
public class IncomeAdapter extends RankTabsAdapter {
    public IncomeAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
