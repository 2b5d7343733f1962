/*
 * Request body that adds a uuid and an apprentice_id to the common V2BaseReq fields, both set
 * through the constructor.
 */
package com.evnelio.yiyizhuan.app.http.request;

public class ApprenticeDetailReq extends V2BaseReq {

    private String uuid;
    private String apprentice_id;

    public ApprenticeDetailReq(String uuid, String apprentice_id) {
        this.uuid = uuid;
        this.apprentice_id = apprentice_id;
    }
}
