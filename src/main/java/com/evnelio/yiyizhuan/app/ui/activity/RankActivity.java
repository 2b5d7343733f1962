/*
 * Shows the current user's nickname, round avatar, total income and apprentice total above a
 * two-tab pager of ranking lists. initView binds the views, and initData fills the profile from
 * User, builds the tabs, then requests the header data that fills the totals. Both tabs use
 * RankingListFragment, created with "money" or "apprentice", and are joined to a MagicIndicator
 * title strip whose line indicator is drawn transparent, so only the title colours show which tab
 * is selected.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.RankTabsAdapter;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.IncomeHeadData;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.RankingListFragment;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import weiying.customlib.widget.WZViewPager;

/***
 * Ranking list
 */
public class RankActivity extends BaseToolBarActivity {
    private TextView rank_leiji_income;
    private TextView rank_leiji_apprentice;
    private TextView rank_nick;
    private ImageView rank_avator;
    private MagicIndicator rank_indicator;
    private WZViewPager rank_viewpage;
    /**
     * Titles in page order; the first matches the "money" fragment and the second the "apprentice"
     * fragment added in initTab.
     */
    private String[] tabs = {"收益榜", "收徒榜"};
    private RankTabsAdapter adapter;

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText(getText(R.string.rank_title));
        rank_leiji_income = findViewById(R.id.rank_leiji_income);
        rank_leiji_apprentice = findViewById(R.id.rank_leiji_apprentice);
        rank_nick = findViewById(R.id.rank_nick);
        rank_avator = findViewById(R.id.rank_avator);
        rank_indicator = findViewById(R.id.rank_indicator);
        rank_viewpage = findViewById(R.id.rank_viewpage);
    }

    @Override
    public void initData() {
        // Name and avatar come from the locally stored User, so they show before any network
        // response.
        rank_nick.setText(User.get().getNickName());
        Glide.with(mContext)
                .load(User.get().getHeadImg())
                .placeholder(R.mipmap.applogo).error(R.mipmap.applogo)
                .transform(new GlideCircleTransform(BaseApp.getInstance())).into(rank_avator);

        initTab();

        // The same header request as the income detail screen; only total money and total
        // apprentices are shown here.
        CustomHttpReq.incomeListHeadData(new BaseHttpCall.IncomeHeadDataCall() {
            @Override
            public void data(IncomeHeadData.HeaderData data) {
                rank_leiji_income.setText(FontUtils.getMoney(data.total_money));
                rank_leiji_apprentice.setText(data.totalApprentice);
            }
        });
    }

    /**
     * Builds the two ranking fragments, sets them on the pager, and connects a tab strip whose
     * titles switch pages when tapped.
     */
    private void initTab() {
        List<RankingListFragment> fragments = new ArrayList<>();
        fragments.add(RankingListFragment.instance("money"));
        fragments.add(RankingListFragment.instance("apprentice"));
        // The adapter is also kept in a field.
        rank_viewpage.setAdapter(adapter = new RankTabsAdapter(getSupportFragmentManager(), fragments));
        CommonNavigator commonNavigatorColumn = new CommonNavigator(this);
        commonNavigatorColumn.setScrollPivotX(0.15f);
        // With adjust mode and a weight of 1 per title, the two tabs split the strip width evenly.
        commonNavigatorColumn.setAdjustMode(true);
        commonNavigatorColumn.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(tabs[index]);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.black_99));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.black_20));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches the page and updates the indicator directly, as the income
                        // detail screen does.
                        rank_viewpage.setCurrentItem(index);
                        rank_indicator.onPageSelected(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setMode(1);
                indicator.setLineHeight(Tools.dip2px(BaseApp.getInstance(), 2));
                // The indicator line is still drawn but in a transparent colour, so it is
                // invisible and the selected tab is marked only by its title colour.
                indicator.setColors(Color.TRANSPARENT);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                return 1;
            }

        });
        rank_indicator.setNavigator(commonNavigatorColumn);
        // Pager swipes are forwarded to the indicator so the title colours follow the visible
        // page.
        ViewPagerHelper.bind(rank_indicator, rank_viewpage);
        rank_viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int layoutResId() {
        // No intent extras are read, so the screen always opens on the first tab.
        return R.layout.activity_rank;
    }
}
