/*
 * Describes one system-share request. downImage takes a target directory and reports through
 * DownImageCall, with the file on success or a message on failure.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

import java.io.File;

/**
 * A share through the system's share screens.
 */
public interface NativeShareObjectListener extends WXBaseApi {
    String getShareTag();

    String getImage();

    String getContent();

    String getUrl();

    boolean isLinkToQrcode();

    boolean isHttpImage();

    File getImageFile();

    void downImage(File dir, DownImageCall call);

    interface DownImageCall {
        void downSuc(File file);

        void downError(String msg);
    }
}
