package com.belvodex.hmp_001.vo.schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of schedules: the date (yyyy-MM-dd), its weekday text, and that day's schedules. The
 * schedule list is never null.
 */
public class DateSchedule implements Serializable {
    private String date;
    private String weekDay;
    private List<Schedule> schedule = new ArrayList<Schedule>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public List<Schedule> getSchedule() {
        return schedule;
    }
}
