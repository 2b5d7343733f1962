/*
 * Builds a 48dp title bar in code. The three text views are public so screens set their text,
 * drawables and clicks directly, while allTextColor, hide and bottomLine change the bar as a
 * whole.
 */
package com.evnelio.yiyizhuan.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.utils.Tools;

/**
 * The title bar: back on the left, the title centred, an action on the right, a line below.
 */
public class CustomToolbar extends RelativeLayout {
    public TextView left;
    public TextView title;
    public TextView right;
    private final View line;

    public CustomToolbar(Context context) {
        super(context);
        // 12dp of side padding, shared by the left and right views.
        int pad = Tools.dip2px(context, 12);
        left = new TextView(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(pad, 0, pad, 0);
        // Full height with wrapped width, so the padded text view is a tap target as tall as the
        // bar.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(left, lp);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between left and right, so it stays centred whatever their
        // widths.
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
        right = new TextView(context);
        // A fixed id from resources, so this view can be found or referenced by that id.
        right.setId(R.id.toolbar_right);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(pad, 0, pad, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(right, lp);
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        // 1 pixel high, not 1dp, at the bar's bottom edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(line, lp);
        // Full width and 48dp high; a parent that adds the bar with its own params replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Tools.dip2px(context, 48)));
        // Default dark text for all three views.
        allTextColor(Color.parseColor("#FF202020"));
    }

    public void hide() {
        // GONE, so the bar takes no space in the layout.
        setVisibility(GONE);
    }

    public void allTextColor(int color) {
        left.setTextColor(color);
        title.setTextColor(color);
        right.setTextColor(color);
    }

    public void bottomLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }
}
