/*
 * Holds the mini-program user name and path for a launch request, along with a constant open type
 * and tag that every instance returns.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl;

import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXLaunchMiniListener;

public class WXLaunchMiniObjImpl implements WXLaunchMiniListener {
    private String userName;
    private String path;
    /**
     * Stays 0 until setMiniProgramType is called.
     */
    private int miniprogramType = 0;

    public WXLaunchMiniObjImpl(String userName, String path) {
        this.userName = userName;
        this.path = path;
    }


    @Override
    public String userName() {
        return userName;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setMiniProgramType(int miniProgramType) {
        this.miniprogramType = miniProgramType;
    }

    @Override
    public int miniProgramType() {
        return miniprogramType;
    }

    @Override
    public int getOpenType() {
        return 4371;
    }

    @Override
    public String tag() {
        return "launch_miniprogram";
    }
}
