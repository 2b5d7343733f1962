/*
 * Request carrying a uuid, a type and a money string from the constructor; mobile is public and
 * stays null unless set after construction.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class TiXianReq extends V2BaseReq {

    public String mobile;
    private String uuid;
    private int type;
    public String money;

    public TiXianReq(String uuid, int type, String money) {
        this.uuid = uuid;
        this.type = type;
        this.money = money;
    }
}
