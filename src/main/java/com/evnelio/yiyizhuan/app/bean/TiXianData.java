/*
 * Holds withdrawal page data: remaining money, apply start and end strings, WeChat info, mobile, a
 * first-time flag, rule texts and two private lists of amount options, each with status and select
 * flags.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiXianData implements Serializable {

    private List<TiXianMoneyData> moneyData;
    private List<TiXianMoneyData> mobileData;
    public String remain_money;
    public String applyEnd;
    public String applyStart;
    public WeChatInfo wechatInfo;
    public String mobile;
    public boolean firstTime;//首次提现
    public List<TiXianRulsBean> explain;


    /**
     * A null explain list becomes a stored empty list, so callers can iterate it directly.
     */
    public List<TiXianRulsBean> getExplain() {
        if (explain == null) {
            explain = new ArrayList<>();
        }
        return explain;
    }


    /**
     * Same pattern as above: the private moneyData is replaced by a stored empty list when null.
     */
    public List<TiXianMoneyData> getMoneyData() {
        if (moneyData == null) {
            moneyData = new ArrayList<>();
        }
        return moneyData;
    }

    /**
     * Unlike the other getters, mobileData is returned as is, so callers must handle null.
     */
    public List<TiXianMoneyData> getMobileData() {
        return mobileData;
    }

    public static class WeChatInfo implements Serializable {
        public String title;
        public String img;

    }

    public static class TiXianMoneyData implements Serializable {
        public String description;
        public String money;
        public boolean status;
        public String desc;
        public boolean select;
    }
}
