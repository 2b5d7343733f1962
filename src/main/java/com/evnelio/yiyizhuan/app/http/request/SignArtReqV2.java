/*
 * Request that takes a uuid and a pageSize from the caller; jump is set to "receive" on every
 * instance.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class SignArtReqV2 extends V2BaseReq {

    public String uuid;
    public int pageSize;
    public String jump;

    public SignArtReqV2(String uuid, int pageSize) {
        this.uuid = uuid;
        this.pageSize = pageSize;
        this.jump = "receive";
    }
}
