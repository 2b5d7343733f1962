/*
 * Serializable holder for the logged-in user's profile; every field is a plain string that may be
 * null.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;

public class LoginInfoModel implements Serializable {
    public String uuid;
    public String nickname;
    public String openid;
    public String headimgurl;
    public String invite_code;
    public String mobile;
}
