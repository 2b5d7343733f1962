/*
 * Decodes an image file into a bitmap bounded by a fixed width and height through
 * Tools.getImage2Bmp. A null decode is turned into an IOException, so callers handle only one
 * failure path.
 */
package com.evnelio.yiyizhuan.wxapi.sdk.config.compressor;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnelio.yiyizhuan.app.utils.Tools;

import java.io.File;
import java.io.IOException;

/**
 * Decodes an image file small enough to share (at most about 612 x 816).
 */
public class Compressor {
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;

    /**
     * The context is accepted but not kept.
     */
    public Compressor(Context context) {
    }

    public Bitmap compressToBitmap(File file) throws IOException {
        Bitmap bitmap = Tools.getImage2Bmp(file.getPath(), MAX_WIDTH, MAX_HEIGHT);
        if (bitmap == null)
            throw new IOException("cannot decode " + file);
        return bitmap;
    }
}
