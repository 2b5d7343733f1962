/*
 * Holds an income detail page: an apprentice URL object from AllAppModel and a list of entries,
 * each with type, a hide flag, article fields, time and money, all as strings.
 */
package com.evnelio.yiyizhuan.app.bean;

import com.evnelio.yiyizhuan.mvp.model.AllAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：收益明细
 */
public class IncomeDetailBean implements Serializable {
    public AllAppModel.ApprenticeUrl apprentice_url;
    public List<DetailList> list;

    /**
     * A null list becomes a stored empty ArrayList, so a list that was never set reads as empty,
     * not null.
     */
    public List<DetailList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * All values, including type codes and amounts, are strings, so callers must parse them before
     * comparing numbers.
     */
    public static class DetailList implements Serializable {
        public String type;//1 阅读收益
        public String hidden;//是否需要隐藏脱敏用户昵称和信息
        public String article_type_text;
        public String artPic;//文章首图
        public String created_at;
        public String remain_money;
        public String article_type;//文章形式 0文字，1纯图 2文+图3短视频 4长视频
        public String artTitle;//文章标题
        public String article_id;//文章id
        public String money;

    }
}
