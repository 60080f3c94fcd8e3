/*
 * Handles each alarm broadcast by reading the current time once and passing it to every time-based
 * task. It logs the time and splits the calendar into hour, minute, day, month, year, a weekday
 * value and a converted date string. These values feed travel-mode handling, the sound events, a
 * widget and notification refresh, and three daily notifications, each shown only when its stored
 * hour and minute match now. It ends by calling G.scheduleNextAlarm2, the same call TimeService
 * makes when it starts or reschedules.
 */
package mobi.teldavex.SayAzan.mynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.G2;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.alarmclock.AlarmG;

import teldavex.myLog;

public class AlarmReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // ðŸ”¹ Ù„Ø§Ú¯ Ú©Ø§Ù…Ù„Ø§Ù‹ Ø³Ø§Ø¯Ù‡ ÙÙ‚Ø· Ø²Ù…Ø§Ù† ÙØ¹Ù„ÛŒ Ø¨Ø§ Ø«Ø§Ù†ÛŒÙ‡
        String nowStr = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        myLog.appendLog("myNewAzan", nowStr);

        // Ø²Ù…Ø§Ù† ÙØ¹Ù„ÛŒ
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12; for example March comes back as 2
        // and is stored as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int dayOfWeek = AlarmG.myDayofWeek(calendar.get(Calendar.DAY_OF_WEEK));
        String todayString = CustomDate.convertToString(CustomDate.miladi2shamsic(calendar));

        // Ø­Ø§Ù„Øª Ø³ÙØ±
        G2.handleTravelMode(context, hour, minute);

        // ðŸ”¹ Ù¾Ø®Ø´ ØµØ¯Ø§ Ø¨Ø±Ø§ÛŒ Ø§Ø°Ø§Ù†ØŒ ØªÙ‚ÙˆÛŒÙ…ØŒ... ÙÙ‚Ø· Ø¨Ø±Ø§ÛŒ Ù†Ø³Ø®Ù‡ SayAzan (imo)
        String lastReceive = Alarmio.preferences.getString("LAST_RECEIVE", "");
        // Key made of the hour followed by the minute, compared with the stored LAST_RECEIVE
        // value.
        String currentTime = G.Zerro2(hour) + G.Zerro2(minute);

        // Sound events run only when this minute's key differs from LAST_RECEIVE and the package
        // name contains "imo"; nothing in this method writes LAST_RECEIVE.
        if (!lastReceive.equals(currentTime) && context.getPackageName().contains("imo")) {
            G2.handleAllSoundEvents(context, intent, hour, minute,
                    todayString, dayOfWeek, year, month, day);
        }

        // Ù†ÙˆØªÛŒÙÛŒÚ©ÛŒØ´Ù†, ÙˆÛŒØ¬Øª Ùˆ ...
        if (G.isScreenOn(context)) {
            // Skipped while the screen is off; ScreenOnReceiver2 and TimeService's screen-on
            // receiver refresh both when the screen comes back on.
            G.refreshWidget2(context);
            G.refreshNotification2(context);
        }

        // ðŸ”¹ Ù†Ù…Ø§ÛŒØ´ Ú©Ù„Ù…Ø§Øª Ø¬Ø¯ÛŒØ¯: Ù‚Ø±Ø¢Ù†ØŒ Ø­Ø¯ÛŒØ«ØŒ Ø¹ÛŒØ¯Ù‡Ø§
        if (Alarmio.preferences.getBoolean("SHOW_NOTI_QURAN", true) &&
                minute == Alarmio.preferences.getInt("NOTIF_QURAN_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_QURAN_HOUR", 6)) {
            // Reached only in the one minute equal to NOTIF_QURAN_HOUR:NOTIF_QURAN_MIN, which
            // defaults to 06:00 with the setting on; the hadith and event checks below default to
            // off, at 08:00 and 07:00.
            G.quranNotif(context);
        }

        if (Alarmio.preferences.getBoolean("SHOW_NOTI_HADITH", false) &&
                minute == Alarmio.preferences.getInt("NOTIF_HADITH_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_HADITH_HOUR", 8)) {
            G.hadithNotif(context);
        }

        if (Alarmio.preferences.getBoolean("SHOW_NOTI_EVENT", false) &&
                minute == Alarmio.preferences.getInt("NOTIF_EVENT_MIN", 0) &&
                hour == Alarmio.preferences.getInt("NOTIF_EVENT_HOUR", 7)) {

            // Event text is stored under today's converted date string as its key; the empty
            // default means no event, so no notification.
            String eventText = Alarmio.preferences.getString(todayString, "");
            if (!eventText.equals("")) {
                G.notenNotif(context, eventText);
            }
        }

        // Ø¨Ø±Ù†Ø§Ù…Ù‡â€ŒØ±ÛŒØ²ÛŒ Ù…Ø¬Ø¯Ø¯ Ø§Ù„Ø§Ø±Ù… Ù¾Ø¯Ø±
        G.scheduleNextAlarm2(context);

    }
}
