/*
 * Hosts the main screen: a HomeFragment in main_content and a MineFragment in the main_mine frame,
 * switched through the TitleCallback methods. initView registers six local broadcast actions,
 * handled in onSafeReceive. init rebuilds the fragments, runs config for logged-in requests and
 * the package receiver, and prompts login otherwise. webErr drives the error overlay and, on its
 * first hidden call after each init, the popup dialog chain, while switchTitle, onResume and other
 * paths resize the bottom offset view from the stored bar height. Back presses go to page history,
 * a page script, an exit dialog or a double-press timeout.
 */
package com.evnelio.yiyizhuan.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseActivity;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.callback.TitleCallback;
import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;
import com.evnelio.yiyizhuan.app.helper.KouLing;
import com.evnelio.yiyizhuan.app.helper.MainDialogPopHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.AppInstallReceiver;
import com.evnelio.yiyizhuan.app.ui.HomeFragment;
import com.evnelio.yiyizhuan.app.ui.MineFragment;
import com.evnelio.yiyizhuan.app.ui.dialog.ExitAppDialog;
import com.evnelio.yiyizhuan.app.ui.dialog.NoLoginDialog;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import weiying.customlib.app.receive.SendRecvHelper;
import weiying.customlib.barlib.ImmersionBar;

/**
 * 首页面
 */
public class MainActivity extends BaseActivity implements TitleCallback {

    private ImageView main_position;
    private RelativeLayout main_weberr;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    private FrameLayout main_mine;
    /**
     * Time of the last back press that reached exitApp; a second press within 1800 ms of it
     * finishes the activity.
     */
    private long mCurrentTimes;
    /**
     * Created and registered only in config, on Android O and later for a logged-in user, and
     * unregistered in onDestroy.
     */
    private AppInstallReceiver mPkgBroadcastReceiver;
    private IntentFilter mPkgReceiverFilter;
    /**
     * Last nonzero bar height received by switchTitle, also stored in AppConfigHelper; the offset
     * view is sized to it plus 1 dp.
     */
    private int bottomHeight;
    private View offestView;
    private ImageView activityImg;
    private NoLoginDialog noLoginDialog;
    private ExitAppDialog exitAppDialog;
    /**
     * Guards webErr so the popup dialog chain starts at most once per init; init and config reset
     * it to false.
     */
    private boolean isConfig;

    @Override
    public int layoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // These six actions are the ones onSafeReceive branches on, plus the actions the base
        // class handles.
        regBroadcastRecv("act_bindphone_success", "act_hide_minefragment",
                "act_login_success_refresh", "act_right_bottom_img",
                "act_hide_right_ad", "act_offestview_height");

