/*
 * Holds money and msg; the instance initializer sets money to "0" instead of null.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {
    public String money;
    public String msg;


    {
        this.money = "0";
    }

}
