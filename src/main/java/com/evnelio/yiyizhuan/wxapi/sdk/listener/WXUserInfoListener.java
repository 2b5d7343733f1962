/*
 * Single-method view of a login result that exposes only the authorization code.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

/**
 * What a WeChat login gives: the code the server trades for the user.
 */
public interface WXUserInfoListener {
    String getCode();
}
