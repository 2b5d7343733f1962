/*
 * Request body carrying a device identifier, a phone number and a verification code, all set by
 * the constructor and left public.
 */
package com.evnelio.yiyizhuan.app.http.request.bind;

import com.evnelio.yiyizhuan.app.http.request.V2BaseReq;

public class BindMobileReq extends V2BaseReq {
    public String uuid; //设备标识
    public String mobile; //手机号
    public String code; //验证码

    public BindMobileReq(String uuid, String mobile, String code) {
        this.uuid = uuid;
        this.mobile = mobile;
        this.code = code;
    }
}
