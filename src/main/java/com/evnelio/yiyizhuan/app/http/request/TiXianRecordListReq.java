/*
 * Paged request that adds a uuid and a pageNo to the V2BaseReq fields.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class TiXianRecordListReq extends V2BaseReq {
    public String uuid;
    public int pageNo;

    public TiXianRecordListReq(String uuid, int pageNo) {
        this.uuid = uuid;
        this.pageNo = pageNo;
    }
}
