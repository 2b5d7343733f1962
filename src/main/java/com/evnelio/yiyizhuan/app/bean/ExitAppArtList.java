/*
 * Wraps a list of ArtInfo articles; getArticle stores an empty ArrayList in place of a null list,
 * so callers never get null.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：退出弹框的数据
 */
public class ExitAppArtList implements Serializable {
    public List<ArtInfo> article;

    public List<ArtInfo> getArticle() {
        if (article == null) {
            article = new ArrayList<>();
        }
        return article;
    }
}
