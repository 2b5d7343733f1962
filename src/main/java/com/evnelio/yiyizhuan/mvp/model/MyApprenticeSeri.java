/*
 * One apprentice row as delivered by ApprenticeContract; every field, including the date and the
 * amounts, is a string.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;

public class MyApprenticeSeri implements Serializable {
    public String uuid;
    public String nickname;
    public String headimgurl;
    public String created_at;
    public String rewards;
    public String deduct;
}
