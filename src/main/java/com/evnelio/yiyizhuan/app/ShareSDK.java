/*
 * Builds a ShareObject from a page's share content and starts the screen that consumes it. share
 * sends qq and qzone targets to nativeShare, which uses NativeShareActivity with type 0. Every
 * other target goes to WXEntryActivity, with a type chosen by which fields are filled. start is
 * the single point that both paths and ShareMiniProgramSDK reach: it fires the statistics URL,
 * stores the object and listener in WXHandlelistenerImpl, then opens the screen. ShareObject
 * adapts the JSON to both listener interfaces, so either screen reads the same content.
 */
package com.evnelio.yiyizhuan.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.bean.ShareContentJson;
import com.evnelio.yiyizhuan.app.bean.ShareMiniProgramJson;
import com.evnelio.yiyizhuan.app.download.DownLoadListenerAdapter;
import com.evnelio.yiyizhuan.app.download.HttpImpl;
import com.evnelio.yiyizhuan.app.callback.OkRequestCallbackImpl;
import com.evnelio.yiyizhuan.wxapi.NativeShareActivity;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.NativeShareObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXShareObjectListener;
import com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl.WXHandlelistenerImpl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;

import okhttp.HttpApi;
import weiying.customlib.app.ActivityManager;

/**
 * Shares a page's content: to WeChat through the SDK (share), or through WeChat's own share
 * screens (nativeShare). QQ and Qzone, whose share SDK the app lacks, go the native way.
 */
public class ShareSDK {
    /**
     * Built eagerly; the class keeps no state of its own, and each share's state travels in its
     * ShareObject.
     */
    private static final ShareSDK INSTANCE = new ShareSDK();

    public static ShareSDK get() {
        return INSTANCE;
    }

    public void share(ShareContentJson json, WXBaseApi.WXShareListener listener) {
        // createApk runs before the target is checked, so it happens for native and WeChat shares
        // alike.
        if (json.isCreateApk)
            BaseApp.getInstance().createApk();
        if ("qq".equals(json.shareTarget) || "qzone".equals(json.shareTarget)) {
            nativeShare(json, listener);
            return;
        }
        // The first filled field in the order url, image, text picks the type, and null counts as
        // empty. A url gives 35 even when image and text are set. Url empty, image "a.jpg" and
        // text "hi" gives 34. Only text gives 33, and all three empty gives -10.
        int type = !TextUtils.isEmpty(json.url) ? 35 : !TextUtils.isEmpty(json.image) ? 34 : !TextUtils.isEmpty(json.text) ? 33 : -10;
        start(new ShareObject(json, type), listener, WXEntryActivity.class);
    }

    public void nativeShare(ShareContentJson json, WXBaseApi.WXShareListener listener) {
        start(new ShareObject(json, 0), listener, NativeShareActivity.class);
    }

