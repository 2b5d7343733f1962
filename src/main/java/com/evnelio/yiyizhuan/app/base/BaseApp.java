/*
 * Application object that starts the app's services in each process it runs in. onCreate stores
 * the singleton, enables HttpApi, calls CustomHttpReq.getAppCfg and gives WebView a separate data
 * directory in secondary processes. It then registers a foreground listener, sets up WeChat, Umeng
 * and QQ through registerThirdParty, and uploads device info for a logged-in user in the main
 * process only. push configures Umeng push, rebinds the user's alias and routes notification taps
 * to SplashActivity. pageUrl is a shared string read and written through its getter and setter.
 */
package com.evnelio.yiyizhuan.app.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.evnelio.yiyizhuan.SplashActivity;
import com.evnelio.yiyizhuan.app.helper.KouLing;
import com.evnelio.yiyizhuan.app.helper.UploadDeviceInfoHelper;
import com.evnelio.yiyizhuan.app.http.CustomHttpReq;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.wxapi.WXLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.Random;

import okhttp.HttpApi;

import weiying.customlib.app.BackgroundAppManager;
import weiying.customlib.app.receive.SendRecvHelper;

public class BaseApp extends MultiDexApplication {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static BaseApp app;
    private IWXAPI mWxApi;
    /**
     * Set on each return to the foreground: false when the activity coming forward is
     * SplashActivity, true otherwise. Going to the background does not change it.
     */
    private boolean isForeground;
    private String pageUrl = "";

    /**
     * Stays null until push() runs, and push only runs on Android 6.0+ when READ_PHONE_STATE is
     * granted.
     */
    public PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        pageUrl = "";
        MultiDex.install(this);
        Log.setLogImpl(new WXLog());
        HttpApi.enable(Logger.DEBUG, !User.getLogEnable());
        CustomHttpReq.getAppCfg(null);
        // From Android 9 a WebView data directory cannot be shared between processes, so each
        // process whose name differs from the main package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = getProcessName(this);
            if (!"com.evnelio.yiyizhuan".equals(name)) {
                WebView.setDataDirectorySuffix(name);
            }
        }
        //App切换到前台后台
        BackgroundAppManager.init(this).addListener(new BackgroundAppManager.Listener() {
            @Override
            public void onBecameForeground(Activity activity) {//切换到前台
                Logger.e("切换到前台,isSplashActivity:");
                // Coming back through SplashActivity is not counted, so KouLing.getKouLing and the
                // broadcast fire only for other activities.
                isForeground = !(activity instanceof SplashActivity);
                if (isForeground) {
                    KouLing.getKouLing();
                    SendRecvHelper.send(BaseApp.getInstance(), "act_offestview_height");
                }
            }

            @Override
            public void onBecameBackground(Activity activity) {//切换到后台
                Logger.e("切换到后台");
            }
        });
        registerThirdParty();
        if (User.get().isLogin()) {
            String cur_process_name = getProcessName(this);
            Logger.e("loginHistory_进程名:" + cur_process_name);
            // The Application is created in each of the app's processes; comparing the process
            // name with the package name limits the device info upload to the main one.
            if (getPackageName().equals(cur_process_name)) {
                UploadDeviceInfo();
            }
        }

    }

    public static BaseApp getInstance() {
        return app;
    }

    public IWXAPI getmWxApi() {
        // Created and registered lazily in case registerThirdParty has not run yet.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mWxApi;
    }

    public void registerThirdParty() {
        Logger.e("#####registerThirdParty#########" + Logger.DEBUG);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", DeviceInfoUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.openActivityDurationTrack(true);
        // Before Android 6.0 permissions are granted at install, so push always starts. From 6.0
        // it needs a runtime READ_PHONE_STATE grant; without it, push is not set up for this
        // process start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                push();
            }
        } else {
            push();
        }
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void createApk() {
        CustomHttpReq.createApk();
    }

    public void UploadDeviceInfo() {
        UploadDeviceInfoHelper.upload("0.0", "0.0");
    }

    /**
     * Finds the running process whose pid matches this one and returns its name, or null when none
     * matches; getProcessName does the same lookup and also checks for a null context.
     */
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String url) {
        Logger.e("setPageUrl:" + url);
        this.pageUrl = url;
    }

    public void push() {
        UMConfigure.setLogEnabled(false);
        mPushAgent = PushAgent.getInstance(this);

        mPushAgent.setDisplayNotificationNumber(5);//允许通知栏显示个数
        mPushAgent.setNotificaitonOnForeground(true);
        mPushAgent.setResourcePackageName(getPackageName());
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
        // The alias is deleted first and re-added only inside the delete callback, so the add is
        // issued after the delete has answered; the add runs whether or not the delete succeeded,
        // since isSuccess is not checked.
        mPushAgent.deleteAlias(User.get().getUid(), "yiyizhuan_android", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.e("删除用户标识成功");
                mPushAgent.addAlias(User.get().getUid(), "yiyizhuan_android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Logger.e("添加用户标识成功");
                    }
                });

            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            // Keeps the default notification handling through super and adds logging of the
            // message fields.
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
//Function descript: 处理推送消息

                super.dealWithNotificationMessage(context, msg);
                Logger.e("UmengMessageHandler推送dealWithNotificationMessage+++：" + msg.custom);
                Logger.e("推送收到:" + msg.text);
                Logger.e("推送收到:" + msg.display_type);
                Logger.e("推送收到:" + msg.ticker);
                Logger.e("推送收到:" + msg.title);
            }

            /**
             * 点击通知时打开启动页
             */
            @Override
            public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
                Logger.e("推送---PendingIntent");
                Intent intent = new Intent();
                intent.setClass(context, SplashActivity.class);
                // The extras carry the raw message and its ids to SplashActivity; ACTION is passed
                // as the fixed value 10.
                intent.putExtra("MSG", msg.getRaw().toString());
                intent.putExtra("ACTION", 10);
                intent.putExtra("MESSAGE_ID", msg.message_id);
                // Seeded from nanoTime, so each call draws from a fresh random sequence.
                intent.putExtra("NOTIFICATION_ID", new Random(System.nanoTime()).nextInt());
                intent.putExtra("TASK_ID", msg.task_id);
                // The current time in milliseconds, truncated to int, gives each notification its
                // own request code and so its own PendingIntent; FLAG_CANCEL_CURRENT replaces any
                // existing one with the same code, so the new extras are used.
                int requestCode = (int) System.currentTimeMillis(); //毫秒
                return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
                Logger.e("推送收到click:" + uMessage.title);
                Logger.e("推送收到click:" + uMessage.display_type);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // The registration result is only logged; the device token is not stored here.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功回调 设备token：deviceToken
                Logger.e("推送初始化成功:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败回调
                Logger.e("推送初始化失败s:" + s);
                Logger.e("推送初始化失败s1:" + s1);
            }
        });
    }

    /**
     * Matches this process's pid against the running app processes; returns null for a null
     * context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

}
