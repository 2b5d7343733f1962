/*
 * Stores schedule state in the private SharedPreferences file "yyz_schedule_sp": two boolean flags
 * and one long timestamp. One shared instance is reached through getInstance. Each setter returns
 * that instance so writes can be chained, for example
 * getInstance().isSetSchedule(true).setTimes(t). Each getter supplies a default for the case where
 * the key was never written.
 */
package com.evnelio.yiyizhuan.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnelio.yiyizhuan.app.base.BaseApp;

import weiying.customlib.app.BaseSharedPreferences;

public class ScheduleSp extends BaseSharedPreferences {

    private final String isSetSchedule = "sp_is_set_schedule";
    private final String isSetScheduleIsAdd = "sp_is_set_schedule_isadd";
    private final String sevenDay = "sp_sevenday_schedule";

    public ScheduleSp() {
    }

    public static ScheduleSp getInstance() {
        return ScheduleSpHolder.scheduleSp;
    }

    // 确定是否设置过日程
    public ScheduleSp isSetSchedule(boolean isSetSchedule_) {
        putBool(isSetSchedule, isSetSchedule_);
        return this;
    }

    /**
     * Reads true until a value has been stored, so a fresh install reports that a schedule was
     * set.
     */
    public boolean isSetSchedule() {
        return getBool(isSetSchedule, true);
    }

    public ScheduleSp isNotAdd(boolean isNotAdd_) {
        putBool(isSetScheduleIsAdd, isNotAdd_);
        return this;
    }

    /**
     * Also defaults to true when the key is absent.
     */
    public boolean isNotAdd() {
        return getBool(isSetScheduleIsAdd, true);
    }

    public ScheduleSp setTimes(long times_) {
        putLong(sevenDay, times_);
        return this;
    }

    /**
     * Returns 0 when no time has been stored yet.
     */
    public long getTimes() {
        return getLong(sevenDay, 0L);
    }

    @Override
    public SharedPreferences getSharedPreference() {
        // Opens the file from the application context under a fixed name in private mode, so every
        // instance sees the same data.
        return BaseApp.getInstance().getSharedPreferences("yyz_schedule_sp", Context.MODE_PRIVATE);
    }

    /**
     * The holder class is initialised on the first call to getInstance, which creates the single
     * instance at that moment.
     */
    private static class ScheduleSpHolder {
        private static volatile ScheduleSp scheduleSp = new ScheduleSp();
    }

}
