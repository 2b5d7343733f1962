/*
 * Carries the source URL, type, title and subtitle given to the constructor, plus a list of
 * regular expressions that starts null.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：导入短视频的一些传递信息
 */
public class ImportArtVideBean implements Serializable {
    public String url;//需要发布的原文地址
    public String type;//本地，头条，快手，抖音，微头条，微视频，火山，西瓜，秒拍，美拍，微视
    public String title;//平台标题
    public String childTitle;
    public List<String> regulars;//抖音正则

    public ImportArtVideBean(String url, String type, String title, String childTitle) {
        this.url = url;
        this.type = type;
        this.title = title;
        this.childTitle = childTitle;
    }


    /**
     * A null regulars list is replaced by an empty ArrayList stored on the bean, so additions made
     * through the returned list are kept.
     */
    public List<String> getRegulars() {
        if (regulars == null) {
            regulars = new ArrayList<>();
        }
        return regulars;
    }

}
