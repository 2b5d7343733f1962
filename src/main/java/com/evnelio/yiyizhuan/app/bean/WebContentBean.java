package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * 网页内容
 */
public class WebContentBean implements Serializable {
    public String url;
    /**
     * Defaults to false when not set; nothing here is validated.
     */
    public boolean hide;
    public String title;
}
