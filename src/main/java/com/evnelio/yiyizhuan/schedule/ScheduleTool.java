/*
 * Writes schedule entries into the system calendar and reads back the events that fall in the next
 * 24 hours. addSchedule runs on a background pool. When events already exist, it first tries to
 * delete the app's calendar account rows. If that delete returns -1, it instead drops every entry
 * that matches an existing event on time of day, title and notes, compared through an MD5 digest.
 * startAddSchedule inserts each remaining entry with a reminder and then sends the
 * "act_isadd_schedule" broadcast.
 */
package com.evnelio.yiyizhuan.schedule;

import android.util.Log;

import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.utils.DateTime;
import com.evnelio.yiyizhuan.app.utils.Logger;
import com.evnelio.yiyizhuan.app.utils.PermissionUtils;
import com.evnelio.yiyizhuan.calendar.CalendarConstantData;
import com.evnelio.yiyizhuan.calendar.SystemCalendarHandler;
import com.evnelio.yiyizhuan.calendar.entity.CalendarEventPojo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp.HttpApi;

import weiying.customlib.app.receive.SendRecvHelper;

public class ScheduleTool {

    private ScheduleTool() {
    }

    public static ScheduleTool get() {
        return new ScheduleTool();
    }

    /**
     * Returns true only when the calendar permission is granted, an account id other than -1 is
     * found or added, and at least one event lies in the next 24 hours; any other path leaves
     * isEven false.
     */
    public boolean check(){
        boolean write = PermissionUtils.checkCalendar(BaseApp.getInstance());
        // 设置成功
        boolean isEven = false;
        if (write) {
            long accountId = SystemCalendarHandler
                    .checkAndAddCalendarAccounts(BaseApp.getInstance());
            if (accountId == -1) {
            }else{
                List<CalendarEventPojo> datas = queryCalendarEvent();
                if (datas== null || datas.size() == 0) {
                }else{
                    isEven = true;
                }
            }
        }
        return isEven;
    }

    public void addSchedule(List<ScheduleBean> dataS) {
        Logger.e("日程:" + "addSchedule");
        // The query, delete and inserts all run off the calling thread, so the method returns
        // before any event is written.
        HttpApi.THREAD_POOL.execute(() -> {
            // 已有日程时先删除日历账户，删除失败则过滤掉已存在的日程再添加
            List<CalendarEventPojo> currentDatas = queryCalendarEvent();

            if (currentDatas == null || currentDatas.size() == 0) {
                Log.e("日程", "当前无日程");
                startAddSchedule(dataS);
            } else {
                Log.e("日程", "当前有日程");
                int isDelete = deleteAccount();
                Log.i("日程", "isDelete:" + isDelete);
                // Any delete result other than -1 leads to adding the full list, with no duplicate
                // filtering.
                if (isDelete != -1) {
                    startAddSchedule(dataS);
                } else {
                    List<ScheduleBean> filterData = new ArrayList<>();
                    for (int i = 0; i < dataS.size(); i++) {
                        ScheduleBean data = dataS.get(i);
                        if (!getFilterDatas(data, currentDatas)) {
                            filterData.add(data);
                        }
                    }
                    startAddSchedule(filterData);
                }
            }
        });

    }

    /**
     * Returns true as soon as one existing event matches. The key uses only the time of day: an
     * event at 09:30:00 titled "A" with notes "B" hashes "093000AB". An entry at the same clock
     * time on another day therefore still matches. Event start times are in seconds, so they are
     * multiplied by 1000 before formatting.
     */
    private boolean getFilterDatas(ScheduleBean sb, List<CalendarEventPojo> currentDatas) {
        for (CalendarEventPojo ceps : currentDatas) {
            String oldMd5 = DateTime.format("HHmmss", ceps.getShowStartTime() * 1000L) + ceps.getTitle() + ceps.getNotes();
            oldMd5 = md5(oldMd5);
            String newMd5 = DateTime.format("HHmmss", sb.getStartTime()) + sb.title + sb.desc;
            newMd5 = md5(newMd5);
            Logger.e("日程_", "日程_old:" + DateTime.format("HHmmss", ceps.getShowStartTime() * 1000L) + "," + ceps.getTitle() + "," + ceps.getNotes() + "," + oldMd5);
            Logger.e("日程_", "日程_new:" + DateTime.format("HHmmss", sb.getStartTime()) + "," + sb.title + "," + sb.desc + "," + newMd5);
            if (oldMd5.equals(newMd5)) {
                Log.i("日程", "已有日程包含该日程");
                return true;
            }
        }
        return false;
    }


    public int deleteAccount() {
        return BaseApp.getInstance().getContentResolver().delete(CalendarConstantData.CALENDAR_URI, "account_name=?",
                new String[]{CalendarConstantData.CALENDARS_ACCOUNT_NAME});
    }

    private void startAddSchedule(List<ScheduleBean> filterData) {
        // A null or empty list returns early, so no broadcast is sent in that case.
        if (filterData == null || filterData.size() == 0) return;
        for (int i = 0; i < filterData.size(); i++) {
            // Entries whose start or end parse to 0 are skipped. The broadcast after the loop is
            // still sent even if every entry was skipped.
            if (filterData.get(i).getStartTime() == 0L || filterData.get(i).getEndTime() == 0L)
                continue;

            // The calendar handler is given seconds, so the millisecond values are divided by
            // 1000; a finalTime of 0 passes 0.
            long startSec = filterData.get(i).getStartTime() / 1000;
            long endSec = filterData.get(i).getEndTime() / 1000;
            long finalEndSec = filterData.get(i).getFinalTime() / 1000;

            SystemCalendarHandler.insertCalendarEventAndReminder(BaseApp.getInstance(),
                    filterData.get(i).title, null,
                    startSec, endSec,
                    0, 1, filterData.get(i).desc, null,finalEndSec);
        }
        SendRecvHelper.send(BaseApp.getInstance(), "act_isadd_schedule");
    }

    public static List<CalendarEventPojo> queryCalendarEvent() {
        // The window runs from now to now plus 86400 seconds, both in seconds. A null result from
        // the handler is returned as null.
        long startMills = System.currentTimeMillis() / 1000;
        long endMills = startMills + (60 * 60 * 24);
        List<CalendarEventPojo> events = SystemCalendarHandler
                .queryCalendarEvent(BaseApp.getInstance(), startMills, endMills);
        if (events == null) {
            return null;
        }
        return events;
    }


    /**
     * Hashes the text's bytes in the platform default charset. BigInteger drops leading zero
     * digits: a digest whose first byte is 0x0f prints 31 hex characters, so the loop pads it back
     * to 32.
     */
    public static String md5(String password) {
        final MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("md5");
            mdInst.update(password.getBytes());
            byte[] digest = mdInst.digest();
            String pwd = new BigInteger(1, digest).toString(16);

            // 补足前导0到32位
            while (pwd.length() < 32) {
                pwd = "0" + pwd;
            }
            return pwd;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
    }

}
