/*
 * Holds the user session and app version data sent to an H5 page; each field is filled by its
 * initializer when an instance is created, from the current User and the app's version and channel
 * info.
 */
package com.evnelio.yiyizhuan.app.bean;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;

import java.io.Serializable;

/**
 * 发送到h5的数据
 */
public class WebCookieDatas implements Serializable {
    private String uuid = User.get().getUid();
    /**
     * media and mediaCode hold the same fixed value.
     */
    private String media = "10014";
    private String mediaCode = "10014";
    private int ver = 1;
    private String versionName = DeviceInfoUtils.getVersionName(BaseApp.getInstance());
    private int versionCode = DeviceInfoUtils.getVersionCode(BaseApp.getInstance());
    private String readPrice = User.get().getReadReward();
    private String videoPrice = User.get().getVideoReadReward();
    private String os = "android";
    private String nickName = User.get().getNickName();
    private String headImg = User.get().getHeadImg();
    private String channel = DeviceInfoUtils.getChannel(BaseApp.getInstance());
    /**
     * Login state is captured once, so a later login or logout does not change an existing
     * instance.
     */
    private boolean isLogin = User.get().isLogin();
}
