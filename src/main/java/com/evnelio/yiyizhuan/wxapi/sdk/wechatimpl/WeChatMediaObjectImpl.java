/*
 * Turns a share request into a WeChat SDK media object and hands it to the caller's
 * WXMediaInstanceCall. Text, and images that already carry a bitmap, are built at once. Image,
 * webpage and mini-program shares that need a picture go through async, which gets a bitmap from a
 * local file, a URL or the request's own thumb; sendMediaObj then posts the build to the main
 * thread. sendMediaObj reads the request back from WXHandlelistenerImpl, so the share object must
 * be registered there before this runs.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.Tools;
import com.evnelio.yiyizhuan.wxapi.sdk.config.compressor.Compressor;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXBaseApi;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXShareObjectListener;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class WeChatMediaObjectImpl {

    public static void instanceMediaObject(final WXShareObjectListener data,
                                           final WXBaseApi.WXMediaInstanceCall callback) {

        Logger.e("-instanceMediaObject--data.getShareType():" + data.getShareType());

        // Type 34 becomes an image object, 35 a webpage object, 33 a text object and 30 a
        // mini-program object. -10 reports an error, and any other value matches no case, so the
        // callback is not called at all.
        switch (data.getShareType()) {
            case 34:
                // An in-memory bitmap skips the fetch, so isDownImage(true) is not sent on this
                // path and no thumb is set on the share object.
                if (data.getImageBitmap() != null) {
                    WXImageObject imageObject = new WXImageObject(data.getImageBitmap());
                    callback.onMediaObject(imageObject);
                    callback.isDownImage(false);
                } else {
                    async(1, data, callback);
                }
                break;
            case 35:
                // A webpage share still fetches a bitmap, which serves only as the thumbnail; the
                // page URL itself is read in sendMediaObj.
                async(2, data, callback);
                break;
            case 33:
                WXTextObject textObj = new WXTextObject();
                textObj.text = data.getContent();
                callback.onMediaObject(textObj);
                break;
            case 30:
                async(3, data, callback);
                break;
            case -10:
                callback.onMediaError("数据错误!");
                break;
        }
    }


    /**
     * mediaType 1, 2 and 3 are the values sendMediaObj maps to image, webpage and mini-program
     * objects; isDownImage(true) is signalled before any fetch starts.
     */
    private static void async(final int mediaType, final WXShareObjectListener data,
                              final WXBaseApi.WXMediaInstanceCall callback) {
        callback.isDownImage(true);
        Log.e("media", "isBase64StrOrFile--:" + data.isBase64StrOrFile());
        if (!TextUtils.isEmpty(data.getImage())) {
            // When the flag is set the image string is treated as a local file path and compressed
            // by Compressor. If that throws, the file is decoded again bounded by the screen size,
            // and only a null result from that reports an error.
            if (data.isBase64StrOrFile()) {
                try {
                    Bitmap compress = new Compressor(
                            BaseApp.getInstance()).compressToBitmap(new File(data.getImage()));
                    sendMediaObj(mediaType, compress, callback);
                    Log.e("media", "压缩走你---");
                } catch (Exception e) {
                    Log.e("media", "压缩异常走你:" + e.getMessage());
                    Bitmap bitmap = Tools.getImage2Bmp(data.getImage(),
                            Tools.getScreenWidth(BaseApp.getInstance()), Tools.getScreenHeight(BaseApp.getInstance()));
                    if (bitmap != null)
                        sendMediaObj(mediaType, bitmap, callback);
                    else callback.onMediaError("no have share bitmap");
                }
            } else {
                // A value starting with two slashes is given the http: scheme so Glide can load
                // it; the literal string null is passed on unchanged.
                String temUrl = data.getImage();
                if (!temUrl.equals("null"))
                    if (temUrl.startsWith("//"))
                        temUrl = "http:" + temUrl;

                Glide.with(BaseApp.getInstance())
                        .load(temUrl)
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null or zero-byte bitmap is reported as an error rather than shared.
                        if (resource != null && resource.getByteCount() > 0) {
                            sendMediaObj(mediaType, resource, callback);
                        } else callback.onMediaError("no have share bitmap");
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        sendMediaObj(mediaType, data.getThumb(), callback);
                    }
                });
            }
        } else {
            // With no image string the request's thumb is used directly, whatever it holds.
            sendMediaObj(mediaType, data.getThumb(), callback);
        }

    }

    private static void sendMediaObj(final int mediaType, final Bitmap bitmap,
                                     final WXBaseApi.WXMediaInstanceCall callback) {
        // Posting to the main looper puts the build and callback on the UI thread, whether the
        // bitmap came from Glide, the compressor or the caller's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the registered share object rather than the data argument given to
                // instanceMediaObject; if none is registered, an error message is sent instead.
                if (WXHandlelistenerImpl.with().getShareObject() != null) {
                    // The fetched bitmap becomes the share object's thumbnail for each media type
                    // before the object is built.
                    WXHandlelistenerImpl.with().getShareObject().setThumbBitmap(bitmap);

                    if (mediaType == 1) {
                        WXImageObject imageObject = new WXImageObject(bitmap);
                        callback.onMediaObject(imageObject);
                        callback.isDownImage(false);
                    } else if (mediaType == 2) {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = WXHandlelistenerImpl.with().getShareObject().getUrl();
                        callback.onMediaObject(webpageObject);
                        callback.isDownImage(false);
                    } else if (mediaType == 3) {//小程序；
                        // The mini-program path comes from getUrl, and the web page used alongside
                        // it from miniWebpageUrl.
                        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                        wxMiniProgramObject.webpageUrl = WXHandlelistenerImpl.with().getShareObject().miniWebpageUrl();
                        wxMiniProgramObject.miniprogramType = WXHandlelistenerImpl.with().getShareObject().miniprogramType();
                        wxMiniProgramObject.userName = WXHandlelistenerImpl.with().getShareObject().miniUserName();
                        wxMiniProgramObject.path = WXHandlelistenerImpl.with().getShareObject().getUrl();

                        wxMiniProgramObject.withShareTicket = WXHandlelistenerImpl.with().getShareObject().withShareTicket();

                        callback.onMediaObject(wxMiniProgramObject);
                        callback.isDownImage(false);
                    }
                } else {
                    callback.onMediaError("分享对象未实例");
                }
            }
        });
    }
}
