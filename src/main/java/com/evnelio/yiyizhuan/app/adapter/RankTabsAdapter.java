/*
 * Feeds a ViewPager one fragment per page from a caller's list; the page count is the list size.
 */
package com.evnelio.yiyizhuan.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page a fragment, in list order.
 */
public class RankTabsAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so later edits to the list change what getItem and getCount
     * return.
     */
    private final List<? extends Fragment> fragments;

    public RankTabsAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so
        // the list's own instance is the one shown.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
