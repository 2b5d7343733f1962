/*
 * Shows the withdrawable balance, a grid of withdrawal amounts and the rules, all loaded through
 * the presenter and delivered to tixianSuc. Pressing submit checks that a phone number is bound
 * and that the balance covers the chosen amount, then sends the request; tixianOk handles the
 * reply. The submit button is disabled while a request is in flight. It is enabled again on
 * failure, by the success dialog's button or by back. A bind-phone broadcast updates the stored
 * number so a later tap can go straight on.
 */
package com.evnelio.yiyizhuan.app.ui.activity.tixian;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.adapter.tixian.TiXianItemAdapter;
import com.evnelio.yiyizhuan.app.adapter.tixian.TiXianRulsAdapter;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.bean.TiXianData;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.dialog.TiXianSucDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.TiXianXianZhi;
import com.evnelio.yiyizhuan.app.utils.FontUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.contract.TiXianContract;
import com.evnelio.yiyizhuan.mvp.presenter.TiXianDataPresenterImpl;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.widget.IGridView;

public class TiXianAcivity extends BaseToolBarActivity implements TiXianContract.TiXianDataView {

    private TiXianDataPresenterImpl presenter;
    private TextView tixian_money, tixian_submit;
    private IGridView tiixan_grid, tiixan_grid_rules;
    private TiXianItemAdapter adapter;
    /**
     * Null until the first tixianSuc; it is replaced on every reload and also gets its number
     * updated by onSafeReceive.
     */
    private TiXianData mData;
    private TiXianSucDialog dialog;

    @Override
    public int layoutResId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText(getText(R.string.tixian_title));
        presenter = new TiXianDataPresenterImpl(this);
        // Registers for the broadcast sent after a successful phone bind, which is handled in
        // onSafeReceive.
        regBroadcastRecv("act_bindphone_success");
        tixian_money = findViewById(R.id.tixian_money);
        tixian_submit = findViewById(R.id.tixian_submit);
        tiixan_grid = findViewById(R.id.tiixan_grid);
        tiixan_grid_rules = findViewById(R.id.tiixan_grid_rules);
        tixian_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lijitixian();
            }
        });
        presenter.tixianData();
    }

    @Override
    public void initData() {
        // The adapter exists only after data loads, so taps before then are ignored; otherwise the
        // tapped position becomes the selection that getSelect returns later.
        tiixan_grid.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null)
                adapter.changeIndex(position);
        });
    }

    @Override
    public void msg(String msg) {
    }

    /*立即提现*/
    private void lijitixian() {
        // If data has not loaded or no amount is selected, the tap does nothing.
        if (adapter == null)
            return;
        TiXianData.TiXianMoneyData item = adapter.getSelect();//提现金额
        if (mData == null || item == null)
            return;
        //去绑定手机号，H5地址

        if (!TextUtils.isEmpty(mData.mobile)) {
            // Both amounts are strings parsed as floats. For a balance "5.00" and an amount "10",
            // 10 > 5, so a toast shows and nothing is sent. If either value fails to parse, it is
            // only logged, and the button stays enabled because it is disabled only after parsing.
            try {
                float zHye = Float.parseFloat(mData.remain_money);
                float tiXianMon = Float.parseFloat(item.money);
                if (tiXianMon > zHye) {
                    Tools.showToastCenter("账户余额不足!", Gravity.CENTER);
                    return;
                }
                Logger.e("开始提现------");
                // An amount the server marks as unavailable shows its desc text in a dialog
                // instead of sending a request.
                if (!item.status) {
                    //提现不可用
                    TiXianXianZhi dial = new TiXianXianZhi(this, item.desc);
                    dial.show();
                } else {
                    //提现可用
                    tixian_submit.setClickable(false);
                    tixian_submit.setEnabled(false);
                    // The parsed float is sent back as text, so "10" goes out as "10.0".
                    presenter.tixian(String.valueOf(tiXianMon), 1);
                }
            } catch (NumberFormatException e) {
                Logger.e("金额异常：" + e.getMessage());
            }
        } else {
            // With no bound number, the button stays enabled and the user is sent to the
            // bind-mobile route; the number comes back later through onSafeReceive.
            tixian_submit.setClickable(true);
            tixian_submit.setEnabled(true);
            H5UrlJumpHelper.jumpTo("renrenkan://bindMobile");
        }

    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        if (action.equals("act_bindphone_success")) {
            Logger.e("绑定手机成功,改变状态");
            if (mData != null) {
                // Patching the loaded data lets the next submit pass the mobile check without
                // reloading; if data has not loaded yet, the broadcast is ignored.
                mData.mobile = intent.getStringExtra("mobile");//设置手机号
                User.get().setMobile(mData.mobile);
            }
        }
    }

    @Override
    public void tixianSuc(TiXianData data) {
        mData = data;
        // A new adapter is built on each load, so the selection on the previous adapter is
        // dropped, for example after the reload that follows a successful withdrawal.
        adapter = new TiXianItemAdapter(data.getMoneyData());
        tiixan_grid.setAdapter(adapter);
        // The balance renders as a large formatted amount followed by a smaller "元" unit, both in
        // white.
        TextSpannable.Builder money = new TextSpannable.Builder().textSize(64).text(FontUtils.getMoney(data.remain_money)).textColor(Color.WHITE);
        TextSpannable.Builder unit = new TextSpannable.Builder().textSize(15).text("元").textColor(Color.WHITE);

        TextSpannable.create().setFont(true).append(money).append(unit).into(tixian_money);
        TiXianRulsAdapter tiXianRulsAdapter = new TiXianRulsAdapter(data.getExplain());
        tiixan_grid_rules.setAdapter(tiXianRulsAdapter);
    }

    @Override
    public void tixianOk(boolean isOk, String code, String msg) {
        Logger.e("提现成功回调:" + msg + ",code:" + code + ",isOk:" + isOk);
        if (isOk) {
            //提现成功
            dialog = new TiXianSucDialog(TiXianAcivity.this, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tixian_submit.setEnabled(true);
                    tixian_submit.setClickable(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The data is reloaded so the balance shown reflects the withdrawal, and the
            // "act_click_sign_in_update_money" broadcast lets any registered receivers refresh
            // their own totals.
            presenter.tixianData();
            SendRecvHelper.send(this, "act_click_sign_in_update_money");
        } else {
            // For this code, the user is routed to the WeChat info route, built from
            // mData.wechatInfo's title and img joined by "@@"; any other failure code just shows
            // the server message.
            if (code.equals("100208")) {
                //提现微信真实用户信息
                H5UrlJumpHelper.jumpTo("renrenkan://wechatInfo_" + mData.wechatInfo.title + "@@" + mData.wechatInfo.img);
            } else {
                Tools.showToastCenter(msg, Gravity.CENTER);
            }
            tixian_submit.setEnabled(true);
            tixian_submit.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always re-enables submit. If the success dialog is showing, it is dismissed first,
        // and the activity finishes only on the next press.
        tixian_submit.setEnabled(true);
        tixian_submit.setClickable(true);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }
}
