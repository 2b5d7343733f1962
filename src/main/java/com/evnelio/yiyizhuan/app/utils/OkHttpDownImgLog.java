/*
 * Forwards each OkHttp logging-interceptor message to the app's Logger under tag OkHttpDownImgLog.
 */
package com.evnelio.yiyizhuan.app.utils;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpDownImgLog implements HttpLoggingInterceptor.Logger{

    @Override
    public void log(String message) {
        Logger.i("OkHttpDownImgLog",message);
    }
}
