/*
 * Keeps one shared holder for the WeChat request in progress and the callbacks of whoever started
 * it. Three fixed forwarding listeners are handed out by the getters. Each relays an event to the
 * caller listener set most recently, or drops it when none is set, so the SDK side can hold one
 * reference while callers swap their own listener. Every set*Object call stores its typed request
 * and also repoints api to it, so api names the last request set until detach clears it. The
 * setters return this so they can be chained after with().
 */
package com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl;

import com.evnelio.yiyizhuan.wxapi.sdk.listener.NativeShareObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXAuthObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXLaunchMiniListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXSendAppDataListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXShareMiniListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXShareObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXUserInfoListener;

public class WXHandlelistenerImpl {

    /**
     * Lazily created single instance, built on the first with() call and then reused, since
     * nothing resets it.
     */
    private static WXHandlelistenerImpl handlelistener = null;


    private WXBaseApi.WXShareListener wxShareListener;

    /**
     * Stable forwarder returned by getWxShareListener; each method reads wxShareListener when the
     * event fires, so a listener set after the forwarder was handed out still receives later
     * events.
     */
    private WXBaseApi.WXShareListener baseWxShareListener = new WXBaseApi.WXShareListener() {
        @Override
        public void onStart() {
            if (wxShareListener != null) wxShareListener.onStart();
        }

        @Override
        public void onSuccess(String json) {
            if (wxShareListener != null) wxShareListener.onSuccess(json);
        }

        @Override
        public void onError(String errCode, String errMsg) {
            if (wxShareListener != null) wxShareListener.onError(errCode, errMsg);
        }

        @Override
        public void onCancel() {
            if (wxShareListener != null) wxShareListener.onCancel();
        }

        @Override
        public void onActivityStop() {
            if (wxShareListener != null) wxShareListener.onActivityStop();
        }
    };


    private WXBaseApi.WXAutoListener wxAutoListener;

    /**
     * Same forwarding scheme for authorization events, reading wxAutoListener at the moment each
     * event fires.
     */
    private WXBaseApi.WXAutoListener baseWxAutoListener = new WXBaseApi.WXAutoListener() {
        @Override
        public void onStart() {
            if (wxAutoListener != null) wxAutoListener.onStart();
        }

        @Override
        public void onSuccess(WXUserInfoListener wxUserInfoListener) {
            if (wxAutoListener != null) wxAutoListener.onSuccess(wxUserInfoListener);
        }

        @Override
        public void onError(String error) {
            if (wxAutoListener != null) wxAutoListener.onError(error);
        }

        @Override
        public void onCancel() {
            if (wxAutoListener != null) wxAutoListener.onCancel();
        }

        @Override
        public void onActivityStop() {
            if (wxAutoListener != null) wxAutoListener.onActivityStop();
        }
    };

    private WXBaseApi.WXSendDataToWXListener wxSendDataToWXListener;

    /**
     * Forwarder for send-data events; unlike the other two it has a single onCancelOrActStop for
     * both cancel and activity stop.
     */
    private WXBaseApi.WXSendDataToWXListener baseWxSendDataToWXListener = new WXBaseApi.WXSendDataToWXListener() {
        @Override
        public void onStart() {
            if (wxSendDataToWXListener != null) wxSendDataToWXListener.onStart();
        }

        @Override
        public void onSuccess() {
            if (wxSendDataToWXListener != null) wxSendDataToWXListener.onSuccess();
        }

        @Override
        public void onError(String message) {
            if (wxSendDataToWXListener != null) wxSendDataToWXListener.onError(message);
        }

        @Override
        public void onCancelOrActStop() {
            if (wxSendDataToWXListener != null) wxSendDataToWXListener.onCancelOrActStop();
        }
    };


    /**
     * Most recently set request object of any kind; each set*Object call overwrites it and detach
     * sets it back to null.
     */
    private WXBaseApi api;
    private WXShareObjectListener shareObject;
    private WXAuthObjectListener loginObject;
    private NativeShareObjectListener nativeObject;
    private WXSendAppDataListener sendDataObject;//实例发信数据到微信好友的对象；
    private WXShareMiniListener shareMiniObject;
    private WXLaunchMiniListener launchMiniObj;

