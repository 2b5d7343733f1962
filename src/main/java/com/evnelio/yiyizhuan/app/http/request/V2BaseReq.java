/*
 * Common fields that every V2 request inherits: media, os, plus the app version and channel read
 * from BaseApp. time is set to the current epoch milliseconds when a subclass is constructed,
 * unless the subclass overwrites it as InviteReq does. There is no user id here, so each subclass
 * declares its own uuid.
 */
package com.evnelio.yiyizhuan.app.http.request;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.utils.DeviceInfoUtils;

import java.io.Serializable;

public class V2BaseReq implements Serializable {

    public String media = "10014";
    public String os = "android";
    public String version = DeviceInfoUtils.getVersionName(BaseApp.getInstance());
    public String channel = DeviceInfoUtils.getChannel(BaseApp.getInstance());

    public long time = System.currentTimeMillis();

}
