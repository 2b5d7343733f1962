/*
 * Adds a command string to the uuid that UidReq sets through super(uuid).
 */
package com.evnelio.yiyizhuan.app.http.request;

public class KouLingReq extends UidReq {

    private String command;

    public KouLingReq(String uuid, String command) {
        super(uuid);
        this.command = command;
    }
}
