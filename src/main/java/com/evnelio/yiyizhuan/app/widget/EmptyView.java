/*
 * Empty-state view for a list: a centred column with a grey message and a red button that stays
 * hidden until showBtn gives it a label and a click.
 */
package com.evnelio.yiyizhuan.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.app.utils.Tools;

/**
 * What a list shows when it has nothing: a line of text, and a button where one is given.
 */
public class EmptyView extends LinearLayout {
    private final TextView text;
    private final TextView button;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16dp of padding around the view; the button gets half that vertically and the full
        // amount as its top margin.
        int pad = Tools.dip2px(context, 16);
        setPadding(pad, pad, pad, pad);
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#FF999999"));
        // Default message until setText replaces it.
        text.setText("暂无数据");
        addView(text);
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#FFE8453C"));
        button.setPadding(pad, pad / 2, pad, pad / 2);
        // Only showBtn makes it visible.
        button.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(button, lp);
    }

    public void setText(String msg) {
        text.setText(msg);
    }

    /**
     * Can be called again to change the label and listener; the last call wins.
     */
    public void showBtn(String label, View.OnClickListener listener) {
        button.setText(label);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
