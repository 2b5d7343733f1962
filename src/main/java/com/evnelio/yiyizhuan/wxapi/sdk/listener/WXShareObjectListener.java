/*
 * Request data for one WeChat share: content getters for text, image, thumbnail, title and URL,
 * plus the scene, a transaction string and mini-program fields. setThumbBitmap lets the thumbnail
 * be replaced after the object is built.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

import android.graphics.Bitmap;

/**
 * A share to WeChat: its kind (33 text, 34 image, 35 web page, 30 mini program, -10 bad data),
 * content and scene.
 */
public interface WXShareObjectListener extends WXBaseApi {
    int getShareType();

    Bitmap getImageBitmap();

    String getImage();

    boolean isBase64StrOrFile();

    Bitmap getThumb();

    void setThumbBitmap(Bitmap bitmap);

    String getContent();

    String getTitle();

    String getUrl();

    String getShareTag();

    String getTransaction();

    int scene();

    String miniWebpageUrl();

    int miniprogramType();

    String miniUserName();

    boolean withShareTicket();
}
