/*
 * Describes a mini-program share: user name, path and a thumbnail. The constructor first sets the
 * thumbnail to the app logo. When an image URL is given, it then starts a Glide load whose result
 * replaces the logo after being flattened onto white and scaled. Because the load finishes later,
 * getThumb returns the logo until the image arrives, and keeps the logo if no bitmap is ever
 * delivered.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.wechatimpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.wxapi.sdk.listener.WXShareMiniListener;

public class WXShareMiniObjImpl implements WXShareMiniListener {
    private String userName;
    private String path;
    private String image;

    private Bitmap thumb;

    private int miniprogramType = 0;

    private static final int THUMB_SIZE = 150;

    private int thumbW;
    private int thumbH;

    public WXShareMiniObjImpl(String userName, String path, String image) {
        this.userName = userName;
        this.path = path;
        this.image = image;
        this.thumb = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.mipmap.applogo);
        if (!TextUtils.isEmpty(this.image)) {
            Glide.with(BaseApp.getInstance()).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        setThumbBitmap(resource);
                    }
                }
            });
        }
    }

    @Override
    public String userName() {
        return userName;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * 小程序的类型，0：正式版；1：测试版；2：体验版
     */
    @Override
    public void setMiniProgramType(int miniProgramType) {
        this.miniprogramType = miniProgramType;
    }

    @Override
    public int miniProgramType() {
        return miniprogramType;
    }

    /**
     * Copies the bitmap into a mutable ARGB_8888 buffer, paints it white, then draws the original
     * back on top, so transparent pixels end up white instead of clear.
     */
    private Bitmap getWhiteBackgroundBitmap(Bitmap bmp) {
        Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, 0, 0, null);
        return bitmap;
    }

    @Override
    public Bitmap getThumb() {
        return thumb;
    }

    private void setThumbBitmap(Bitmap bitmap) {
        bitmap = getWhiteBackgroundBitmap(bitmap);
        // Picks a 3:2 box matching the orientation, where the long side is 150 * 3 / 2 = 225. An
        // 800x600 image becomes 225x150, a 600x800 one 150x225 and a square one 150x150, and a
        // 1000x200 image is also forced to 225x150.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            thumbW = THUMB_SIZE * 3 / 2;
            thumbH = THUMB_SIZE;
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            thumbW = THUMB_SIZE;
            thumbH = THUMB_SIZE * 3 / 2;
        } else {
            thumbH = THUMB_SIZE;
            thumbW = THUMB_SIZE;
        }
        thumb = Bitmap.createScaledBitmap(bitmap, thumbW, thumbH, true);
    }

    @Override
    public int getOpenType() {
        return 4373;
    }

    @Override
    public String tag() {
        return "share_miniprogram";
    }
}
