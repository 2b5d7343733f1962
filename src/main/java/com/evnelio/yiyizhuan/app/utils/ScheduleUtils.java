/*
 * Creates a daily repeating 11:05 calendar event with an alert through the system calendar content
 * provider. addCalendar first looks up a calendar with checkCalendarAccount. It then clears events
 * tagged with key through delete, which finds them with getCustomAppUri. If no calendar exists or
 * the clear fails, it creates a local calendar with addCalendarAccount and starts over. The static
 * key, written to each event's customAppUri column, is how events made here are found again, so a
 * run deletes earlier tagged events before inserting a new one.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleUtils {
    private static String CALENDER_URL = "content://com.android.calendar/calendars"; //对应日历的内容解析器
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events"; //对应事件事项的内容解析器

    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"; //修改提醒的属性需要使用reminders表


    private static String calendarName = "sched";
    private static String accountName = "sched@mail.example";
    private static String accountType = "com.android.exchange";
    private static String displayName = "日程提醒";

    /**
     * Written to customAppUri on insert and matched on lookup and delete, so events created under
     * a different value are no longer found or removed.
     */
    private static String key = "calendar_key@" + calendarName;           //添加事件时使用的标记位置
    /**
     * 设置日历事件日期
     *
     * @param actitle 日历事件'标题'
     * @param content 日历事件'内容'
     */
    public static boolean addCalendar(Context context, String actitle, String content) {
        ContentValues event = new ContentValues();
        //获取日历账户
        int calId = checkCalendarAccount(context);

        // Both a missing calendar and a failed delete lead to creating a calendar. After a
        // successful creation the method calls itself, so the next pass finds a calendar and
        // retries the delete.
        if (calId == -1 || !delete(context, key)) {
            Log.e(displayName, "无账户");
            //添加日历账户
            int id = addCalendarAccount(context);
            if (id == -1) {
                Log.e(displayName, "添加日程失败");
                return false;
            } else {
                return addCalendar(context, actitle, content);
            }
        } else {
            event.put("title", actitle);
            event.put("description", content);
            // 插入账户
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            // 开启时间
            Calendar mCalendar = Calendar.getInstance();
            // Start and end are both today at 11:05:00 in the device's default time zone, so the
            // event has zero duration; if that time has already passed, the first occurrence still
            // lies earlier today.
            mCalendar.set(Calendar.HOUR_OF_DAY, 11);
            mCalendar.set(Calendar.MINUTE, 05);
            mCalendar.set(Calendar.SECOND, 0);

            long start = mCalendar.getTime().getTime();
            long end = mCalendar.getTime().getTime();
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The zone is fixed here regardless of the device zone used to compute DTSTART above.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

            //每天重复
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU");
            //设置日程标志
            event.put("customAppUri", key);

            try {
                Uri insertData = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
                if (insertData != null) {
                    // The new event's row id is the last path segment of the returned URI, and it
                    // links the reminder to the event.
                    long eventId = ContentUris.parseId(insertData);
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                    //提前0分钟有提醒
                    values.put(CalendarContract.Reminders.MINUTES, 0);
                    // METHOD_ALERT requests an on-screen alert rather than another reminder
                    // method.
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    Uri reminderData = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
                    // Returns true only when both the event and its reminder were inserted. A null
                    // from either insert falls through to false, and an event inserted without its
                    // reminder stays in the calendar.
                    if (reminderData != null) {
                        Log.e(displayName, "添加提醒成功");
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e(displayName, "添加失败，exception：" + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 获取日历账户，没有返回-1，有返回id
     *
     * @param context
     */
    private static int checkCalendarAccount(Context context) {
        // Queries every calendar with no selection, so the id returned belongs to the first row,
        // whichever account owns it, not necessarily the calendar addCalendarAccount creates.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        try {
            if (cursor == null) { //查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) { //存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            // Closes the cursor on every return path, including the early -1 returns.
            if (cursor != null) {
                cursor.close();

            }
        }
    }

    /**
     * 添加日历账户，成功返回1，失败返回-1
     *
     * @param context
     */

    public static int addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();

        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // Inserting into Calendars is done as a sync adapter, which requires the account name and
        // type as query parameters; they match the values put above.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        try {
            if (context.getContentResolver().insert(calendarUri, value) != null) {
                // Returns 1 on success, not the new calendar's id; addCalendar only checks for -1
                // and then queries again.
                return 1;
            }

        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * 删除事件事项
     * @param context
     */
    public static boolean delete(Context context, String eventRemind) {
        //先判断有没有相关日程存在
        List<String> customList = getCustomAppUri(context);
        // Returns true whenever nothing has to be deleted, including when eventRemind differs from
        // key, since getCustomAppUri only collects values equal to key. Only an exception from the
        // delete call gives false.
        if (customList.size() > 0) {
            if (customList.contains(eventRemind)) {
                try {
                    // Removes every event whose customAppUri equals eventRemind in one call; rows
                    // is how many were deleted.
                    int rows = context.getContentResolver().delete(Uri.parse(CALENDER_EVENT_URL),
                            "customAppUri" + "=?",
                            new String[]{eventRemind});
                    Log.e(displayName, "----rows:" + rows);
                    return true;
                }catch (Exception e){
                    Log.e(displayName, "删除提醒");
                    return false;
                }

            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 查询带有本应用标记的日程
     * @param context 上下文
     */
    private static List<String> getCustomAppUri(Context context) {
        List<String> customAppUriList = new ArrayList<>();

        try (Cursor query = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null)) {
            // moveToFirst guards against an empty table; the loop then walks count rows, advancing
            // at the end of each pass.
            if (query != null && query.moveToFirst()) {
                int count = query.getCount();
                for (int i = 0; i < count; i++) {
                    String reminder = query.getString(query.getColumnIndex("customAppUri"));
                    // Only values equal to key are kept, one entry per tagged event, so the list
                    // can hold duplicates.
                    if (!TextUtils.isEmpty(reminder) && reminder.equals(key)) {
                        customAppUriList.add(reminder);
                    }
                    query.moveToNext();
                }
            }
        }catch (Exception e){
            // A failure during the query or the loop returns the entries gathered so far, possibly
            // an empty list, never null.
            return customAppUriList;
        }

        return customAppUriList;
    }
}
