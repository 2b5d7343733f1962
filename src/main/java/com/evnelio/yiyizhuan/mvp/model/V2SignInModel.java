/*
 * Serializable result holder; getArticle returns a new empty list when article is null, so callers
 * can loop without a null check.
 */
package com.evnelio.yiyizhuan.mvp.model;

import com.evnelio.yiyizhuan.app.bean.ArtInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in's result (NEW_SIGN_IN) and the articles to share (V2_RANDOM_ART_LIST).
 */
public class V2SignInModel implements Serializable {
    public boolean success;
    public int status;
    public List<ArtInfo> article;

    public List<ArtInfo> getArticle() {
        return article == null ? new ArrayList<ArtInfo>() : article;
    }
}
