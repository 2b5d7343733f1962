/*
 * An OkRequestCallback that only logs: each response or error is written at info level, prefixed
 * with the label given to the constructor.
 */
package com.evnelio.yiyizhuan.app.callback;

import com.evnelio.yiyizhuan.app.utils.Logger;

import okhttp.callback.OkRequestCallback;

public class OkRequestCallbackImpl<T> extends OkRequestCallback<T> {
    private String log;

    public OkRequestCallbackImpl(String log) {
        this.log = log;
    }

    @Override
    public void onResponse(T response) {
        Logger.i(log + "Success:" + response.toString());
    }

    @Override
    public void onError(Exception e) {
        Logger.i(log + "Error:" + e.getMessage());
    }
}
