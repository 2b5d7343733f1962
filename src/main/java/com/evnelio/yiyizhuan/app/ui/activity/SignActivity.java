/*
 * Runs the daily sign-in screen. initView shows the invite and bask-income sections only for users
 * that CheckHelper.is_apprentice() accepts. initData asks the server for sign data; on success it
 * reads the JSON stored under "sign_data" in XXDBSp, parses it into a SignDataModel and calls
 * init, which attaches the click listeners and fills in the texts. The sign button sends a new
 * sign-in request and shows the result dialog. A successful response with status 4 broadcasts a
 * money update and reloads everything through initData. The back button closes an open dialog
 * before it closes the screen.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.helper.CheckHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.ui.dialog.SignRulesDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.V2SignDialog;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;
import com.evnelio.yiyizhuan.app.widget.SignStepView;
import com.evnelio.yiyizhuan.mvp.model.SignDataModel;
import com.evnelio.yiyizhuan.mvp.model.V2SignInModel;

import weiying.customlib.app.receive.SendRecvHelper;

public class SignActivity extends BaseToolBarActivity {
    private TextView sign_btn, sign_toshare, sign_toinvite, sign_baskincome;
    private TextView sign_hongbao_msg, sign_qiandai_msg, sign_baskincome_msg;
    private LinearLayout sign_invite_ll;
    private RelativeLayout sign_bask_rl;

    private SignStepView signview;
    private SignDataModel data;
    private String baskMoney;
    private SignRulesDialog rulesDialog;
    private V2SignDialog v2SignDialog;

    @Override
    public int layoutResId() {
        // Reads the "baskMoney" extra from the launching intent. It is null when the intent
        // carries no such extra.
        baskMoney = getIntent().getStringExtra("baskMoney");
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        showBack(R.mipmap.icon_back_white, null);
        toolbarColor(R.drawable.sign_theme);
        mToolbar.title.setText("签到");
        mToolbar.right.setText("签到规则");
        signview = findViewById(R.id.signview);
        sign_btn = findViewById(R.id.sign_btn);
        sign_toshare = findViewById(R.id.sign_toshare);
        sign_toinvite = findViewById(R.id.sign_toinvite);
        sign_baskincome = findViewById(R.id.sign_baskincome);
        sign_hongbao_msg = findViewById(R.id.sign_hongbao_msg);
        sign_qiandai_msg = findViewById(R.id.sign_qiandai_msg);
        sign_baskincome_msg = findViewById(R.id.sign_baskincome_msg);
        sign_invite_ll = findViewById(R.id.sign_invite_ll);
        sign_bask_rl = findViewById(R.id.sign_bask_rl);

        // Both sections use the same is_apprentice() test: visible when it is true, gone
        // otherwise.
        sign_invite_ll.setVisibility(CheckHelper.is_apprentice() ? View.VISIBLE : View.GONE);
        sign_bask_rl.setVisibility(CheckHelper.is_apprentice() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // The callback carries only a success flag, so the model is read back from XXDBSp instead
        // of being passed in. When the flag is false, nothing on screen changes.
        CustomHttpReq.signData(new BaseHttpCall.SignDataCall() {
            @Override
            public void call(boolean b) {
                if (b) {
                    String sign_data = XXDBSp.getString("sign_data", "");
                    // For an empty stored string Gson returns null, and init then returns early.
                    data = new Gson().fromJson(sign_data, new TypeToken<SignDataModel>() {
                    }.getType());
                    init();
                }
            }
        });

    }

    /**
     * Listeners are attached only here, after the model exists. Until the first successful load,
     * the buttons and the toolbar's right action do nothing. A reload through initData attaches
     * them again and refreshes every text.
     */
    private void init() {
        if (data == null) {
            return;
        }
        mToolbar.right.setOnClickListener(this);
        sign_btn.setOnClickListener(this);
        sign_toshare.setOnClickListener(this);
        sign_toinvite.setOnClickListener(this);
        sign_baskincome.setOnClickListener(this);
        // The label depends on is_sign: "分享赚更多" once signed in, "马上签到" before.
        sign_btn.setText(data.is_sign ? "分享赚更多" : "马上签到");
        // The size check goes through getSginData(), but the step view receives the sginData
        // field. An empty list leaves the view as it was.
        if (data.getSginData().size() > 0) {
            signview.setDatas(data.sginData);
        }
        sign_hongbao_msg.setText("每次有效分享阅读奖励" + data.readPrice);
        sign_qiandai_msg.setText("每成功邀请一位好友奖励" + data.highMoney + "元");

        // A null or empty baskincomeMoney shows the generic text. Any other value is formatted by
        // CheckHelper.castMoney and followed by "金币".
        if (TextUtils.isEmpty(data.baskincomeMoney)) {
            sign_baskincome_msg.setText("晒收益得奖励");
        } else {
            sign_baskincome_msg.setText("晒收益奖励" + CheckHelper.castMoney(data.baskincomeMoney) + "金币");
        }


    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sign_baskincome://晒收益
                // When shareInfo is null, whatever URLs were stored under these keys earlier stay
                // in place.
                if (data.shareInfo != null) {
                    //保存分享链接,直接分享使用
                    XXDBSp.putString("sp_shoutu_wx_url", data.shareInfo.wx);
                    XXDBSp.putString("sp_shoutu_pyq_url", data.shareInfo.wxtmline);
                }
                H5UrlJumpHelper.jumpTo("renrenkan://bask_Income_");
                break;
            case R.id.sign_toinvite://邀请好友
                H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_2");
                break;
            case R.id.sign_toshare://分享
                H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
                break;
            case R.id.sign_btn://签到
                v2Sign();
                break;
            case R.id.toolbar_right://签到规则
                if (data != null) {
                    // The dialog is kept in a field so that onBackPressed can dismiss it.
                    rulesDialog = new SignRulesDialog(this, data);
                    rulesDialog.show();
                }
                break;
        }
    }

    private void v2Sign() {
        // No request is sent before the sign data has loaded.
        if (data != null) {
            CustomHttpReq.newSignIn(new BaseHttpCall.V2SignInCall() {
                @Override
                public void v2SignInCall(V2SignInModel model) {
                    // If the response arrives while the activity is finishing, no dialog is shown
                    // and nothing is reloaded.
                    if (!isFinishing()) {
                        // The dialog appears for every response that reaches here, successful or
                        // not, and is stored for onBackPressed.
                        v2SignDialog = new V2SignDialog(mContext, model);
                        v2SignDialog.show();
                        if (model.success) {
                            // Only a successful response with status 4 broadcasts
                            // "act_click_sign_in_update_money" and calls initData to fetch fresh
                            // sign data.
                            if (model.status == 4) {
                                SendRecvHelper.send(BaseApp.getInstance(), "act_click_sign_in_update_money");
                                initData();
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one thing, in this order: the rules dialog, then the sign-in
        // dialog, then the activity. The activity closes through finish() rather than the base
        // back handling.
        if (rulesDialog != null && rulesDialog.isShowing()) {
            rulesDialog.dismiss();
        } else if (v2SignDialog != null && v2SignDialog.isShowing()) {
            v2SignDialog.dismiss();
        } else {
            finish();
        }
    }
}
