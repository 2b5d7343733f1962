/*
 * Base for activities that handle WeChat requests. onCreate builds mHandler with this activity as
 * its callback before calling init(), so subclasses can already use the handler inside init.
 * handleMessage consumes every message and does nothing unless it is overridden. onDestroy clears
 * pending handler work before the activity is torn down.
 */
package com.evnelio.yiyizhuan.wxapi.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evnelio.yiyizhuan.app.utils.Logger;

import weiying.customlib.app.handler.HandlerHelperAdapter;

/**
 * The screens that talk to WeChat: a handler, then init() on create.
 */
public abstract class IWeChatActivity extends Activity implements Handler.Callback {
    protected HandlerHelperAdapter<Activity> mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new HandlerHelperAdapter<>(this, this);
        init();
    }

    protected abstract void init();

    protected void log(String msg) {
        Logger.e(getClass().getSimpleName(), msg);
    }

    /**
     * The user left this screen before WeChat answered.
     */
    protected void onActivityStop() {
        // The default just closes the screen; subclasses can override it to do more.
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears pending handler work before super.onDestroy, so none of it runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
