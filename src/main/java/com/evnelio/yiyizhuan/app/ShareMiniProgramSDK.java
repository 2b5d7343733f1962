/*
 * Two entry points for WeChat mini programs, both starting from the activity that ActivityManager
 * reports as current. miniShare copies the mini program's title, description, image and path into
 * a ShareContentJson. It hands that to ShareSDK.start with share type 30, so it follows the same
 * WeChat route as other shares. launchMini stores a launch object and the listener in
 * WXHandlelistenerImpl, then opens WXEntryActivity.
 */
package com.evnelio.yiyizhuan.app;

import android.app.Activity;
import android.content.Intent;

import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.bean.ShareMiniProgramJson;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXHandlelistenerImpl;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXLaunchMiniObjImpl;

import weiying.customlib.app.ActivityManager;

/**
 * WeChat mini programs: share one as a card to a friend, or open one.
 */
public class ShareMiniProgramSDK {
    public static void miniShare(ShareMiniProgramJson json, WXBaseApi.WXShareListener listener) {
        ShareContentJson content = new ShareContentJson();
        content.shareTarget = "weixin";
        content.title = json.title;
        content.text = json.description;
        content.image = json.image;
        // The mini program path travels in the url field; the mini field set below carries the
        // user name, type and web page URL that ShareObject's mini getters read.
        content.url = json.miniPath;
        ShareSDK.ShareObject object = new ShareSDK.ShareObject(content, 30);
        object.mini = json;
        ShareSDK.get().start(object, listener, WXEntryActivity.class);
    }

    public static void launchMini(ShareMiniProgramJson json, WXBaseApi.WXShareListener listener) {
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        // With no current activity there is nothing to start from, so the call returns quietly and
        // the listener is never called.
        if (activity == null)
            return;
        WXLaunchMiniObjImpl launch = new WXLaunchMiniObjImpl(json.userName, json.miniPath);
        launch.setMiniProgramType(json.miniprogramType);
        // Both are stored in the WXHandlelistenerImpl singleton before the activity is started, so
        // they are in place when the new screen comes up.
        WXHandlelistenerImpl.with().setLaunchMiniObj(launch);
        WXHandlelistenerImpl.with().setWxShareListener(listener);
        activity.startActivity(new Intent(activity, WXEntryActivity.class));
    }
}
