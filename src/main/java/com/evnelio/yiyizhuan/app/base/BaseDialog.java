/*
 * Base for dialogs whose layout comes from resLayoutId. The constructor drops the title, sets the
 * layout, makes the background transparent and calls initView. Because of that, a subclass's
 * resLayoutId and initView run before its own constructor body and field initializers, and must
 * not rely on them. initData is never called here; the subclass calls it. width, gravity and
 * animStyle adjust the window afterwards.
 */
package com.evnelio.yiyizhuan.app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over its own layout: the constructor sets resLayoutId() and runs initView(), so a
 * subclass constructor only adds initData().
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, which is why it is the first
        // step.
        setContentView(resLayoutId());
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    public abstract int resLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onClick(View v) {
    }

    public void width(int width) {
        Window window = getWindow();
        if (window != null)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void gravity(int gravity) {
        Window window = getWindow();
        if (window == null)
            return;
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Setting a gravity also forces full width, so a bottom-aligned dialog spans the screen,
        // and any width set earlier through width() is replaced.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void animStyle(int style) {
        Window window = getWindow();
        if (window != null)
            window.setWindowAnimations(style);
    }
}
