/*
 * A mini-program request that also supplies a thumbnail bitmap.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

import android.graphics.Bitmap;

public interface WXShareMiniListener extends WXLaunchMiniListener {
    Bitmap getThumb();
}
