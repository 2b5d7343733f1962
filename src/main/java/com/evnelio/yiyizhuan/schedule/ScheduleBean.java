/*
 * Holds one calendar entry as start and end text in "yyyy/MM/dd HH:mm:ss" form plus a title and
 * description, and turns those texts into epoch milliseconds through DateTime when asked.
 */
package com.evnelio.yiyizhuan.schedule;

import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.utils.DateTime;

import java.io.Serializable;

public class ScheduleBean implements Serializable {

    private String start;
    private String end;
    public String title;
    public String desc;
    private String finalTime;

    public ScheduleBean(String start, String end, String title, String desc) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.desc = desc;
    }

    public long getStartTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", start);
    }

    public long getEndTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", end);
    }

    /**
     * Returns 0 when finalTime is null or empty, so callers get 0 instead of a parse of missing
     * text; otherwise the text is parsed with the same pattern as start and end.
     */
    public long getFinalTime() {
        long finalMillion = 0L;
        if (!TextUtils.isEmpty(finalTime)) {
            finalMillion = DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", finalTime);
        }
        return finalMillion;
    }

}
