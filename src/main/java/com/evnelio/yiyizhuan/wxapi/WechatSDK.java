/*
 * Starts a WeChat login. It first places a login request object and the caller's listener on the
 * object that WXHandlelistenerImpl.with() returns, then starts WXEntryActivity. Both are set
 * before startActivity, so they are in place before the activity starts running.
 */
package com.evnelio.yiyizhuan.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXAuthObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXHandlelistenerImpl;

/**
 * WeChat login: WXEntryActivity asks WeChat for a code and hands it to the listener.
 */
public class WechatSDK {
    public static void login(Activity activity, WXBaseApi.WXAutoListener listener) {
        // The prefix followed by the current time in milliseconds, so each call gets its own value
        // unless two calls fall in the same millisecond.
        final String state = "login_" + System.currentTimeMillis();
        WXHandlelistenerImpl.with().setLoginObject(new WXAuthObjectListener() {
            @Override
            public String authState() {
                return state;
            }

            /** No app id and secret: the server trades the code, not the app. */
            @Override
            public String getAppid() {
                return null;
            }

            @Override
            public String getSecret() {
                return null;
            }

            @Override
            public void onReqInfo(String code, WXBaseApi.WXLoginInfoCall call) {
            }

            @Override
            public int getOpenType() {
                // 4370 is the login type in WXBaseApi's list of open types.
                return 4370;
            }

            @Override
            public String tag() {
                return "login";
            }
        }).setWxAutoListener(listener);
        // Started from the caller's activity context, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, WXEntryActivity.class));
    }
}
