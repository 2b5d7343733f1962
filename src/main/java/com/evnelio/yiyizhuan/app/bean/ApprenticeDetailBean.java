/*
 * Carries one apprentice's details: a header record with avatar, nickname and two deduction
 * amounts as strings, plus a list of titled money entries, each with an int status.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprenticeDetailBean implements Serializable {
    public AppreenticeDetailInfo apprentice;
    public List<ApprenticeDetailList> list;

    /**
     * A null list is replaced by an empty ArrayList that is stored on the bean, so callers can
     * iterate without a null check and additions are kept.
     */
    public List<ApprenticeDetailList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class AppreenticeDetailInfo implements Serializable {
        public String headimgurl;
        public String nickname;
        public String todayDeduct;
        public String yesterdayDeduct;
    }

    public static class ApprenticeDetailList implements Serializable {
        public int status;
        public String title;
        public String money;

    }
}
