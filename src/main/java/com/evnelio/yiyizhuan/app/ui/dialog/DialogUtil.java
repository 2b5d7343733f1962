/*
 * Shows a short reward popup over the current foreground Activity, with the amount in large white
 * text followed by a smaller "元". The popup is built from an anonymous BaseDecorDialog with an
 * inflated layout and closes itself after 1.4 seconds.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseDecorDialog;
import com.evnelio.yiyizhuan.app.utils.TextSpannable;

import weiying.customlib.app.ActivityManager;

public class DialogUtil {

    public static void showDialog(String money){
        Activity activity = ActivityManager.getAppInstance().currentActivity();
        // Without a foreground Activity nothing is shown and no timer is scheduled.
        if (activity == null) return;
        BaseDecorDialog dialog = new BaseDecorDialog(activity) {
            @Override
            public void initView() {

            }
        };
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rewards, null);
        TextView tv = view.findViewById(R.id.reward_money);
        TextSpannable.create()
                .append(new TextSpannable.Builder().text(money).textColor(Color.parseColor("#FFFFFF")).textSize(60))
                .append(new TextSpannable.Builder().text("元").textSize(24).textColor(Color.parseColor("#FFFFFF")))
                .setFont(true)
                .into(tv);

        dialog.setContentView(view);
        dialog.show();

        // The delayed close is posted on the amount's TextView, so it runs on that view's thread
        // after 1400 ms.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only while the Activity is not finishing and the dialog
                // is still showing, which covers both the Activity closing first and the user
                // closing the dialog first.
                if (!activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }, 1400);
    }


}