        activityImg = findViewById(R.id.main_activity);
        offestView = findViewById(R.id.bottom_offest_view);
        main_position = findViewById(R.id.main_position);
        main_weberr = findViewById(R.id.main_weberr);
        main_mine = findViewById(R.id.main_mine);
    }

    @Override
    public void initData() {
        init();
    }

    /**
     * Runs at setup and again on login success; hideAllFragments removes and nulls both fragments
     * first, so a new HomeFragment is created each time and the MineFragment is recreated on its
     * next tab visit.
     */
    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.instance(this);
        }
        if (!mHomeFragment.isAdded()) {
            transaction.add(R.id.main_content, mHomeFragment);
        }
        transaction.show(mHomeFragment);
        transaction.commitAllowingStateLoss();
        // Cleared so that the next webErr(false) after a re-init starts the dialog chain again.
        isConfig = false;
        config();
        if(!User.get().isLogin()){
            // The login dialog appears 400 ms later and only if the activity is not finishing; the
            // single instance is reused and never shown twice at once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()){
                        if(noLoginDialog==null){
                            noLoginDialog = new NoLoginDialog(mContext);
                        }
                        if(!noLoginDialog.isShowing()){
                            noLoginDialog.show();
                        }
                    }
                }
            },400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored height of 0 means none has arrived yet, so the layout is left alone; a stored
        // 50 gives 51 dp, converted to pixels by dip2px.
        if (offestView != null && AppConfigHelper.get().getBottomHeight() != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(BaseApp.getInstance(), AppConfigHelper.get().getBottomHeight() + 1));
            offestView.setLayoutParams(layoutParams);
            Logger.e("重新设置底部导航高度");
        }
    }

    /**
     * Only a logged-in user triggers the three requests and the package receiver.
     */
    private void config() {
        isConfig = false;
        if (User.get().isLogin()) {
            CustomHttpReq.getSharePkg();
            CustomHttpReq.myData(null);
            CustomHttpReq.mineData(null);
            // The null checks keep a second receiver from being registered when init runs again
            // after login.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (mPkgBroadcastReceiver == null || mPkgReceiverFilter == null)) {
                mPkgBroadcastReceiver = new AppInstallReceiver();
                mPkgReceiverFilter = new IntentFilter();
                mPkgReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                mPkgReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                mPkgReceiverFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                mPkgReceiverFilter.addDataScheme("package");
                registerReceiver(mPkgBroadcastReceiver, mPkgReceiverFilter);
            }
        }
    }

    @Override
    public void switchTitle(int tabIndex, int stateBarHeight) {
        // A zero height keeps the earlier bottomHeight, so the resize below uses the last nonzero
        // value, or gives 1 dp if none has arrived.
        if (stateBarHeight != 0) {
            bottomHeight = stateBarHeight;
            AppConfigHelper.get().setBottomHeight(bottomHeight);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (tabIndex == 3) {
            if (!User.get().isLogin()) {
                H5UrlJumpHelper.jumpTo(MainActivity.this, "renrenkan://bottomSwitch_0");
                if (mHomeFragment != null) {
                    mHomeFragment.setCurrentIndex(0);
                }
                mHandler.postDelayed(() -> {
                    SendRecvHelper.send(MainActivity.this, "act_refresh_home_fragment");
                    H5UrlJumpHelper.jumpTo("renrenkan://login_1");
                }, 150);
                return;
            }
            main_mine.setVisibility(View.VISIBLE);
            hideFragments(transaction);
            main_mine.setVisibility(View.VISIBLE);
            // The first visit adds the fragment, which shows it; later visits show the existing
            // one and refresh it only when the call carried a nonzero height.
            if (mMineFragment == null) {
                mMineFragment = new MineFragment();
                if (!mMineFragment.isAdded()) {
                    transaction.add(R.id.main_mine, mMineFragment);
                }
            } else {
                transaction.show(mMineFragment);
                if (stateBarHeight != 0) {
                    mMineFragment.refresh(true);
                }
            }
            transaction.commitAllowingStateLoss();
        } else {
            if (tabIndex == 2) {
                if (User.isMe()) {
                    showWebContent(transaction);
                } else {
                    H5UrlJumpHelper.jumpTo(MainActivity.this, "renrenkan://bottomSwitch_0");
                }
            } else {
                showWebContent(transaction);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(BaseApp.getInstance(), bottomHeight + 1));
        offestView.setLayoutParams(layoutParams);
    }

    /**
     * The posted runnable uses the transaction passed in 320 ms earlier and commits it only if the
     * MineFragment is visible; otherwise that transaction is dropped. When the home fragment
     * reports index 3, a logged-in user stops here and others are switched back to tab 0.
     */
    private void showWebContent(FragmentTransaction fragmentTransaction) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.e(">>>>mHomeFragment.getCurrentIndex():" + mHomeFragment.getCurrentIndex());
                if (mHomeFragment != null && mHomeFragment.getCurrentIndex() == 3) {
                    if (User.get().isLogin()) {
                        return;
                    }
                    H5UrlJumpHelper.jumpTo(MainActivity.this, "renrenkan://bottomSwitch_0");
                }
                if (mMineFragment != null && !mMineFragment.isHidden()) {
                    hideFragments(fragmentTransaction);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }, 320);
    }

    @Override
    public void showActivity(boolean show) {
        if (activityImg == null) {
            return;
        }
        if (show) {
            activityImg.setVisibility(View.VISIBLE);
            AllAppModel model = User.get().getAllApp();
            if (model != null) {
                Glide.with(BaseApp.getInstance()).load(model.activeButton.icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(activityImg);
                activityImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(model.activeButton.url)) {
                            return;
                        }
                        H5UrlJumpHelper.jumpTo(model.activeButton.url);
                    }
                });
            }
        } else {
            activityImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void stateBarFont(boolean isDark) {
        if (immersionBar != null) {
            if (isDark && ImmersionBar.isSupportStatusBarDarkFont()) {
                immersionBar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(true).init();
            } else {
                immersionBar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(false).init();
            }
        }
    }

    @Override
    public void webErr(boolean show) {
        if (show) {
            main_weberr.setVisibility(View.VISIBLE);
            main_weberr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isConnection(BaseApp.getInstance())) {
                        Tools.showToastCenter("请检查网络连接!", Gravity.CENTER);
                        return;
                    }
                    if (mHomeFragment != null) {
                        mHomeFragment.reload();
                    }
                }
            });
            AllAppModel allAppModel = User.get().getAllApp();
            if (allAppModel != null) {
                MainDialogPopHelper.appVersionUpdate(this, false, mHandler, allAppModel, false, null);
            }
        } else {
            main_weberr.setVisibility(View.GONE);
            if (!isConfig) {
                isConfig=true;
                allApp(User.get().getAllApp());
                isConfig=true;
            }
        }
    }

    @Override
    public void webErrLayout(boolean isHide) {
        if (main_weberr != null) main_weberr.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * After 500 ms, and only if the activity is still active and data is not null, priorityDialog
     * runs the dialogs starting at index 0; once it reports completion KouLing.getKouLing is
     * called.
     */
    private void allApp(final AllAppModel data) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                MainDialogPopHelper.priorityDialog(MainActivity.this, mHandler, data, 0, new BaseHttpCall.DialogShowComplete() {
                    @Override
                    public void showComplete() {
                        Logger.e("allapp" + "Show完成");
                        KouLing.getKouLing();
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        if (action.equals("act_login_success_refresh")) {
            Logger.e("登录成功，刷新页面");
            init();
            rightPosition();
        } else if (action.equals("act_right_bottom_img")) {
            Logger.e("显示右下角");
            rightPosition();
        } else if (action.equals("act_hide_right_ad")) {
            // Hides the corner image, the same as rightPosition does for the other two actions.
            main_position.setVisibility(View.GONE);
        } else if (action.equals("act_hide_minefragment")) {
            // Any exception from building or committing this transaction is caught and ignored.
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                hideFragments(transaction);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (action.equals("act_offestview_height")) {
            if (offestView != null && AppConfigHelper.get().getBottomHeight() != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(BaseApp.getInstance(), AppConfigHelper.get().getBottomHeight() + 1));
                offestView.setLayoutParams(layoutParams);
                Logger.e("acton_" + "重新设置底部导航高度");
            }
        } else if (action.equals("act_bindphone_success")) {
            Logger.e("main_" + "绑定手机号成功");
            allApp(User.get().getAllApp());
        }
    }

    private void rightPosition() {
        main_position.setVisibility(View.GONE);

    }

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false).statusBarDarkFont(true).fullScreen(false).init();
    }

    /**
     * The frame becomes INVISIBLE, so it keeps its layout space; the caller must commit the
     * transaction.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        main_mine.setVisibility(View.INVISIBLE);
        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

    /**
     * Removes both fragments and nulls the references, so the next use creates new instances.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null) {
            if (mHomeFragment.isAdded()) {
                fragmentTransaction.remove(mHomeFragment);
            }
            mHomeFragment = null;
        }
        if (mMineFragment != null) {
            if (mMineFragment.isAdded()) {
                fragmentTransaction.remove(mMineFragment);
            }
            mMineFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mHomeFragment != null && !mHomeFragment.isHidden()) {
            if (mHomeFragment.canGoback()) {
                mHomeFragment.goBack();
                Logger.e("返回键======");
                mHandler.postDelayed(() -> {
                    if (offestView != null && AppConfigHelper.get().getBottomHeight() != 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(BaseApp.getInstance(), AppConfigHelper.get().getBottomHeight() + 1));
                        offestView.setLayoutParams(layoutParams);
                        Logger.e("==" + "重新设置底部导航高度");
                    }
                }, 1200);
            } else {
                if (mHomeFragment.getCurrentIndex() != 3) {
                    mHomeFragment.load("javascript:exitApp()");
                } else {
                    if (exitAppDialog != null && exitAppDialog.isShowing()) {
                        exitAppDialog.dismiss();
                        exitAppDialog = null;
                        finish();
                    } else {
                        exitAppDialog=new ExitAppDialog(this, (dialog, action) -> {
                            if (action == 0) {
                                dialog.dismiss();
                            } else if (action == 1) {
                                finish();
                            }
                        });
                        exitAppDialog.show();
                    }
                }
            }
        } else {
            exitApp();
        }
    }

    /**
     * mCurrentTimes starts at 0, so the first press always shows the toast. Presses at 10000 and
     * 11500 ms differ by 1500 and finish; presses at 10000 and 12000 ms differ by 2000, so the
     * toast shows again and the timer restarts.
     */
    private void exitApp() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mCurrentTimes > 1800) {
            Tools.showToast("再按一次退出程序");
            mCurrentTimes = currentTime;
        } else {
            if (!isFinishing()) {
                Runtime.getRuntime().gc();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPkgBroadcastReceiver != null) {
            unregisterReceiver(mPkgBroadcastReceiver);
        }
    }
}
