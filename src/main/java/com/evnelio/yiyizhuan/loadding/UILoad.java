/*
 * Builds a loading dialog entirely in code, without a layout resource. The content is a vertical,
 * centred box holding a progress spinner above one line of text, on a rounded, translucent dark
 * background. Instances come only from using(), because the constructor is private. textStr
 * returns the dialog, so the text can be set in the same chain as show().
 */
package com.evnelio.yiyizhuan.loadding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelio.yiyizhuan.app.utils.Tools;

/**
 * The loading dialog: a spinner with a line of text.
 */
public class UILoad extends Dialog {
    private final TextView text;

    private UILoad(Context context) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Padding and corner radius are given in dp and converted to pixels for the current
        // screen.
        int pad = Tools.dip2px(context, 16);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(Tools.dip2px(context, 8));
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // Default label, shown until textStr replaces it.
        text.setText("加载中...");
        box.addView(text);
        setContentView(box);
        // Making the window background transparent leaves only the rounded box visible, without
        // the default dialog frame around it.
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static UILoad using(Context context) {
        return new UILoad(context);
    }

    /**
     * Returns this so that calls chain, e.g. UILoad.using(ctx).textStr(msg).show().
     */
    public UILoad textStr(String msg) {
        text.setText(msg);
        return this;
    }

    /**
     * Sets how strongly the screen behind the dialog is darkened; does nothing when there is no
     * window.
     */
    public void setDimAmount(float dim) {
        Window window = getWindow();
        if (window != null)
            window.setDimAmount(dim);
    }
}
