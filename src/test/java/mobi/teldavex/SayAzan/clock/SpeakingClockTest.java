/*
 * Checks the speaking-clock schedule under Robolectric. The first test drives the clock screen and
 * its periodic-settings screen, checks what they write to Alarmio.prefs, then calls
 * AppUtils.isDayEnabledNow and AzanHelper.addPeriodicReminders directly, as the tick's block for
 * schedule 0 would. The second test rewrites schedule 1's day, start and stop keys and reads back
 * whether the schedule is active now. Both tests depend on noonHere having forced the default time
 * zone so that the local time is 12:30. restoreZone then puts the zone back, because
 * TimeZone.setDefault changes state that the whole JVM shares.
 */
package mobi.teldavex.SayAzan.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.azan.AppUtils;
import app.azan.helper.AzanHelper;
import app.spinner.LabeledValue;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

/** The speaking clock: a schedule is set up on its screens, and the tick speaks the time inside its window. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingClockTest {
    /**
     * Holds the zone that was the default before noonHere replaced it, so restoreZone can hand
     * later tests the real local time again.
     */
    private TimeZone saved;

    /** Local time is pinned to 12:30, half an hour from either end of the 12 o'clock hour. */
    @Before
    public void noonHere() {
        saved = TimeZone.getDefault();
        // The target time of day minus the current UTC time of day gives the offset. At 09:00 UTC
        // the millis of day are 32,400,000 and 12:30 is 45,000,000, so the offset is 12,600,000 ms
        // (+3:30). At 20:00 UTC it comes out negative (−7:30). Either way, the clock in the new
        // zone reads 12:30.
        long offset = (12 * 60 + 30) * 60000L - System.currentTimeMillis() % (24 * 3600 * 1000L);
        // SimpleTimeZone with only an offset has no daylight rule, so the shift stays fixed. The
        // cast to int is exact because the offset is always less than a day in milliseconds.
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) offset, "Noon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void userEnablesAScheduleAndTheTickSpeaksTheTime() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built from an explicit intent, and setup runs create, start and resume
        // so the views can be queried.
        SayClockActivity clock = Robolectric.buildActivity(SayClockActivity.class, new Intent(app, SayClockActivity.class)).setup().get();
        TextView summary = clock.findViewById(R.id.txtRemain0);
        assertTrue(summary.getText().toString().contains("غیرفعال"));

        // The click on schedule 0's tool background should start the settings screen with the
        // schedule index in the Periodic extra. The default of −1 makes a missing extra fail the
        // check.
        clock.findViewById(R.id.btnToolBg0).performClick();
        Intent open = shadowOf(clock).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("Periodic", -1));
        // The settings screen is built from the captured intent, so it edits schedule 0.
        SayClockSettingPeriodicActivity settings =
                Robolectric.buildActivity(SayClockSettingPeriodicActivity.class, open).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.chkPeriodicEnable)).performClick();
        ((Spinner) settings.findViewById(R.id.spinPeriodicSingle)).setSelection(6); // every 15 minutes
        // Idling the main looper runs the selection callbacks that the spinner posts, so the
        // preferences are written before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Alarmio.prefs.getBoolean("PERIODIC_ALARM_0", false));
        // The keys carry the schedule index as a suffix. The default of 9 only has to differ from
        // the expected 6.
        assertEquals(6, Alarmio.prefs.getInt("PERIOD_STEPING_0", 9));
        settings.volumeSeekBar.setProgress(5);   // the volume set is the one shown next time
        // A fresh instance built from the same intent reads the volume during setup. The check
        // therefore passes only if the change to the seek bar was persisted.
        assertEquals(5, Robolectric.buildActivity(SayClockSettingPeriodicActivity.class, open).setup().get().volumeSeekBar.getProgress());

        // This hands the clock screen the result of the settings screen, so the clock rebuilds
        // schedule 0's summary from the new preferences.
        shadowOf(clock).receiveResult(open, Activity.RESULT_OK, null);
        String text = summary.getText().toString();
        // The summary text is the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(text, text.contains("پانزده دقیقه") && !text.contains("غیرفعال"));

        // What the tick's block calls for schedule 0, behind its package-name check.
        assertTrue(AppUtils.isDayEnabledNow(0));
        ArrayList<LabeledValue> sounds = new ArrayList<>();
        // addPeriodicReminders appends LabeledValue entries to the list that is passed in. Their
        // labels name the clips to play, which the next loop collects.
        AzanHelper.addPeriodicReminders(0, (AudioManager) app.getSystemService(Context.AUDIO_SERVICE), sounds);
        ArrayList<String> clips = new ArrayList<>();
        for (LabeledValue s : sounds) clips.add(s.label);
        assertTrue(clips.toString(), clips.contains("b12_"));   // "twelve and ..." past the hour

        // Each tone of the list that names a sound plays one; "no sound" plays none.
        String[] tones = app.getResources().getStringArray(R.array.NOTIFICATIONS);
        for (int t = 0; t < tones.length - 1; t++) {   // the last is the user's own file
            // commit writes synchronously, so the next addPeriodicReminders call sees the chosen
            // tone index.
            Alarmio.prefs.edit().putInt("NOTIFICATION_0", t).commit();
            ArrayList<LabeledValue> played = new ArrayList<>();
            AzanHelper.addPeriodicReminders(0, (AudioManager) app.getSystemService(Context.AUDIO_SERVICE), played);
            // The first clip label must start with "ding" exactly when the tone is not the
            // no-sound entry. The tone's name is the failure message.
            assertEquals(tones[t], !tones[t].equals("بدون صدا"), played.get(0).label.startsWith("ding"));
        }
    }

    @Test
    public void scheduleSpeaksOnlyOnItsDaysAndInsideItsWindow() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so % 7 maps Saturday to 0, Sunday to 1
        // and Friday to 6, matching the suffix of the day keys.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7; // Saturday is day 0
        // A window of 08:00–21:00 contains 12:30. No day key is set yet, so the check below
        // expects the days of schedule 1 to be enabled by default.
        Alarmio.prefs.edit().putString("START_TIME_1", "08:00").putString("STOP_TIME_1", "21:00").commit();
        assertTrue(AppUtils.isDayEnabledNow(1));
        // Day keys have the form DAY<day>_<schedule>. Turning only today off must be enough to
        // make the schedule inactive.
        Alarmio.prefs.edit().putBoolean("DAY" + today + "_1", false).commit();
        assertFalse("today switched off", AppUtils.isDayEnabledNow(1));
        Alarmio.prefs.edit().putBoolean("DAY" + today + "_1", true)
                .putString("START_TIME_1", "13:00").putString("STOP_TIME_1", "21:00").commit();
        // A start of 13:00 is still half an hour away at 12:30.
        assertFalse("window not begun", AppUtils.isDayEnabledNow(1));
        // When start is later than stop, the window wraps past midnight. 12:30 falls before the
        // 13:00 stop, so the window is still open.
        Alarmio.prefs.edit().putString("START_TIME_1", "22:00").putString("STOP_TIME_1", "13:00").commit();
        assertTrue("overnight window still open", AppUtils.isDayEnabledNow(1));
        // With a stop of 11:00, 12:30 lies in the gap between 11:00 and the 22:00 start.
        Alarmio.prefs.edit().putString("STOP_TIME_1", "11:00").commit();
        assertFalse("overnight window closed", AppUtils.isDayEnabledNow(1));
        Alarmio.prefs.edit().putString("START_TIME_1", "11:00").commit();
        assertTrue("equal start and stop: all day", AppUtils.isDayEnabledNow(1));
    }
}
