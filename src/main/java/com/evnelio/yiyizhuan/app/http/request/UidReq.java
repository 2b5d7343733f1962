/*
 * Base for requests that need only a uuid added to the common fields; KouLingReq extends it.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class UidReq extends V2BaseReq {

    public String uuid;

    public UidReq(String uuid) {
        this.uuid = uuid;
    }
}
