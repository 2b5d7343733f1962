/*
 * A lazily created singleton over the app_config preferences file, with one getter and setter per
 * key. Each string getter takes the caller's default for a key that was never written, and every
 * setter writes through apply().
 */
package com.evnelio.yiyizhuan.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnelio.yiyizhuan.app.base.BaseApp;

/**
 * The remote app config (domains, home page, proxy page, reminder flag) and the home page's
 * bottom bar height, kept in their own preferences file so that logging out keeps them.
 */
public class AppConfigHelper {
    private static AppConfigHelper INSTANCE;
    private final SharedPreferences sp;

    private AppConfigHelper() {
        // BaseApp.getInstance() must already exist on the first get(), because the file is opened
        // only once, here.
        sp = BaseApp.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling get() at the same time cannot build two instances.
     */
    public static synchronized AppConfigHelper get() {
        if (INSTANCE == null)
            INSTANCE = new AppConfigHelper();
        return INSTANCE;
    }

    public String getReqDomain(String def) {
        return sp.getString("req_domain", def);
    }

    public void setReqDomain(String url) {
        // apply() updates the in-memory copy at once, so a later getter sees the new value, while
        // the disk write happens in the background.
        sp.edit().putString("req_domain", url).apply();
    }

    public String getH5Domain(String def) {
        return sp.getString("h5_domain", def);
    }

    public void setH5Domain(String url) {
        sp.edit().putString("h5_domain", url).apply();
    }

    public String getHomeUrl(String def) {
        return sp.getString("home_url", def);
    }

    public void setHomeUrl(String url) {
        sp.edit().putString("home_url", url).apply();
    }

    public String getProxyUrl(String def) {
        return sp.getString("proxy_url", def);
    }

    public void setProxyUrl(String url) {
        sp.edit().putString("proxy_url", url).apply();
    }

    /**
     * 0 until a flag has been set.
     */
    public int getWarnFlag() {
        return sp.getInt("warn_flag", 0);
    }

    public void setWarnFlag(int flag) {
        sp.edit().putInt("warn_flag", flag).apply();
    }

    /**
     * In dp; 0 until the home page has told it.
     */
    public int getBottomHeight() {
        return sp.getInt("bottom_height", 0);
    }

    public void setBottomHeight(int dp) {
        sp.edit().putInt("bottom_height", dp).apply();
    }
}
