/*
 * Shows the signed-in user's income summary above a three-tab pager of reading income, other
 * income and apprentice details. initView binds the views and hides the bottom bar for users who
 * are not apprentices; initData wires the withdraw button, builds the tabs, then requests header
 * data whose callback fills the money and apprentice figures. The opening tab comes from the
 * "index" intent extra, read in layoutResId. The bask-income button only becomes clickable once
 * call() receives an IncomeDetailBean, and its link combines that bean with the total money saved
 * from the header response.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.income.IncomeAdapter;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.IncomeDetailBean;
import com.evnelio.yiyizhuan.app.bean.IncomeHeadData;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.IncomeOtherDetailCall;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.ui.income.ApprenticeIncomeListFragment;
import com.evnelio.yiyizhuan.app.ui.income.ArtReadIncomeFragment;
import com.evnelio.yiyizhuan.app.ui.income.IncomeOtherFragment;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.app.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import weiying.customlib.widget.WZViewPager;

/**
 * Acts as the IncomeOtherDetailCall that initTab hands to the other-income fragment, so details
 * loaded there come back through call().
 */
public class IncomeDetailActivity extends BaseToolBarActivity implements IncomeOtherDetailCall {
    private TextView income_tixian;
    private TextView income_money;//总收益
    private TextView income_todayincome;//今天
    private TextView income_todayapprentice;//今天徒弟
    private TextView income_leijiapprentice;//累计徒弟
    private TextView income_apprenticefencheng;//分成
    private MagicIndicator income_indicator;
    private WZViewPager income_viewpager;
    private CommonNavigator commonNavigator;
    /**
     * Tab titles in page order; they must line up with the fragments added in initTab, and the
     * length also sets the offscreen limit and the bound used to clamp currentIndex.
     */
    private String[] tabs = {"阅读收入", "其他收入", "收徒明细"};
    /**
     * Starting page, taken from the "index" extra with 0 as default.
     */
    private int currentIndex = 0;
    private TextView income_rank;
    private TextView income_baskincome;
    private LinearLayout incomebottom_ll;
    /**
     * Total money from the header response, kept as a string for the bask-income link; it stays
     * null until that response arrives.
     */
    private String lejiMoney;

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText("收入明细");
        income_tixian = findViewById(R.id.income_tixian);
        income_money = findViewById(R.id.income_money);
        income_todayincome = findViewById(R.id.income_todayincome);
        income_todayapprentice = findViewById(R.id.income_todayapprentice);
        income_leijiapprentice = findViewById(R.id.income_leijiapprentice);
        income_apprenticefencheng = findViewById(R.id.income_apprenticefencheng);

        income_indicator = findViewById(R.id.income_indicator);
        income_viewpager = findViewById(R.id.income_viewpager);

        income_rank = findViewById(R.id.income_rank);
        income_baskincome = findViewById(R.id.income_baskincome);

        incomebottom_ll = findViewById(R.id.incomebottom_ll);

        income_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5UrlJumpHelper.jumpTo("renrenkan://rank");
            }
        });

        income_baskincome.setText("晒收入");
        // Checked once here, so a change in apprentice status takes effect only when the screen is
        // recreated.
        incomebottom_ll.setVisibility(CheckHelper.is_apprentice()?View.VISIBLE:View.GONE);
    }

    @Override
    public void initData() {
        income_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5UrlJumpHelper.jumpTo("renrenkan://tixian_");
            }
        });

        // Tabs are built synchronously before the header request, so the pages appear whether or
        // not the request succeeds.
        initTab();

        // The callback updates the header text views; only the fields read below are used.
        CustomHttpReq.incomeListHeadData(new BaseHttpCall.IncomeHeadDataCall() {
            @Override
            public void data(IncomeHeadData.HeaderData data) {
                // Saved before formatting so call() can build the share link from the raw
                // total_money value.
                lejiMoney = data.total_money;
                // Builds one line from three spans at sizes 12, 16 and 12: the balance label with
                // a currency sign, the formatted remaining balance, and the formatted total in
                // brackets after an ideographic space.
                TextSpannable.create()
                        .append(new TextSpannable.Builder().text("余额:\u00A5").textSize(12))
                        .append(new TextSpannable.Builder().text(FontUtils.getMoney(data.remain_money)).textSize(16))
                        .append(new TextSpannable.Builder().text("\u3000(总收入:\u00A5" + FontUtils.getMoney(data.total_money) + ")").textSize(12))
                        .into(income_money);//收入

                TextSpannable.create()
                        .append(new TextSpannable.Builder().text(FontUtils.getMoney(data.todayIncome)).textSize(16).textColor(Color.WHITE))
                        .into(income_todayincome);//今日
                // Concatenating with an empty string turns each field into text, so the
                // CharSequence form of setText is called whatever the field's type.
                income_todayapprentice.setText("" + data.todayApprentice);
                income_leijiapprentice.setText("" + data.totalApprentice);
                income_apprenticefencheng.setText("" + data.totalDeduct);
                // Sets the same label that initView already set.
                income_baskincome.setText("晒收入");
            }
        });
    }

    @Override
    public int layoutResId() {
        // Read here so currentIndex is already set when initData calls initTab.
        currentIndex = getIntent().getIntExtra("index", 0);
        return R.layout.activity_income_detail;
    }

    /**
     * Creates the three page fragments, attaches them to the pager, and joins the pager to a
     * MagicIndicator tab strip with a line indicator.
     */
    private void initTab() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new ArtReadIncomeFragment()); //阅读收入
        // Passing this activity lets the other-income fragment report its IncomeDetailBean through
        // call().
        fragments.add(IncomeOtherFragment.instance(this)); //其他收入
        fragments.add(new ApprenticeIncomeListFragment());
        income_viewpager.setAdapter(new IncomeAdapter(getSupportFragmentManager(), fragments));
        // With three pages and a limit of 3, every fragment stays alive while swiping, so none
        // reloads when revisited.
        income_viewpager.setOffscreenPageLimit(tabs.length);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.15f);
        // Adjust mode with the weight of 1 from getTitleWeight shares the strip width equally
        // among the three titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(tabs[index]);
                // Unselected titles shrink to 80 percent of their size and grow back as they
                // become selected.
                titleView.setMinScale(0.8f);
                titleView.setTextSize(17);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.black_99));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.black_20));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the pager and also tells the indicator of the new index directly.
                        income_viewpager.setCurrentItem(index);
                        income_indicator.onPageSelected(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setMode(2);
                indicator.setLineHeight(Tools.dip2px(BaseApp.getInstance(), 2));
                indicator.setColors(ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                return 1;
            }
        });
        income_indicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the line follows swipes.
        ViewPagerHelper.bind(income_indicator, income_viewpager);
        // Falls back to the first tab when the extra is too large; for example, an index of 5 with
        // three tabs opens tab 0.
        income_viewpager.setCurrentItem(currentIndex >= tabs.length ? 0 : currentIndex);
        income_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    public void call(IncomeDetailBean bean) {
        income_baskincome.setOnClickListener(view ->
                H5UrlJumpHelper.jumpTo("renrenkan://baskIncome_" + lejiMoney + "_" + bean.apprentice_url.key));
    }
}
