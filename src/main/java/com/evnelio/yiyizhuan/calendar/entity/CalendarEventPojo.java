/*
 * Immutable holder for one row read by SystemCalendarHandler.queryCalendarEvent. Each field is set
 * once in the constructor; title and notes may be null when those columns are empty.
 */
package com.evnelio.yiyizhuan.calendar.entity;

/**
 * One event of the app's calendar; times in seconds.
 */
public class CalendarEventPojo {
    /**
     * Seconds since the epoch, already divided down from the provider's milliseconds.
     */
    private final long showStartTime;
    private final String title;
    private final String notes;

    public CalendarEventPojo(long showStartTime, String title, String notes) {
        this.showStartTime = showStartTime;
        this.title = title;
        this.notes = notes;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }
}
