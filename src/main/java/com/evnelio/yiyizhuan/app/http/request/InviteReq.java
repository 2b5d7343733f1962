/*
 * Invite request that sets invite_code, uuid and deviceTag. Both constructors overwrite the
 * inherited time with the value the caller passes, instead of the construction time.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class InviteReq extends V2BaseReq {

    public String invite_code;
    public String uuid;
    public int deviceTag;

    public InviteReq(String invite_code, String uuid, long time, int deviceTag) {
        this.invite_code = invite_code;
        this.uuid = uuid;
        this.time = time;

        this.deviceTag = deviceTag;
    }

    // extra 不参与请求
    public InviteReq(String invite_code, String uuid, long time, String extra, int deviceTag) {
        this.invite_code = invite_code;
        this.uuid = uuid;
        this.time = time;
        this.deviceTag = deviceTag;
    }
}
