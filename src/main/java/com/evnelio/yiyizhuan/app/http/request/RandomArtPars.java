/*
 * Serializable parameter holding a readPrice from the caller; the constructor always sets readUnit
 * to "分".
 */
package com.evnelio.yiyizhuan.app.http.request;

import java.io.Serializable;

public class RandomArtPars implements Serializable {
    public String readPrice;

    public RandomArtPars(String readPrice) {
        this.readPrice = readPrice;
        this.readUnit = "分";
    }

    public String readUnit;
}
