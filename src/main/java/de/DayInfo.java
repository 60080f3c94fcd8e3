package de;

import java.util.List;

import alarm.Alarm;

/**
 * One day of a Persian month as the month grid and the events list show it: the day in the three
 * calendars, its event text, how many days it is from today, the shift symbol, the weekday name
 * and the alarms that fall on it.
 */
public class DayInfo {
    public final PersianDate gregorian;
    public final PersianDate persian;
    public final PersianDate lunar;
    public final StyledText description;
    public final int daysFromToday;
    public final String shift;
    public final String weekdayName;
    public final List<Alarm> events;

    public DayInfo(PersianDate gregorian, PersianDate persian, PersianDate lunar, StyledText description,
                   int daysFromToday, String shift, String weekdayName, List<Alarm> events) {
        this.gregorian = gregorian;
        this.persian = persian;
        this.lunar = lunar;
        this.description = description;
        this.daysFromToday = daysFromToday;
        this.shift = shift;
        this.weekdayName = weekdayName;
        this.events = events;
    }
}
