/*
 * Holds one sign-in day, with day and money as strings and a signed flag, all set together by the
 * only constructor.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

public class SignDaysDataBean implements Serializable {
    public String signDay;
    public String signMoney;
    public boolean isSign;

    public SignDaysDataBean(String signDay, String signMoney, boolean isSign) {
        this.signDay = signDay;
        this.signMoney = signMoney;
        this.isSign = isSign;
    }
}
