/*
 * Request data for sending app data: extra info, title, description and target scene.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

public interface WXSendAppDataListener extends WXBaseApi {
    String getExtInfo();

    String getTitle();

    String getDesc();

    int scene();
}
