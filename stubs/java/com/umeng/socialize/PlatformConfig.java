/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves: a plain
 * stand-in of a third-party share service; it keeps the QQ settings and shares nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String qqAppId;
    public static String qqAppKey;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }
}
