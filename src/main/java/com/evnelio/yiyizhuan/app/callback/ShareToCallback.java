/*
 * Two callbacks for sharing to a third-party app, one for BaseDialog hosts and one for
 * BaseDecorDialog hosts; each passes the host and a share channel string.
 */
package com.evnelio.yiyizhuan.app.callback;

import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;
import com.evnelio.yiyizhuan.app.base.BaseDialog;

/**
 * 分享到第三方应用回调
 */
public interface ShareToCallback {

    /**
     * 分享的dialog使用
     */
    interface ShareToCallForDialog {
        void toShare(BaseDialog baseDialog, String shareChannel);
    }

    /**
     * 分享的弹窗使用
     */
    interface ShareToCallForDecor {
        void toShare(BaseDecorDialog baseDecorDialog, String shareChannel);
    }
}
