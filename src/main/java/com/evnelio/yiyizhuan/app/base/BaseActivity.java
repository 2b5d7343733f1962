/*
 * Sets up screens that extend it. onCreate runs a fixed setup sequence, the lifecycle hooks report
 * sessions to Umeng analytics and forward activity results to the Umeng share API, and
 * getResources pins the font scale so text ignores the system font size. showBack wires the
 * toolbar's left view as a back button.
 */
package com.evnelio.yiyizhuan.app.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evnelio.yiyizhuan.app.widget.CustomToolbar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseActivity extends SuperInitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: content is set before initView so views can be looked up, and initData
        // runs last. Any exception from these steps is caught and only printed, so the screen
        // stays open with its setup cut short.
        try {
            PushAgent.getInstance(this).onAppStart();
            if (isLandPort()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int page_res = layoutResId();
            // A layoutResId of 0 means the subclass builds its view in code through createView.
            if (page_res != 0) setContentView(page_res);
            else setContentView(createView());
            initView();
            styleBar(this);
            initData();

        } catch (Exception e) {
            System.out.print("捕获初始化异常===>>>:" + e.getMessage());
        }

    }


    public void showBack(CustomToolbar customToolbar, int drawable, boolean showBack, View.OnClickListener listener) {
        if (customToolbar == null) return;
        if (showBack) {
            Drawable d = ContextCompat.getDrawable(mContext, drawable);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // intrinsic size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            customToolbar.left.setCompoundDrawables(d, null, null, null);
            customToolbar.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener given, the back arrow simply closes this activity.
                    if (listener != null) listener.onClick(view);
                    else finish();
                }
            });
        } else customToolbar.left.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 禁止字体适配
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            // 重置Configuration
            Configuration configuration = resources.getConfiguration();
            // Example: a system font scale of 1.3 is reset to 1.0 and written back into the
            // resources; at 1.0 nothing is updated.
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Returning true locks the screen to portrait in onCreate; a subclass returns false to skip
     * that lock.
     */
    public boolean isLandPort() {
        return true;
    }

}
