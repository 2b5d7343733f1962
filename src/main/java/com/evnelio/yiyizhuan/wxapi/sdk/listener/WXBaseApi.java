/*
 * Root of the WeChat request objects: every request exposes an open type and a tag. The nested
 * interfaces carry results back to callers. All of them except WXMediaInstanceCall and
 * WXLoginInfoCall start with onStart and then report success, error, and cancellation or the
 * screen being left.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.listener;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * A request to WeChat, and the listeners of its answers.
 */
public interface WXBaseApi {
    /** 4369 share, 4370 login, 4371 launch a mini program, 4372 send app data, 4373 share a mini program. */
    int getOpenType();

    String tag();

    interface WXShareListener {
        void onStart();

        void onSuccess(String msg);

        void onError(String errCode, String errMsg);

        void onCancel();

        void onActivityStop();
    }

    interface WXAutoListener {
        void onStart();

        void onSuccess(WXUserInfoListener info);

        void onError(String msg);

        void onCancel();

        void onActivityStop();
    }

    interface WXSendDataToWXListener {
        void onStart();

        void onSuccess();

        void onError(String msg);

        /**
         * Cancellation and leaving the screen share one callback here, while the share and login
         * listeners keep them apart.
         */
        void onCancelOrActStop();
    }

    interface WXMediaInstanceCall {
        void onMediaObject(WXMediaMessage.IMediaObject obj);

        void onMediaError(String error);

        void isDownImage(boolean downloading);
    }

    interface WXLoginInfoCall {
        void onInfo(WXUserInfoListener info);

        void onError(String err);
    }
}
