/*
 * Stand-in for the private weiying.customlib library (not served by any registry):
 * only the members this app calls, written from its callers.
 */
package weiying.customlib.app;

import android.content.SharedPreferences;

/**
 * Typed access to the SharedPreferences a subclass gives.
 */
public abstract class BaseSharedPreferences {
    public abstract SharedPreferences getSharedPreference();

    protected void putString(String key, String value) {
        getSharedPreference().edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }

    protected void putBool(String key, boolean value) {
        getSharedPreference().edit().putBoolean(key, value).apply();
    }

    protected boolean getBool(String key, boolean defValue) {
        return getSharedPreference().getBoolean(key, defValue);
    }

    protected void putLong(String key, long value) {
        getSharedPreference().edit().putLong(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return getSharedPreference().getLong(key, defValue);
    }
}
