/*
 * Request recording a button string for a uuid; Serializable is already inherited from V2BaseReq,
 * so declaring it again changes nothing.
 */
package com.evnelio.yiyizhuan.app.http.request;

import java.io.Serializable;

public class ShareButtonClickStatisReq extends V2BaseReq implements Serializable {

    public String uuid;
    public String button;

    public ShareButtonClickStatisReq(String uuid, String button) {
        this.uuid = uuid;
        this.button = button;
    }
}
