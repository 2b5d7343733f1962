/*
 * Maps the SDK's five log levels onto three Logger methods. Verbose and debug both go to
 * Logger.log and info goes to Logger.i. Warnings share Logger.e with errors, so a warning shows up
 * at error level.
 */
package com.evnelio.yiyizhuan.wxapi;

import com.evnelio.yiyizhuan.app.utils.Logger;
import com.tencent.mm.opensdk.utils.ILog;

/**
 * The WeChat SDK's log, into the app's Logger.
 */
public class WXLog implements ILog {
    @Override
    public void v(String tag, String msg) {
        Logger.log(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Logger.log(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
