/*
 * Runs the settings screen: it shows the app version and the current cache size, and its public
 * View-taking methods handle clearing the cache, checking for an update, opening two in-app pages
 * and logging out. Clearing the cache is a two-step flow. After the user confirms, CacheUtil.draft
 * gets mHandler, and handleMessage reacts to message 0 by refreshing the size label and emptying
 * Glide's memory and disk caches. Logging out closes MainActivity first, then on a 200 ms delay
 * wipes the WeChat preferences, exits the User session and opens LoginActivity.
 */
package com.evnelio.yiyizhuan.app.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseToolBarActivity;
import com.evnelio.yiyizhuan.app.callback.BaseHttpCall;
import com.evnelio.yiyizhuan.app.helper.AllAppHelper;
import com.evnelio.yiyizhuan.app.helper.MainDialogPopHelper;
import com.evnelio.yiyizhuan.app.http.H5UrlJumpHelper;
import com.evnelio.yiyizhuan.app.http.HttpUrl;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.dialog.NativeDlg;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.widget.cache.CacheUtil;
import com.evnelio.yiyizhuan.mvp.model.AllAppModel;
import com.tencent.mm.opensdk.utils.WechatSp;

import okhttp.HttpApi;
import weiying.customlib.app.ActivityManager;

public class SettingActivity extends BaseToolBarActivity {
    private TextView version, cache;
    /**
     * Counts title taps between toggles. It is reset to 0 when it reaches 20, so the log flag
     * flips once every 20 taps.
     */
    private int caidan;

    @Override
    public int layoutResId() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        showBack();
        mToolbar.title.setText(getText(R.string.set_title));
        version = findViewById(R.id.set_checkupdate_text_tv);
        cache = findViewById(R.id.set_clearcache_text_tv);

        // tapping the title 20 times toggles logging
        mToolbar.title.setOnClickListener(v -> {
            caidan++;
            Logger.log("开门:" + caidan);
            // Taps 1 to 19 only log the count. The 20th tap logs the new value, resets the counter
            // and flips the flag, so the 40th tap flips it back.
            if (caidan == 20) {
                Logger.log("彩蛋:" + caidan + ",bool:" + !User.getLogEnable());
                caidan = 0;
                User.get().setLogEnable(!User.getLogEnable());
            }
        });
    }

    @Override
    public void initData() {
        // The version name gets a leading "v", so a version name of 1.2.3 shows as "v1.2.3".
        version.setText("v" + DeviceInfoUtils.getVersionName(mContext));

        cache.setText(CacheUtil.obtainCacheSize2Str(mContext));
    }

    public void clearCache(View view) {
        // The confirmation dialog appears only when the cache size is above zero. At zero the tap
        // does nothing.
        if (CacheUtil.obtainCacheSize(mContext)>0){
            NativeDlg.create(mContext).title("删除缓存", ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary)).msg("是否要删除该缓存").okClickListener("确定", new NativeDlg.AlertDlgInterface() {
                @Override
                public void onClick(NativeDlg dlg, View view) {
                    // mHandler is passed so that handleMessage can update the label and clear
                    // Glide once it receives message 0.
                    CacheUtil.draft(mContext, mHandler);
                    dlg.dismiss();
                }
            }).show();
        }

    }

    public void checkUpdate(View view) {
        AllAppHelper.allApp(new BaseHttpCall.AllAppCall() {
            @Override
            public void allAppSuc(boolean b, String msg, AllAppModel model) {
                // The result is read back from User.get().getAllApp(), not from the callback's
                // model. The update dialog opens only when the call succeeded and that stored
                // value is non-null.
                AllAppModel allApp = User.get().getAllApp();
                if (b && allApp != null) {
                    MainDialogPopHelper.appVersionUpdate(SettingActivity.this, false, mHandler, allApp, true, null);

                }
            }
        });
    }

    public void xieyi(View view) {
        H5UrlJumpHelper.jumpTo("renrenkan://xieyi_" + HttpUrl.USER_XIEYI);
    }

    public void callMe(View view) {
        H5UrlJumpHelper.jumpTo("renrenkan://about");
    }

    public void exitApp(View view) {
        // MainActivity is finished right away. The cleanup and the login launch wait 200 ms on
        // mHandler.
        ActivityManager.getAppInstance().finishActivity(MainActivity.class);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commit() writes synchronously, so the WeChat preferences are already empty
                // before the session exits and the login screen starts.
                WechatSp.with(BaseApp.getInstance()).getsp().edit().clear().commit();
                User.get().exit();
                // LoginActivity receives the "exit" extra set to true.
                startActivity(new Intent(mContext, LoginActivity.class).putExtra("exit", true));
                finish();
            }
        }, 200);
    }

    private void tst() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 is the only one handled here. Every message, including 0, still goes on to the
        // base class.
        if (msg.what == 0) {
            cache.setText(CacheUtil.obtainCacheSize2Str(mContext));

            Glide.get(BaseApp.getInstance()).clearMemory();
            // Glide's clearDiskCache throws IllegalArgumentException when called on the main
            // thread, so it goes to the pool.
            try {
                // clearMemory has already run on the calling thread, so only the disk clear is
                // handed to HttpApi.THREAD_POOL.
                HttpApi.THREAD_POOL.execute(() -> Glide.get(BaseApp.getInstance()).clearDiskCache());
            } catch (IllegalArgumentException e) {
                Logger.e("---glide--清除缓存异常:" + e.getMessage());
            }
        }
        return super.handleMessage(msg);
    }

}
