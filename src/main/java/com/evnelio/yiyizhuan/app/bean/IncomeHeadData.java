/*
 * Holds the income header: rule text, apprentice counts, several money totals as strings, a rule
 * display flag and a nested record with reading reminder settings, a coupon count and an invite
 * code.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：收益首页费用数据和收益规则
 */
public class IncomeHeadData implements Serializable {
    public HeaderData headerData;

    public static class HeaderData implements Serializable {
        public String rule;//收益规则描述
        public String totalDeduct;//徒弟昨日贡献
        public String todayApprentice;//今日徒弟数
        public String totalApprentice;//总徒弟数
        public String shareMoney;
        public String total_money;
        public String remain_money;
        public String text;
        public String totalRewards;
        public String readIncome;
        public String todayIncome;
        /**
         * Null unless set, so readers of suprevise must check for null first.
         */
        public Suprevise suprevise;
        public boolean ruleFlag;//0 显示 1不显示

        public static class Suprevise implements Serializable {
            public String supervise;//督促阅读
            /**
             * The minute count is kept as a string and must be parsed before any arithmetic.
             */
            public String supervise_min;//督促阅读时间，多少分钟
            public boolean supervise_flag;//是否开启督促阅读 true 开启 false 关闭
            public String read_money;//督促阅读奖励金额
            public String qr_sum;//可用抢购券数量
            public String inviteCode;//邀请码
        }

    }
}
