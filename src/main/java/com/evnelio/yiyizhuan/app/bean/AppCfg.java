/*
 * Holds the app's HTTP configuration as public Serializable fields: four address strings and an
 * int warning switch, with a toString that prints every field.
 */
package com.evnelio.yiyizhuan.app.bean;

import java.io.Serializable;

/**
 * AppHttp配置文件
 */
public class AppCfg implements Serializable {

    public String httpDomain;//http访问地址
    public String h5Domain;//h5地址
    public String homeUrl;//app上线地址
    public String proxyUrl;//代理访问地址
    public int warn_flag;//预警开关
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'.
        return "AppCfg{" +
                "httpDomain='" + httpDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", homeUrl='" + homeUrl + '\'' +
                ", proxyUrl='" + proxyUrl + '\'' +
                ", warn_flag=" + warn_flag +
                '}';
    }
}
