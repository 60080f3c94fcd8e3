/*
 * Holds what is known about one day: the same date in three CustomDate calendars, its occasion
 * info, weekday and shift labels, a day count and that day's alarms.
 */
package mobi.teldavex.SayAzan.cls;

import java.util.List;

import mobi.teldavex.alarmclock.cls.AlarmModel;

public class MyDay {
    public CustomDate shamsi, miladi, ghamari;
    public String dayOfWeek, shift;
    public int daysBetween;
    public MyMonasebat monasebat;
    public List<AlarmModel> todayAlarms;

    /**
     * Parameters run miladi, shamsi, ghamari, unlike the field order above, so callers must pass
     * the dates in this order.
     */
    public MyDay(CustomDate miladi, CustomDate shamsi, CustomDate ghamari,
                 MyMonasebat monasebat, int daysBetween, String shift, String dayOfWeek,
                 List<AlarmModel> todayAlarms) {
        this.miladi = miladi;
        this.shamsi = shamsi;
        this.ghamari = ghamari;
        this.monasebat = monasebat;
        this.shift = shift;
        this.daysBetween = daysBetween;
        this.dayOfWeek = dayOfWeek;
        this.todayAlarms = todayAlarms;
    }
}
