/*
 * Reads and writes events in the Android calendar provider, limited to the one calendar found by
 * the app's account name. Every public method first resolves that calendar id through
 * findCalendar, but only the insert path creates the calendar when it is missing, through
 * ScheduleUtils.addCalendarAccount. A query made before any insert therefore returns null. Callers
 * pass seconds while the provider stores milliseconds, so values are multiplied by 1000 going in
 * and divided coming out. Exceptions from the content resolver are caught and become -1 or null;
 * none is thrown to the caller.
 */
package com.evnelio.yiyizhuan.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.evnelio.yiyizhuan.app.utils.DateTime;
import com.evnelio.yiyizhuan.app.utils.ScheduleUtils;
import com.evnelio.yiyizhuan.calendar.entity.CalendarEventPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Events with reminders in the system calendar, under the app's own calendar account. Times are
 * in seconds.
 */
public class SystemCalendarHandler {
    /**
     * The id of the app's calendar, added when missing; -1 when the calendar can't be used.
     */
    public static long checkAndAddCalendarAccounts(Context context) {
        // The first lookup; a non-negative id skips account creation entirely.
        long id = findCalendar(context);
        // Looks the calendar up again only when the add reports success (>= 0). The id returned is
        // always the one found by this second lookup, never the add's own return value.
        if (id < 0 && ScheduleUtils.addCalendarAccount(context) >= 0)
            id = findCalendar(context);
        return id;
    }

    private static long findCalendar(Context context) {
        // Matches on ACCOUNT_NAME alone, so if several calendars share that account, the first row
        // the provider returns wins.
        try (Cursor cursor = context.getContentResolver().query(CalendarConstantData.CALENDAR_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + "=?",
                new String[]{CalendarConstantData.CALENDARS_ACCOUNT_NAME}, null)) {
            // A null cursor and an empty result both fall through to -1.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
        } catch (Exception ignored) {
        }
        // Also reached when the query throws, for example with a SecurityException when calendar
        // permission is not granted.
        return -1;
    }

    /**
     * The app's events that start between startSec and endSec; null when the calendar can't be
     * read.
     */
    public static List<CalendarEventPojo> queryCalendarEvent(Context context, long startSec, long endSec) {
        // Uses findCalendar rather than checkAndAddCalendarAccounts, so reading never creates the
        // calendar.
        long calendarId = findCalendar(context);
        if (calendarId < 0)
            return null;
        // Filters on DTSTART in milliseconds with both bounds inclusive: startSec 100 and endSec
        // 200 match starts from 100000 to 200000 ms. The Events table is queried, not Instances,
        // so a repeating event is matched only by its first start.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION},
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.DTSTART + ">=? AND " + CalendarContract.Events.DTSTART + "<=?",
                new String[]{String.valueOf(calendarId), String.valueOf(startSec * 1000), String.valueOf(endSec * 1000)}, null)) {
            // A null cursor is reported the same way as a read failure, which keeps it distinct
            // from an empty list meaning no events.
            if (cursor == null)
                return null;
            List<CalendarEventPojo> list = new ArrayList<>();
            while (cursor.moveToNext())
                list.add(new CalendarEventPojo(cursor.getLong(0) / 1000, cursor.getString(1), cursor.getString(2)));
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds an event from startSec to endSec with a reminder advanceMinutes before (when hasAlarm
     * is 1). It repeats by rrule, or daily up to finalEndSec when that is later than its end.
     * Returns the event id, or -1.
     */
    public static long insertCalendarEventAndReminder(Context context, String title, String location, long startSec, long endSec,
                                                      int advanceMinutes, int hasAlarm, String notes, String rrule, long finalEndSec) {
        // Unlike the query path, this call creates the app's calendar when it does not exist yet.
        long calendarId = checkAndAddCalendarAccounts(context);
        if (calendarId < 0)
            return -1;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, notes);
        // Location is optional, but title and notes are put even when they are null.
        if (location != null)
            event.put(CalendarContract.Events.EVENT_LOCATION, location);
        // Stored in milliseconds; the time zone set next is the device default at the moment of
        // insert.
        event.put(CalendarContract.Events.DTSTART, startSec * 1000);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
        // A daily rule is built only when no rrule is given and the series end lies past this
        // event's end. With finalEndSec <= endSec the event stays one-off.
        if (rrule == null && finalEndSec > endSec) {
            // UNTIL carries a trailing Z. Before formatting, the default zone's offset at
            // finalEndSec is subtracted from the millisecond time; in a +8h zone that removes
            // 28800000 ms.
            rrule = "FREQ=DAILY;UNTIL=" + DateTime.format("yyyyMMdd'T'HHmmss'Z'", finalEndSec * 1000 - TimeZone.getDefault().getOffset(finalEndSec * 1000));
        }
        // A repeating event gets DURATION and no DTEND, and a one-off event gets DTEND and no
        // DURATION, as the calendar provider expects.
        if (rrule != null) {
            event.put(CalendarContract.Events.RRULE, rrule);
            // Built from the difference in seconds and clamped at zero. Example: startSec 1000 and
            // endSec 4600 give P3600S; an end before the start gives P0S.
            event.put(CalendarContract.Events.DURATION, "P" + Math.max(0, endSec - startSec) + "S");
        } else {
            // A one-off event gets an absolute end in milliseconds.
            event.put(CalendarContract.Events.DTEND, endSec * 1000);
        }
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A null URI from insert means the provider did not create the row.
            if (uri == null)
                return -1;
            // The new event id is the last path segment of the returned URI.
            long eventId = ContentUris.parseId(uri);
            // The reminder row is added only when hasAlarm is exactly 1, although HAS_ALARM was
            // stored with whatever value was passed.
            if (hasAlarm == 1) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, advanceMinutes);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // The result of the reminder insert is not checked; the event id is returned even
                // if no reminder row was created.
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return eventId;
        } catch (Exception e) {
            // Any exception returns -1, including one thrown by the reminder insert after the
            // event row already exists; that event row is left in place.
            return -1;
        }
    }
}
