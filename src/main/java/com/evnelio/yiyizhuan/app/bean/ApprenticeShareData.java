/*
 * Groups an invite code with share content (description, image, title, url) and a set of
 * per-target share URLs, each in a nested Serializable holder.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：分享app内容的url
 */
public class ApprenticeShareData implements Serializable {
    public String invite_code;
    public ShareInfo shareInfo;
    public ShareUrl shareUrl;

    /**
     * Fields here start null, and nothing fills defaults.
     */
    public static class ShareUrl implements Serializable {
        public String key;
        public String wx;
        public String wxtmline;
    }

    public static class ShareInfo implements Serializable {
        public String description;
        public String image;
        public String title;
        public String url;
    }

}
