/*
 * Stand-in for WechatSp, a class of a patched WeChat OpenSDK that the served SDK lacks:
 * the WeChat share settings in a private preferences file.
 */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {
    private final SharedPreferences sp;

    private WechatSp(Context context) {
        sp = context.getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context.getApplicationContext());
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public SharedPreferences getsp() {
        return sp;
    }
}
