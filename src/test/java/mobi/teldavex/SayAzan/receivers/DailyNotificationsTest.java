/*
 * Checks that AlarmReceiver's minute tick posts the daily Quran (id 125), hadith (126) and
 * personal-note (127) notifications only when each is switched on and its stored hour and minute
 * match the current minute. The first test sets the times through the settings screen's time
 * pickers, so it also covers how that screen stores them. The second test writes the preference
 * keys directly. Both tests cancel every notification before the tick, so they read back only what
 * the tick posts.
 */
package mobi.teldavex.SayAzan.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;

/** The minute tick posts the daily Quran, hadith and personal-note notifications at the times set in the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this manager, so posted notifications can be read back by id.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Opens the picker bound to the given time field, sets the Calendar's hour and minute, and
     * confirms with the positive button so the settings screen stores the time.
     */
    private static void pickTime(SettingsNotificationActivity settings, int timeView, Calendar at) {
        settings.findViewById(timeView).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tickAtTheTimesSetInSettingsPostsQuranHadithAndNoteNotifications() {
        SettingsNotificationActivity settings = Robolectric.buildActivity(SettingsNotificationActivity.class).setup().get();
        // These clicks switch the hadith and note notifications on. The Quran notification is
        // expected without a click.
        settings.findViewById(R.id.chkNotificationHadith).performClick();
        settings.findViewById(R.id.chkNotificationEvent).performClick();
        // The settings and the tick fall in one minute (tried again if a minute boundary falls in between).
        Calendar now;
        do {
            now = Calendar.getInstance();
            // The note is keyed by today's compact Persian date and keeps its color prefix, which
            // the note notification must strip so that only the text is shown.
            Alarmio.prefs.edit().putString(PersianDate.formatCompact(PersianDate.fromCalendar(now)), "[#COLOR:#A08e44ad]Visit grandmother").apply(); // as the day-note dialog stores it
            pickTime(settings, R.id.edtTimeQuran, now);
            pickTime(settings, R.id.edtTimeHadith, now);
            pickTime(settings, R.id.edtTimeEvent, now);
            // Cleared on each pass, so a retried pass leaves only the notifications of its own
            // tick.
            nm.cancelAll();
            new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));

        Notification quran = shadowOf(nm).getNotification(125);
        assertNotNull(quran);
        // The content intent holds a back stack, and its last intent is the screen that opens: the
        // reader, with a TONE beginning with forooghi.
        Intent[] stack = shadowOf(quran.contentIntent).getSavedIntents();
        Intent read = stack[stack.length - 1];
        assertEquals(QuranActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getStringExtra("TONE").startsWith("forooghi"));
        assertEquals(3, quran.actions.length);

        Notification hadith = shadowOf(nm).getNotification(126);
        assertNotNull(hadith);
        // The hadith text is expected to start with a marker glyph.
        assertTrue(hadith.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("🔹"));
        assertEquals("Visit grandmother",
                shadowOf(nm).getNotification(127).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void switchedOffOrOtherMinuteStaysQuiet() {
        // Quran is switched off at this minute, hadith is on but one hour away (23 wraps to 0),
        // and the note is on at this minute but nothing is stored for today, so none of the three
        // may post.
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
        Alarmio.prefs.edit()
                .putBoolean("SHOW_NOTI_QURAN", false).putInt("NOTIF_QURAN_HOUR", h).putInt("NOTIF_QURAN_MIN", m)
                .putBoolean("SHOW_NOTI_HADITH", true).putInt("NOTIF_HADITH_HOUR", (h + 1) % 24).putInt("NOTIF_HADITH_MIN", m)
                .putBoolean("SHOW_NOTI_EVENT", true).putInt("NOTIF_EVENT_HOUR", h).putInt("NOTIF_EVENT_MIN", m) // no note today
                .apply();
        nm.cancelAll();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertNull(shadowOf(nm).getNotification(125));
        assertNull(shadowOf(nm).getNotification(126));
        assertNull(shadowOf(nm).getNotification(127));
    }
}
