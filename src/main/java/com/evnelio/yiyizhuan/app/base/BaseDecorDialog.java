/*
 * Base for dialogs built on an activity. The constructor drops the title and makes the window
 * background transparent. Both setContentView forms end in the View form, which records the view,
 * sizes the window to full width and content height, then calls initView. A subclass must call
 * setContentView for initView to run. The layout is inflated with no parent, so its root layout
 * parameters are not applied.
 */
package com.evnelio.yiyizhuan.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog over an activity; setContentView runs initView() once the layout is in.
 */
public abstract class BaseDecorDialog extends Dialog {
    /**
     * The last view passed to setContentView; null until then.
     */
    private View contentView;

    public BaseDecorDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract void initView();

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
        Window window = getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView runs last, so a subclass's lookups through findViewById or getContentView see
        // the inflated layout.
        initView();
    }

    public View getContentView() {
        return contentView;
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null)
            window.setGravity(gravity);
    }
}