    /**
     * Package-private so ShareMiniProgramSDK can pass its own type and a ShareObject with mini
     * set.
     */
    void start(ShareObject object, WXBaseApi.WXShareListener listener, Class<? extends Activity> screen) {
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        // Returning here comes before any side effect: no statistics request, nothing stored, and
        // the listener is never called.
        if (activity == null)
            return;
        // The statistics request is fire-and-forget; the share goes ahead whatever it returns.
        if (!TextUtils.isEmpty(object.json.statisUrl))
            HttpApi.getInstance().getAsync(object.json.statisUrl, new OkRequestCallbackImpl<String>("分享统计"), null, null);
        // Native and WeChat objects go to separate slots, chosen by the screen class, so an object
        // started for NativeShareActivity is stored only as the native object.
        if (screen == NativeShareActivity.class)
            WXHandlelistenerImpl.with().setNativeObject(object);
        else
            WXHandlelistenerImpl.with().setShareObject(object);
        WXHandlelistenerImpl.with().setWxShareListener(listener);
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * One share's content, for either way of sharing.
     */
    static class ShareObject implements WXShareObjectListener, NativeShareObjectListener {
        /**
         * The page's share content; the getters below read it at call time rather than copying its
         * values.
         */
        final ShareContentJson json;
        private final int shareType;
        /**
         * Set only for mini program shares; while it is null the mini getters return null, 0 or
         * false.
         */
        ShareMiniProgramJson mini;
        /**
         * Cached thumbnail, filled lazily by getThumb or replaced by setThumbBitmap.
         */
        private Bitmap thumb;

        ShareObject(ShareContentJson json, int shareType) {
            this.json = json;
            this.shareType = shareType;
        }

        @Override
        public int getOpenType() {
            return 4369;
        }

        @Override
        public String tag() {
            return getShareTag();
        }

        @Override
        public String getShareTag() {
            return json.shareTarget == null ? "weixin" : json.shareTarget;
        }

        @Override
        public int getShareType() {
            return shareType;
        }

        @Override
        public Bitmap getImageBitmap() {
            return null;
        }

        @Override
        public String getImage() {
            return json.image;
        }

        @Override
        public boolean isBase64StrOrFile() {
            return json.isBase64Img;
        }

        @Override
        public Bitmap getThumb() {
            // Decodes json.imageRes on the first call and caches it. A null decode is tried again
            // on the next call. A bitmap stored by setThumbBitmap is returned without decoding.
            if (thumb == null)
                thumb = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), json.imageRes);
            return thumb;
        }

        @Override
        public void setThumbBitmap(Bitmap bitmap) {
            // Scales to 120 pixels wide and keeps the aspect ratio: a 600x400 bitmap becomes
            // 120x80. Math.max keeps a zero width from dividing by zero. A null bitmap leaves the
            // current thumb as it is.
            if (bitmap != null)
                thumb = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true);
        }

        @Override
        public String getContent() {
            return json.text;
        }

        @Override
        public String getTitle() {
            return json.title;
        }

        @Override
        public String getUrl() {
            return json.url;
        }

        @Override
        public String getTransaction() {
            // The target plus the current time in milliseconds, such as "weixin12345", so
            // successive shares get distinct transaction strings unless two fall in the same
            // millisecond.
            return getShareTag() + System.currentTimeMillis();
        }

        @Override
        public int scene() {
            // Only the exact target "weixintmline" goes to the timeline; any other target, null
            // included, goes to a chat session.
            return "weixintmline".equals(json.shareTarget) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        }

        @Override
        public String miniWebpageUrl() {
            return mini == null ? null : mini.webpageUrl;
        }

        @Override
        public int miniprogramType() {
            return mini == null ? 0 : mini.miniprogramType;
        }

        @Override
        public String miniUserName() {
            return mini == null ? null : mini.userName;
        }

        @Override
        public boolean withShareTicket() {
            return mini != null && mini.withShareTicket;
        }

        @Override
        public boolean isLinkToQrcode() {
            // A QR code is used only when one is asked for and there is a url to encode.
            return json.isCreateQrcode && !TextUtils.isEmpty(json.url);
        }

        @Override
        public boolean isHttpImage() {
            // Any image string starting with "http", https included, counts as remote; any other
            // value is taken as a local path by getImageFile.
            return json.image != null && json.image.startsWith("http");
        }

        @Override
        public File getImageFile() {
            return json.image == null ? null : new File(json.image);
        }

        @Override
        public void downImage(File dir, final DownImageCall call) {
            // Saves json.image into dir under a time-stamped name. HttpImpl reports on its pool
            // thread, so both outcomes are posted to HttpApi's handler instead of reaching call
            // directly.
            HttpImpl.download(json.image, dir.getPath(), "share_" + System.currentTimeMillis() + ".jpg", new DownLoadListenerAdapter() {
                @Override
                public void complete(File file) {
                    HttpApi.getInstance().obtainHandler().post(() -> call.downSuc(file));
                }

                @Override
                public void error(Exception e) {
                    // Only the exception's message reaches the caller, and that message may be
                    // null.
                    HttpApi.getInstance().obtainHandler().post(() -> call.downError(e.getMessage()));
                }
            });
        }
    }
}
