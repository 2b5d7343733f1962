/*
 * Broadcast receiver that only logs a fixed marker line for each broadcast it receives, without
 * reading the intent.
 */
package com.evnelio.yiyizhuan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("WXSDK_AppRegister", "--------------------WXSDK_AppRegister---------------------");
    }
}