    /**
     * 最近一次设置的回调是否非空；
     */
    private boolean isNullListener;

    private WXHandlelistenerImpl() {
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static WXHandlelistenerImpl with() {
        if (handlelistener == null) {
            synchronized (WXHandlelistenerImpl.class) {
                if (handlelistener == null) handlelistener = new WXHandlelistenerImpl();
            }
        }
        return handlelistener;
    }

    /**
     * Returns the forwarder, not the caller's listener, so the value is never null and keeps
     * working after setWxShareListener is called again.
     */
    public WXBaseApi.WXShareListener getWxShareListener() {
        return baseWxShareListener;
    }

    public WXBaseApi.WXAutoListener getWxAutoListener() {
        return baseWxAutoListener;
    }

    public WXBaseApi.WXSendDataToWXListener getSendDataListener() {
        return baseWxSendDataToWXListener;
    }

    public WXShareObjectListener getShareObject() {
        return shareObject;
    }

    public WXAuthObjectListener getLoginObject() {
        return loginObject;
    }

    public NativeShareObjectListener getNativeObject() {
        return nativeObject;
    }

    public WXBaseApi getApi() {
        return api;
    }

    /**
     * Passing null silences share events but leaves the forwarder usable; the flag written here is
     * shared with the other two listener setters.
     */
    public WXHandlelistenerImpl setWxShareListener(WXBaseApi.WXShareListener wxShareListener) {
        this.wxShareListener = wxShareListener;
        isNullListener = wxShareListener != null;
        return this;
    }

    public WXHandlelistenerImpl setWxAutoListener(WXBaseApi.WXAutoListener wxAutoListener) {
        this.wxAutoListener = wxAutoListener;
        isNullListener = wxAutoListener != null;
        return this;
    }

    public WXHandlelistenerImpl setSendAppDataListener(WXBaseApi.WXSendDataToWXListener sendDataToWXListener) {
        this.wxSendDataToWXListener = sendDataToWXListener;
        isNullListener = sendDataToWXListener != null;
        return this;
    }

    /**
     * Stores the share request and makes it the current api; sendMediaObj in WeChatMediaObjectImpl
     * reads it back through getShareObject.
     */
    public WXHandlelistenerImpl setShareObject(WXShareObjectListener shareObject) {
        this.shareObject = shareObject;
        this.api = shareObject;
        return this;
    }

    public WXHandlelistenerImpl setLoginObject(WXAuthObjectListener loginObject) {
        this.loginObject = loginObject;
        this.api = loginObject;
        return this;
    }

    public WXHandlelistenerImpl setNativeObject(NativeShareObjectListener nativeObject) {
        this.nativeObject = nativeObject;
        this.api = nativeObject;
        return this;
    }

    public WXHandlelistenerImpl setSendDataObject(WXSendAppDataListener sendDataObject) {
        this.sendDataObject = sendDataObject;
        this.api = sendDataObject;
        return this;
    }

    public WXHandlelistenerImpl setShareMiniObject(WXShareMiniListener shareMiniObject) {
        this.shareMiniObject = shareMiniObject;
        this.api = shareMiniObject;
        return this;
    }

    public WXShareMiniListener getShareMiniObj() {
        return shareMiniObject;
    }

    public WXLaunchMiniListener getLaunchMiniObj() {
        return launchMiniObj;
    }

    public WXSendAppDataListener getSendDataObject() {
        return sendDataObject;
    }

    /**
     * Unlike the other object setters this one returns nothing, so it cannot sit inside a chain;
     * it still repoints api to the launch request.
     */
    public void setLaunchMiniObj(WXLaunchMiniListener launchMiniObj) {
        this.launchMiniObj = launchMiniObj;
        this.api = launchMiniObj;
    }


    /**
     * Reflects only the last call to any of the three listener setters, so it says nothing about
     * listeners set earlier.
     */
    public boolean isNullListener() {
        return isNullListener;
    }

    /**
     * Clears only the current api reference; the typed request fields and all caller listeners
     * keep their values.
     */
    public void detach() {
        this.api = null;
    }
}
