/*
 * Request data for opening a mini program: its user name, a path, and a program type that can be
 * set.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

public interface WXLaunchMiniListener extends WXBaseApi {
    String userName();

    String getPath();

    void setMiniProgramType(int miniProgramType);

    int miniProgramType();
}
