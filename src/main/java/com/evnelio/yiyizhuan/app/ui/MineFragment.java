/*
 * Shows the signed-in user's personal center: a RecyclerView whose header holds balance, income,
 * apprentice and supervise-value figures, followed by banner, share, top and menu rows built from
 * a MineModel. initView inflates the header and wires its clicks. It then renders a MineModel
 * already held by User, or fetches one with refresh when none is held. Pull-to-refresh and the two
 * registered broadcasts also call refresh, which hands the model to setData; setData rebuilds the
 * rows and then calls headData. headData fetches the income figures in a separate request and
 * fills the header views bound by initHead, and onResume repeats that call.
 */
package com.evnelio.yiyizhuan.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.MoreItem;
import com.evnelio.yiyizhuan.app.adapter.mine.MineBannerItem;
import com.evnelio.yiyizhuan.app.adapter.mine.MineContentAdapter;
import com.evnelio.yiyizhuan.app.adapter.mine.MineLinItem;
import com.evnelio.yiyizhuan.app.adapter.mine.MineShareItem;
import com.evnelio.yiyizhuan.app.adapter.mine.MineTopItem;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseFragment;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.glide.GlideCircleTransform;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.MineModel;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {
    private ImageView mine_avator;
    private TextView mine_yueM;
    private TextView mine_totalM;
    private TextView mine_duchazhiM;
    private TextView mine_standard_tv;
    private TextView mine_rule_tv;
    private TextView mine_invite;
    private TextView mine_pinvite;
    private ImageView mine_set;
    private ImageView mine_ruleflag_iv;
    private ImageView mine_duchazhi_flagM;
    private TextView mine_myapprentice;
    private TextView mine_todaymoney;
    private TextView mine_leijimoney;
    private TextView mine_myapprentice_fencheng;
    private ImageView mine_sign;
    private LinearLayout mine_m1;
    private LinearLayout mine_m2;
    private LinearLayout mine_m3;
    private LinearLayout mine_m4;
    /**
     * Header view inflated in initView; every mine_* view above is looked up inside it by
     * initHead, so it must exist before initHead runs.
     */
    private View head;

    private RecyclerView mine_recycle;
    private SwipeRefreshLayout mine_refresh;
    private MineContentAdapter adapter;
    /**
     * Last MineModel shown, set both from the copy held by User and from each successful fetch.
     */
    private MineModel mineData;
    /**
     * Backing list given to the adapter; setData clears this same list object before re-adding
     * rows.
     */
    private List<MoreItem> data;


    @Override
    public int layoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // onSafeReceive reloads the whole page for either of these actions.
        regBroadcastRecv("act_click_sign_in_update_money", "act_bind_parent_suc");
        mine_recycle = findViewById(R.id.mine_recycle);
        mine_refresh = findViewById(R.id.mine_refresh);

        mine_recycle.setLayoutManager(new LinearLayoutManager(mContext));
        mine_refresh.setColorSchemeColors(ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary));
        data = new ArrayList<>();

        adapter = new MineContentAdapter(data);
        mine_recycle.setAdapter(adapter);
        adapter.setHeaderAndEmpty(true);

        head = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_head, null);
        // initHead must run before setHeaderView and before any setData call, because headData
        // writes into the header views it binds.
        initHead();
        adapter.setHeaderView(head);

        MineModel model = User.get().getMineData();
        mineData = model;
        // A model already held by User is drawn at once with the full rebuild path; only when it
        // is null does the page wait for a network fetch.
        if (model != null) {
            setData(false, model);
        } else {
            refresh(false);
        }
        // A manual pull reloads both rows and header, because refresh(false) takes the full
        // rebuild path in setData.
        mine_refresh.setOnRefreshListener(() -> {
            refresh(false);
        });
    }

    private void initHead() {
        mine_avator = head.findViewById(R.id.mine_avator);


        mine_yueM = head.findViewById(R.id.mine_yueM);
        mine_totalM = head.findViewById(R.id.mine_totalM);
        mine_duchazhiM = head.findViewById(R.id.mine_duchazhiM);
        mine_standard_tv = head.findViewById(R.id.mine_standard_tv);
        mine_rule_tv = head.findViewById(R.id.mine_rule_tv);
        mine_invite = head.findViewById(R.id.mine_invite);
        mine_pinvite = head.findViewById(R.id.mine_pinvite);
        mine_set = head.findViewById(R.id.mine_set);
        mine_ruleflag_iv = head.findViewById(R.id.mine_ruleflag_iv);
        mine_duchazhi_flagM = head.findViewById(R.id.mine_duchazhi_flagM);
        mine_myapprentice = head.findViewById(R.id.mine_myapprentice);
        mine_todaymoney = head.findViewById(R.id.mine_todaymoney);
        mine_leijimoney = head.findViewById(R.id.mine_leijimoney);
        mine_myapprentice_fencheng = head.findViewById(R.id.mine_myapprentice_fencheng);
        mine_sign = head.findViewById(R.id.mine_sign);

        mine_m1 = head.findViewById(R.id.mine_m1);
        mine_m2 = head.findViewById(R.id.mine_m2);
        mine_m3 = head.findViewById(R.id.mine_m3);
        mine_m4 = head.findViewById(R.id.mine_m4);
        mine_m1.setOnClickListener(this);
        mine_m2.setOnClickListener(this);
        mine_m3.setOnClickListener(this);
        mine_m4.setOnClickListener(this);


        // 头像
        Glide.with(mContext)
                .load(User.get().getHeadImg())
                .transform(new GlideCircleTransform(mContext))
                .into(mine_avator);
        // Placeholder zeros stay until a headData response overwrites them with the formatted
        // amounts.
        mine_yueM.setText("余额:" + 0 + "元");

        mine_totalM.setText("总收入:" + 0 + "元");

        // 邀请ID，点击复制
        TextSpannable.create()
                .append(new TextSpannable.Builder()
                        .text("复制ID：")
                        .click((widget, text) -> {
                            // Both spans copy the same invite code, so tapping either the label or
                            // the number works; the code is read from User at click time, not when
                            // the span is built.
                            Tools.copyString(User.get().getUserInviteCode(), BaseApp.getInstance());
                            Tools.showToastCenter("复制成功", Gravity.CENTER);
                        }))
                .append(new TextSpannable.Builder()
                        .text("" + User.get().getUserInviteCode())
                        .underLine()
                        .click((widget, text) -> {
                            Tools.copyString(User.get().getUserInviteCode(), BaseApp.getInstance());
                            Tools.showToastCenter("复制成功", Gravity.CENTER);
                        }))
                .into(mine_invite);
        // With no master code stored, myData is requested and User is read again in its callback,
        // showing "无" if the code is still empty then.
        if (TextUtils.isEmpty(User.get().getUserPinviteCode())) {
            CustomHttpReq.myData(bean -> {
                mine_pinvite.setText("师傅ID：" + (TextUtils.isEmpty(User.get().getUserPinviteCode()) ? "无" : User.get().getUserPinviteCode()));
            });
        } else {
            mine_pinvite.setText("师傅ID：" + User.get().getUserPinviteCode());
        }


        // 设置
        View.OnClickListener setListener = view -> {
            H5UrlJumpHelper.jumpTo("renrenkan://userset");
        };
        mine_set.setOnClickListener(setListener);
        mine_avator.setOnClickListener(setListener);
    }

    @Override
    public void initData() {

    }

    /**
     * isRefresh is passed through to setData: false rebuilds every list row, true updates only the
     * header. Both callbacks stop the pull-to-refresh spinner, and a failure leaves the current
     * rows and mineData as they were.
     */
    public void refresh(boolean isRefresh) {
        CustomHttpReq.mineData(new BaseHttpCall.MineCenterCall() {
            @Override
            public void mineCenter(MineModel model) {
                mineData = model;
                setData(isRefresh, model);
                if (mine_refresh != null)
                    mine_refresh.setRefreshing(false);
            }

            @Override
            public void mineErr(String err) {
                if (mine_refresh != null)
                    mine_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Example: a model with 3 ads, an empty button list and some menus yields a banner row, a top
     * row, then one MineLinItem per menu that CheckHelper.checkMineMenuList(2, ...) returns.
     */
    private void setData(boolean isRefresh, MineModel model) {
        if (!isRefresh) {
            // Clearing and notifying before re-adding keeps repeated loads from stacking duplicate
            // rows.
            if (data != null && data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }

            // getAd() and getButton() must be non-null; an empty list just omits its row.
            if (model.getAd().size() > 0)
                adapter.addData(new MineBannerItem(model.getAd()));

            if (model.getButton().size() > 0)
                adapter.addData(new MineShareItem(model.getButton()));

            // The top row is added on every rebuild, even when the menu list is empty.
            adapter.addData(new MineTopItem(model.getMenu()));

            List<MineModel.MineMenu> menus = CheckHelper.checkMineMenuList(2, model.getMenu());
            for (int i = 0; i < menus.size(); i++)
                adapter.addData(new MineLinItem(menus.get(i)));
        }

        // Runs for both values of isRefresh, so the header is re-requested whenever setData is
        // called.
        headData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Header tiles route in pairs, m1/m2 to income detail and m3/m4 to apprentice income,
        // matching the span clicks headData puts on the same figures.
        switch (view.getId()) {
            case R.id.mine_m1:
            case R.id.mine_m2:// 累计收益and今日收益
                H5UrlJumpHelper.jumpTo("renrenkan://incomeDetail");
                break;

            case R.id.mine_m3:// 我的徒弟and徒弟分成
            case R.id.mine_m4:
                H5UrlJumpHelper.jumpTo("renrenkan://incomeIndex_2");
                break;
        }

    }

    /**
     * 更新个人中心头部的数据
     */
    public void headData() {
        // Each response builds fresh spans and click listeners, so whichever response arrives last
        // decides what the header shows.
        CustomHttpReq.incomeListHeadData(income -> {
            TextSpannable.OnClickSpanListener detailClick = (widget, text) -> {
                H5UrlJumpHelper.jumpTo("renrenkan://incomeDetail");
            };
            TextSpannable.OnClickSpanListener inDetailClick = (widget, text) -> {
                H5UrlJumpHelper.jumpTo("renrenkan://incomeIndex_2");
            };

            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(income.todayIncome))
                            .click(detailClick))
                    .into(mine_todaymoney);
            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(income.total_money))
                            .click(detailClick))
                    .into(mine_leijimoney);
            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder()
                            .text("" + income.totalApprentice)
                            .click(inDetailClick))
                    .into(mine_myapprentice);
            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(income.totalDeduct))
                            .click(inDetailClick))
                    .into(mine_myapprentice_fencheng);

            // Keeps the total held by User in step with the figure just displayed.
            User.get().setTotalMoney(income.total_money);

            // adapter is null-checked because this callback can run while the adapter is unset.
            if (adapter != null)
                adapter.setSmalltitleData(income.todayIncome, income.todayApprentice);

            // 余额、总收入、督查值、规则

            TextSpannable.create().setFont(true)
                    .append(new TextSpannable.Builder()
                            .text("余额：")
                            .textColor(Color.parseColor("#292B32"))
                            .textSize(14))
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(income.remain_money))
                            .textColor(Color.parseColor("#FB4B39"))
                            .textSize(21))
                    .append(new TextSpannable.Builder()
                            .text("元")
                            .textColor(Color.parseColor("#292B32"))
                            .textSize(14))
                    .into(mine_yueM);
            // Total is plain text, unlike the balance above, which uses three spans so that only
            // the amount is large and red.
            mine_totalM.setText("总收入：" + FontUtils.getMoney(income.total_money) + "元");

            // 督查值：
            if (income.suprevise != null) {
                // An empty supervise value is shown as "0"; when suprevise is null this whole
                // block is skipped and the earlier texts and icon stay.
                mine_duchazhiM.setText(TextUtils.isEmpty(income.suprevise.supervise) ? "0" : income.suprevise.supervise);
                mine_duchazhi_flagM.setImageResource(
                        income.suprevise.supervise_flag ? R.mipmap.icon_duchazhi_true :
                                R.mipmap.icon_duchazhi_false);
                // 督查值状态、描述
                mine_standard_tv.setText(income.suprevise.supervise_flag ? "达标" : "未达标");
            }
            // 规则文字
            mine_rule_tv.setText(income.text);
            // 规则图标
            if (income.ruleFlag) {
                mine_ruleflag_iv.setVisibility(View.VISIBLE);
                // The listener is replaced on every response and captures that response, so the
                // dialog shows the latest rule, rendered as HTML.
                mine_ruleflag_iv.setOnClickListener(view -> {
                    new AlertDialog.Builder(mAct).setMessage(Html.fromHtml(income.rule)).show();
                });
            } else {
                // GONE rather than INVISIBLE, so the icon frees its space when there is no rule.
                mine_ruleflag_iv.setVisibility(View.GONE);
            }

            // 签到图标
            mine_sign.setOnClickListener(view -> {
                // The sign icon's listener is set on every response, each time to the same jump.
                H5UrlJumpHelper.jumpTo("renrenkan://tixian_");
            });
        });
        // 师傅ID data
        if (TextUtils.isEmpty(User.get().getUserPinviteCode())) {
            // Repeating the master-code check here lets a header reload pick up a code bound after
            // initHead ran, such as after act_bind_parent_suc.
            CustomHttpReq.myData(bean -> {
                mine_pinvite.setText("师傅ID：" + (TextUtils.isEmpty(User.get().getUserPinviteCode()) ? "无" : User.get().getUserPinviteCode()));
            });
        } else {
            mine_pinvite.setText("师傅ID：" + User.get().getUserPinviteCode());
        }
    }

    @Override
    protected void onSafeReceive(Context context, Intent intent, String action) {
        super.onSafeReceive(context, intent, action);
        // Either action triggers a full rebuild of rows and header rather than a header-only
        // update.
        if (action.equals("act_click_sign_in_update_money") || action.equals("act_bind_parent_suc")) {
            Logger.e("======更新个人中心数据===");
            refresh(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is re-requested on every resume; the list rows are left as they are.
        headData();
    }
}
