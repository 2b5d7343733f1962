/*
 * Wraps SharedPreferences behind one lazily created instance returned by get(). Every put and get
 * works on the file named by the name field, which starts as appdef_name. Each getsp call replaces
 * that name, so a single getsp(filename) call redirects all later reads and writes, for every
 * caller, to that file. Writes use commit, which saves synchronously before returning.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.SharedPreferences;

import com.evnelio.yiyizhuan.app.base.BaseApp;

public class ShaPrefeTool {

    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int MODE = 0;
    private static volatile ShaPrefeTool tool;
    private String name = "appdef_name";
    private ShaPrefeTool() {
    }

    public static ShaPrefeTool get() {
        if (tool == null) {
            tool = new ShaPrefeTool();
        }
        return tool;
    }

    public SharedPreferences getsp(String filename) {
        name = filename;
        return BaseApp.getInstance().getSharedPreferences(filename, MODE);
    }

    /**
     * Each put opens a fresh editor and commits it; the boolean result of commit is discarded.
     */
    public void putBool(String key, boolean value) {
        get().getsp(name).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent from the current file; a value stored under the key
     * with another type makes the getter throw ClassCastException.
     */
    public boolean getBool(String key, boolean defValue) {
        return get().getsp(name).getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        get().getsp(name).edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return get().getsp(name).getString(key, defValue);
    }

    public void putInt(String key, int value) {
        get().getsp(name).edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return get().getsp(name).getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        get().getsp(name).edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return get().getsp(name).getLong(key, defValue);
    }

    public void putFloat(String key, float value) {
        get().getsp(name).edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return get().getsp(name).getFloat(key, defValue);
    }

    /**
     * Empties only the file currently named by name, not files used earlier.
     */
    public void clear() {
        get().getsp(name).edit().clear().commit();
    }

}
