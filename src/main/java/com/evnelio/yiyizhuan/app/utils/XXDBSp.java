/*
 * Static helpers that read and write primitive and string values in one private SharedPreferences
 * file named by SP_WY_YUEZIXUN_DATAS. getsp() opens that file from the application context on
 * first use and caches it in a static field that every other method goes through. Each put opens
 * its own editor and commits at once, so a series of puts is a series of separate synchronous
 * writes.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnelio.yiyizhuan.app.base.BaseApp;

public class XXDBSp {

    private static SharedPreferences mDefPref;
    private static final int MODE = Context.MODE_PRIVATE;
    private static XXDBSp instance = null;

    public static final String SP_WY_YUEZIXUN_DATAS = "yingyingzhuan_datas";

    private XXDBSp() {

    }

    public static XXDBSp with() {
        if (instance == null) {
            instance =  new XXDBSp();
        }
        return instance;
    }

    /**
     * The first call needs BaseApp.getInstance() to return a Context; after that the cached
     * preferences object is returned.
     */
    public static SharedPreferences getsp() {
        if (mDefPref == null) {
            mDefPref =  BaseApp.getInstance().getSharedPreferences(SP_WY_YUEZIXUN_DATAS,MODE);
        }
        return mDefPref;
    }

    public static void putBool(String key,boolean value) {
        with();
        // commit() writes synchronously on the calling thread; its boolean result is discarded, so
        // a failed write goes unreported.
        getsp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBool(String key,boolean defvalue) {
        with();
        // Returns defvalue only when the key is absent; a key stored under another type makes the
        // typed getter throw ClassCastException.
        return getsp().getBoolean(key, defvalue);
    }

    public static void putString(String key,String value) {
        with();
        getsp().edit().putString(key, value).commit();
    }

    public static String getString(String key,String defvalue) {
        with();
        return getsp().getString(key, defvalue);
    }

    public static void putInt(String key,int value) {
        with();
        getsp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key,int defvalue) {
        with();
        return getsp().getInt(key, defvalue);
    }

    public static void putLong(String key,long value) {
        with();
        getsp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key,long defvalue) {
        with();
        return getsp().getLong(key, defvalue);
    }

    public static void clear(){
        with();
        // Removes every key in this one preferences file.
        getsp().edit().clear().commit();
    }
}
