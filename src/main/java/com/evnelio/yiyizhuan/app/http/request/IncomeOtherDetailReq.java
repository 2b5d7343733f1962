/*
 * Paged request that adds a uuid, a pageNo and a read_type string, all passed through the
 * constructor unchanged.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class IncomeOtherDetailReq extends V2BaseReq {
    public String uuid;
    public int pageNo;
    public String read_type;

    public IncomeOtherDetailReq(String uuid, int pageNo, String read_type) {
        this.uuid = uuid;
        this.pageNo = pageNo;
        this.read_type = read_type;
    }
}
