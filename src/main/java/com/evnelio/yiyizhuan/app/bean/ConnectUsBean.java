/*
 * Plain holder for eight strings: wx, qq, date and swqq, each with a matching text variant.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class ConnectUsBean implements Serializable {
    public String wxtext;
    public String qqtext;
    public String datetext;
    public String swqqtext;
    public String wx;
    public String qq;
    public String date;
    public String swqq;

}
