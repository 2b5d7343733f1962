/*
 * Holds a ranking: the current user's own entry plus a list of entries of the same RankingSelf
 * shape, with all values as strings.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：排行榜
 */
public class RankingBean implements Serializable {
    public RankingSelf mydata;
    public List<RankingSelf> list;

    /**
     * A null list becomes a stored empty ArrayList, so callers can iterate directly.
     */
    public List<RankingSelf> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class RankingSelf implements Serializable {
        public String total_money;
        public String remain_money;
        public String id;
        public String nickname;
        public String headimgurl;
        /**
         * Because mydata shares this type, rank may be null on that entry.
         */
        public String rank;//排行，mydata 不返回
        public String apprenticeNum;//徒弟数量

    }
}
