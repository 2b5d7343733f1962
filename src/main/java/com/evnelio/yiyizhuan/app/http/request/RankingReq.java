/*
 * Request that adds a uuid and a type string to the V2BaseReq fields.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class RankingReq extends V2BaseReq {

    public String uuid;
    public String type;

    public RankingReq(String uuid, String type) {
        this.uuid = uuid;
        this.type = type;
    }
}
