/*
 * Mutable holder for a login code: fill it with setCode before handing it on, since getCode
 * returns null until then.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl;

import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXUserInfoListener;

public class UserInfoImpl implements WXUserInfoListener {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
