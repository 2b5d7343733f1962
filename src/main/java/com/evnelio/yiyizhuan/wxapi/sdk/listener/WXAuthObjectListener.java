/*
 * Login request data: a state value, optional app credentials, and a hook that turns a code into
 * user info.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

/**
 * A WeChat login request.
 */
public interface WXAuthObjectListener extends WXBaseApi {
    String authState();

    String getAppid();

    String getSecret();

    void onReqInfo(String code, WXBaseApi.WXLoginInfoCall call);
}
