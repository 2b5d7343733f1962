/*
 * Holds the bind flag, invite codes and mobile; an instance initializer sets is_show_bind to "1".
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：我的数据
 */
public class MyDataBean implements Serializable {
    public String is_show_bind;
    public String invite_code;
    public String mobile;
    public String p_invite_code;

    {
        this.is_show_bind = "1";
    }
}
