/*
 * Static helpers that hand alarm work to the device clock app through AlarmClock intents: create
 * one alarm, show the alarm list, dismiss the alarms at one time, or dismiss every alarm. The
 * timestamp overloads format the time as "HH:mm" through DateTime and split it into hour and
 * minute for the int overloads. Each intent is sent only if resolveActivity finds a handler. The
 * create and dismiss paths catch exceptions and log them.
 */
package com.evnelio.yiyizhuan.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.utils.DateTime;
import com.evnelio.yiyizhuan.app.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmHelper {
    /**
     * 首选创建计划.
     *
     * @param time 时间戳
     */

    public static void createAlarm(Activity act, boolean isRepeat, long time, String msg) {
        // For example, a timestamp that formats as "07:05" splits into "07" and "05", and these
        // parse to hour 7 and minute 5.
        String format = DateTime.format("HH:mm", time);
        Logger.e("时间转换:" + format);
        String[] split = format.split(":");
        createAlarm(act, isRepeat, Integer.parseInt(split[0]), Integer.parseInt(split[1]), msg);
    }

    /**
     * 首选创建计划.
     *
     * @param hour 小时 24 小时
     * @param min  分钟
     */
    public static void createAlarm(Activity act, boolean isRepeat, int hour, int min, String msg) {
        try {
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            // A null or empty message is replaced by a default label.
            if (TextUtils.isEmpty(msg)) {
                msg = "闹钟";
            }
            intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
            intent.putExtra(AlarmClock.EXTRA_MINUTES, min);
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, msg);
            intent.putExtra(AlarmClock.EXTRA_VIBRATE, true);
            ArrayList<Integer> list = new ArrayList<>();
            // isRepeat adds all seven days; without it the intent carries no EXTRA_DAYS, so no
            // repeat days are requested.
            if (isRepeat) {
                list.add(Calendar.SUNDAY);
                list.add(Calendar.MONDAY);
                list.add(Calendar.TUESDAY);
                list.add(Calendar.WEDNESDAY);
                list.add(Calendar.THURSDAY);
                list.add(Calendar.FRIDAY);
                list.add(Calendar.SATURDAY);
                intent.putExtra(AlarmClock.EXTRA_DAYS, list);
            }
            // Asks the clock app to act without bringing up its own screen.
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
            if (intent.resolveActivity(act.getPackageManager()) != null) act.startActivity(intent);
        } catch (Exception e) {
            Logger.e("设置闹钟失败:" + e.getMessage());
        }
    }

    /**
     * 打开闹钟列表
     *
     * @param act
     */
    public static void showAlarm(Activity act) {

        // Goes to the clock app's alarm list with no extras; unlike the other helpers it has no
        // try/catch.
        Intent iToAlarm = new Intent(AlarmClock.ACTION_SHOW_ALARMS);

        if (iToAlarm.resolveActivity(act.getPackageManager()) != null) act.startActivity(iToAlarm);
    }
    /**
     * 取消闹钟
     * @param act
     * @param time 时间戳
     */
    public static void cancelAlarm(Activity act, long time) {
        String format = DateTime.format("HH:mm", time);
        Logger.e("时间转换:" + format);
        String[] split = format.split(":");
        cancelAlarm(act, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    }
    /**
     * 取消闹钟
     *
     * @param hour 小时 24 小时
     * @param min  分钟
     */
    public static void cancelAlarm(Activity act, int hour, int min) {
        // ACTION_DISMISS_ALARM and its search modes exist only from API 23, so on older devices
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
                // Time search mode makes the clock app match alarms by the hour and minute below,
                // so every alarm at that time can match.
                intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE,AlarmClock.ALARM_SEARCH_MODE_TIME);
                intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
                intent.putExtra(AlarmClock.EXTRA_MINUTES, min);
                intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
                if (intent.resolveActivity(act.getPackageManager()) != null) act.startActivity(intent);
            } catch (Exception e) {
                Logger.e("取消闹钟失败:" + e.getMessage());
            }
        }
    }

    public static void cancelAllAlarm(Activity act ){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
                // ALARM_SEARCH_MODE_ALL needs no time extras and targets every alarm the clock app
                // holds.
                intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE,AlarmClock.ALARM_SEARCH_MODE_ALL);
                intent.putExtra(AlarmClock.EXTRA_SKIP_UI,true);
                if (intent.resolveActivity(act.getPackageManager()) != null){ act.startActivity(intent);}
            } catch (Exception e) {
                Logger.e("取消闹钟失败:" + e.getMessage());
            }
        }
    }
}
