/*
 * Wraps each screen's layout in a vertical column, with a status bar spacer and a CustomToolbar on
 * top and the screen's own view filling the rest. Both setContentView forms end in the View form,
 * which builds the column, fills mToolbar, statusRoot and statusbar, and paints the top white.
 * Those fields are null until then, so showBack and the colour methods must be called after
 * setContentView. toolbarColorForInt also picks the toolbar text colour from how bright the
 * background is.
 */
package com.evnelio.yiyizhuan.app.base;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.widget.CustomToolbar;

/**
 * A screen with a status bar area and a CustomToolbar above its own layout.
 */
public abstract class BaseToolBarActivity extends BaseActivity {
    protected CustomToolbar mToolbar;
    /** The status bar area and the toolbar together. */
    protected View statusRoot;
    /** The status bar area alone. */
    protected View statusbar;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        statusbar = new View(this);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system's status bar height resource; when it cannot be found the spacer gets zero
        // height.
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        top.addView(statusbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mToolbar = new CustomToolbar(this);
        top.addView(mToolbar);
        statusRoot = top;
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the height left under the top bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        toolbarColor(R.color.white);
        super.setContentView(root);
    }

    public void showBack() {
        showBack(R.mipmap.icon_back_black, true, null);
    }

    public void showBack(int drawable, View.OnClickListener listener) {
        showBack(drawable, true, listener);
    }

    public void showBack(int drawable, boolean show, View.OnClickListener listener) {
        showBack(mToolbar, drawable, show, listener);
    }

    /**
     * A colour or drawable resource as the background of the status bar and toolbar.
     */
    public void toolbarColor(int res) {
        statusRoot.setBackgroundResource(res);
    }

    public void toolbarColorForInt(int color) {
        statusRoot.setBackgroundColor(color);
        // A light background gets the dark black_20 text; a dark one gets white.
        mToolbar.allTextColor(isWhiteColor(color) ? ContextCompat.getColor(this, R.color.black_20) : Color.WHITE);
    }

    /**
     * Light enough that dark text and icons belong on it.
     */
    public boolean isWhiteColor(int color) {
        // Weighted brightness on the 0 to 255 channel scale, with above 186 counting as light.
        // White gives 255. Yellow (255, 255, 0) gives about 226, so both are light. Pure red gives
        // about 76, so it gets white text.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}
