/*
 * Signs the user in through WeChat and then loads app data before leaving the screen. A tap on the
 * login button checks connectivity and starts the WeChat flow, which shows a loading dialog, and
 * the returned code goes to LoginPresenterImpl; the presenter reports back through loginSucc or
 * msg. loginSucc marks the user logged in and asks AllAppHelper for app data: on success it opens
 * the main screen or broadcasts a refresh and closes, and on failure it logs the user out again.
 * The loading dialog is shared by all these callbacks and is dismissed on error, cancel,
 * completion and destroy.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseActivity;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.helper.AllAppHelper;
import com.evnelio.yiyizhuan.app.helper.UIhelper;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.loadding.UILoad;
import com.evnelio.yiyizhuan.mvp.contract.LoginContract;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.evnelio.yiyizhuan.mvp.presenter.LoginPresenterImpl;
import com.evnelio.yiyizhuan.wxapi.WechatSDK;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXUserInfoListener;
import com.tencent.mm.opensdk.utils.WechatSp;

import java.lang.ref.WeakReference;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.barlib.ImmersionBar;

/***
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    private TextView login_msg;
    private LinearLayout login;
    /**
     * From the "exit" extra; when true a successful login opens the main screen instead of
     * returning to the caller.
     */
    private boolean isExit;
    private int type = -1;
    private LoginPresenterImpl presenter;
    /**
     * Created lazily on the first WeChat start and reused on later attempts; set to null in
     * onDestroy.
     */
    private UILoad dialog;

    @Override
    public void initView() {
        presenter = new LoginPresenterImpl(this);
        login_msg = findViewById(R.id.login_msg);
        login = findViewById(R.id.login);
    }

    @Override
    public void initData() {
        TextSpannable.create()
                .append(new TextSpannable.Builder().text("我已阅读并同意遵守").textColor(Color.WHITE))
                .append(new TextSpannable.Builder().text("一一转用户协议").textColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.login_xieyi)).underLine()
                        .click(new TextSpannable.OnClickSpanListener() {
                            @Override
                            public void onClick(String s, View view) {
                                H5UrlJumpHelper.jumpTo("renrenkan://xieyi_" + HttpUrl.USER_XIEYI);
                            }
                        }))
                .into(login_msg);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the user sees a centred toast and the WeChat flow is never
                // started.
                if (!Tools.isConnection(mContext)) {
                    Tools.showToastCenter("网络连接失败,请检查网络!", Gravity.CENTER);
                    return;
                }
                login();
            }
        });
    }

    @Override
    public void okPermission() {
        super.okPermission();
        login();
    }

    @Override
    public void noHasPermission(boolean mustPer) {
        // Asks for permissions again each time they are refused.
        super.noHasPermission(mustPer);
        checkSelfPermission();
    }

    private void login() {
        // Stores the package name and app id where the WeChat SDK helper reads them; both are
        // written before each login call.
        WechatSp.with(BaseApp.getInstance()).putString("fz_wechat_share_pkg_key", "com.evnelio.yiyizhuan");
        WechatSp.with(BaseApp.getInstance()).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
        WeakReference<LoginActivity> activityWeakReference = new WeakReference<LoginActivity>(this);
        WechatSDK.login(activityWeakReference.get(), new WXBaseApi.WXAutoListener() {
            @Override
            public void onStart() {
                // The dialog is not shown on a finishing activity, which would fail because its
                // window is going away.
                if (!isFinishing()) {
                    if (dialog == null) {
                        dialog = UILoad.using(LoginActivity.this);
                        dialog.textStr("正在登录...");
                    }
                    dialog.show();
                }
            }

            @Override
            public void onActivityStop() {

            }

            @Override
            public void onSuccess(WXUserInfoListener listener) {
                Logger.e("login---code received");
                // The WeChat code is exchanged by the presenter, which then calls loginSucc or
                // msg; the dialog stays up until one of them finishes.
                presenter.login(listener.getCode());
            }

            @Override
            public void onError(String msg) {
                LoginActivity.this.msg(msg);
            }

            @Override
            public void onCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void loginSucc() {
        User.get().login(true);//登录成功
        AllAppHelper.allApp(new BaseHttpCall.AllAppCall() {
            @Override
            public void allAppSuc(boolean suc, String msg, AllAppModel model) {
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (suc) {
                    if (isExit) {
                        UIhelper.toMain(LoginActivity.this);
                    } else {
                        SendRecvHelper.send(mContext, "act_login_success_refresh");
                        // Closing is delayed by 200 ms after the refresh broadcast is sent.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }
                } else {
                    LoginActivity.this.msg(msg);
                    User.get().login(false);//退出登录
                }
            }
        });
    }

    @Override
    public void msg(String msg) {
        Logger.e("login_error:" + msg);
        Tools.showToast("" + msg);
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false).fullScreen(false).init();
    }

    @Override
    public int layoutResId() {
        // Intent extras are read here, before the view is set up.
        isExit = getIntent().getBooleanExtra("exit", false);
        type = getIntent().getIntExtra("type", -1);
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before releasing the reference avoids leaving a dialog attached to a
        // destroyed activity.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
