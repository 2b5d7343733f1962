/*
 * Describes a mini program share: path, program id, version type, a share ticket flag, a fallback
 * web page URL, title, description and image, plus two extra fields for another project. The full
 * constructor sets eight fields and leaves packageName and disparkAppId null; the empty one keeps
 * the defaults, miniprogramType 0 and withShareTicket true.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 描述：小程序分享
 */
public class ShareMiniProgramJson implements Serializable {
    public String miniPath;// 小程序路径
    public String userName;// 小程序原始ID
    public int miniprogramType = 0;// 分享小程序的版本，0正式版，1测试版，2体验版
    public boolean withShareTicket = true;// 小程序分享是否需要shareTicket
    public String webpageUrl;// 兼容低版本的网页链接
    public String title;
    public String description;
    public String image;
    public String packageName;// 			dispark项目用的包名
    public String disparkAppId;// 			dispark项目用的
    /**
     * Every passed value replaces the field default, so passing 0 and true gives the same values
     * as the empty constructor.
     */
    public ShareMiniProgramJson(String miniPath, String userName, int miniprogramType, boolean withShareTicket, String webpageUrl, String title, String description, String image) {
        this.miniPath = miniPath;
        this.userName = userName;
        this.miniprogramType = miniprogramType;
        this.withShareTicket = withShareTicket;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public ShareMiniProgramJson() {
    }

    @Override
    public String toString() {
        // The two extra fields are printed too, and show as 'null' when created through the full
        // constructor.
        return "ShareMiniProgramJson{" +
                "miniPath='" + miniPath + '\'' +
                ", userName='" + userName + '\'' +
                ", miniprogramType=" + miniprogramType +
                ", withShareTicket=" + withShareTicket +
                ", webpageUrl='" + webpageUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", packageName='" + packageName + '\'' +
                ", disparkAppId='" + disparkAppId + '\'' +
                '}';
    }
}
