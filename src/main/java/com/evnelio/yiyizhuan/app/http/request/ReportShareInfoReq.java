/*
 * Request that adds a uuid and a key string to the V2BaseReq fields.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class ReportShareInfoReq extends V2BaseReq {

    public String uuid;
    public String key;

    public ReportShareInfoReq(String uuid, String key) {
        this.uuid = uuid;
        this.key = key;
    }
}
