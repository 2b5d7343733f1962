/*
 * Holds two encrypted key id strings and no logic.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;

/**
 * The WeChat app keys to share through, AES-encrypted.
 */
public class SharePkgModel implements Serializable {
    public String groupAppKeyID;
    public String timeLineAppKeyID;
}
