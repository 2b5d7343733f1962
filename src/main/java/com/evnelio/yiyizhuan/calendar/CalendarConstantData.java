/*
 * Holds the two constants the calendar code shares: the system calendars provider URI and the
 * account name that marks the app's own calendar.
 */
package com.evnelio.yiyizhuan.calendar;

import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarConstantData {
    public static final Uri CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI;
    /** The app's own calendar account, the one ScheduleUtils adds. */
    public static final String CALENDARS_ACCOUNT_NAME = "sched@mail.example";
}
