/*
 * Request body holding a device identifier, a phone number and a device serial; the three fields
 * are private and can only be set through the constructor.
 */
package com.evnelio.yiyizhuan.app.http.request.bind;

import com.evnelio.yiyizhuan.app.http.request.V2BaseReq;

//设备绑定
public class SendMsgReq extends V2BaseReq {
    private String uuid; //设备标识
    private String mobile;//手机号
    private String qrcode;//设备串号

    public SendMsgReq(String uuid, String mobile, String qrcode) {
        this.uuid = uuid;
        this.mobile = mobile;
        this.qrcode = qrcode;
    }
}
