/*
 * A Glide transformation that circle-crops through GlideCircleTransform.circleCrop and then
 * strokes a ring onto that same bitmap.
 */
package com.evnelio.yiyizhuan.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A circle crop with a ring of borderWidth pixels in borderColor.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private final int borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = GlideCircleTransform.circleCrop(pool, toTransform);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float r = result.getWidth() / 2f;
        // A stroke is centred on its path, so insetting the radius by half the width keeps the
        // whole ring inside the bitmap. For a 100 pixel image and width 4, r is 50, the circle is
        // drawn at 48, and the ring covers 46 to 50.
        new Canvas(result).drawCircle(r, r, r - borderWidth / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide's cache key; the width and colour are part of it so rings of different styles are
        // cached separately.
        return getClass().getName() + borderWidth + borderColor;
    }
}
