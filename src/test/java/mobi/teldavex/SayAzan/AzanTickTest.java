/*
 * Robolectric tests for the app's per-minute tick and what that tick launches. start() takes the
 * application as Alarmio and its shadowed AlarmManager before each test. tickAlarm() and nowKey()
 * let the tests read the two things the tick depends on: the alarm armed for slot 0 toward
 * AlarmReceiver, and the current hour-minute key kept in LAST_RECEIVE. The tests cover several
 * paths. One checks how that alarm is armed and re-armed. Another checks when the screen and check
 * receivers ask for a tick. The rest follow the prayer path from AlarmScheduler through
 * AlarmScheduleCallback into PlaybackService or PlayerService and their full-screen activities.
 * The tests share static state through Alarmio.prefs, Alarmio.mediaPlayer and
 * IncomingCallReciver.inCall, so each test writes the preferences and flags it relies on before it
 * acts.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.alarm.AlarmCheckReceiver;
import app.azan.helper.AzanHelper;
import app.spinner.LabeledValue;
import app.ui2.AlarmScheduleCallback;
import app.ui2.NotificationHelper;
import data.AlarmEntry;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.receivers.AlarmReceiver;
import mobi.teldavex.SayAzan.receivers.IncomingCallReciver;
import mobi.teldavex.SayAzan.receivers.RestoreOnBootReceiver;
import mobi.teldavex.SayAzan.receivers.ScreenReceiver;
import mobi.teldavex.SayAzan.receivers.TimeChangeReceiver;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.PlayerService;
import playback.AlarmScheduler;

/**
 * The per-minute tick (armed by alarm slot 0, fed by the screen, boot and clock
 * receivers) and, reached through the calls its block makes, the azan and the recitations.
 */
@RunWith(RobolectricTestRunner.class)
public class AzanTickTest {
    /**
     * The cast in start() requires the test application to be an Alarmio; the tests read its
     * alarms list and static preferences through it.
     */
    private Alarmio app;
    private AlarmManager alarmManager;

    /**
     * Runs before every test, so each test gets the application and AlarmManager afresh from
     * Robolectric's environment.
     */
    @Before
    public void start() {
        app = (Alarmio) RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Scans every alarm the shadow manager holds and returns the one whose saved intent targets
     * AlarmReceiver with EXTRA_ALARM_ID 0. It returns null when none matches. A second match fails
     * the test, so arming slot 0 twice is caught here.
     */
    private ScheduledAlarm tickAlarm() {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The saved intent is the one wrapped inside the alarm's PendingIntent, which is where
            // the receiver and slot id can be read.
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            // The extra defaults to -1, so an alarm without the id never counts as slot 0.
            if (AlarmReceiver.class.getName().equals(target.getComponent().getClassName())
                    && target.getIntExtra("mobi.teldavex.EXTRA_ALARM_ID", -1) == 0) {
                assertNull("slot 0 is armed once", found);
                found = alarm;
            }
        }
        return found;
    }

    /**
     * Builds the key from the hour of day and the minute, each passed through
     * NotificationHelper.padTwoDigits. Writing this key to LAST_RECEIVE is what marks the current
     * minute as handled in the later test.
     */
    private static String nowKey() {
        Calendar c = Calendar.getInstance();
        return NotificationHelper.padTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + NotificationHelper.padTwoDigits(c.get(Calendar.MINUTE));
    }

    @Test
    public void tickIsArmedAtStartReArmedByBootAndClockChangeAndStopsBehindThePackageCheck() {
        // No receiver has run yet, so this alarm can only have come from the application's
        // start-up.
        ScheduledAlarm armed = tickAlarm();
        assertNotNull(armed);
        assertEquals(AlarmManager.RTC_WAKEUP, armed.type);
        // A trigger time divisible by 60000 ms falls exactly on a minute boundary of epoch time.
        assertEquals(0, armed.triggerAtTime % 60000);
        // The armed minute must lie within one minute of now in either direction.
        assertTrue(Math.abs(armed.triggerAtTime - System.currentTimeMillis()) <= 60000);

        AlarmEntry slot0 = app.alarms.get(0);
        // Cancelling first proves that the boot receiver below, and not the earlier arming, is
        // what puts slot 0 back.
        slot0.cancel(app, alarmManager);
        assertNull(tickAlarm());
        new RestoreOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(tickAlarm());

        slot0.cancel(app, alarmManager);
        // An empty LAST_RECEIVE means no minute counts as handled, so the time-change receiver has
        // a reason to force a tick.
        Alarmio.prefs.edit().putString("LAST_RECEIVE", "").apply();
        new TimeChangeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        // Runs the work the receiver posted to the main looper; without this step the re-arming
        // would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The forced tick re-armed slot 0, but its minute block stays behind the package-name check.
        assertNotNull(tickAlarm());
        // These two checks are how the test sees that nothing in the minute block ran: the
        // handled-minute key was never written and no service was started.
        assertEquals("", Alarmio.prefs.getString("LAST_RECEIVE", ""));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenAndCheckReceiversAskForATickOnlyForAnUnhandledMinute() {
        // Clears earlier broadcasts so that the count below holds only what the two receivers
        // send.
        shadowOf(app).clearBroadcastIntents();
        // With no minute handled, each receiver should ask for a tick.
        Alarmio.prefs.edit().putString("LAST_RECEIVE", "").apply();
        new ScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        new AlarmCheckReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two broadcasts means exactly one from each receiver.
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            // Each request has the same target and slot id as the armed tick alarm, so both routes
            // reach the same handler.
            assertEquals(0, intent.getIntExtra("mobi.teldavex.EXTRA_ALARM_ID", -1));
        }

        // The minute already handled asks for nothing (tried again if a minute boundary falls in between).
        String handled;
        do {
            shadowOf(app).clearBroadcastIntents();
            handled = nowKey();
            Alarmio.prefs.edit().putString("LAST_RECEIVE", handled).apply();
            new ScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            new AlarmCheckReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
        } while (!handled.equals(nowKey()));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void incomingCallSilencesTheTickOnlyWhenStopDuringCallIsOn() {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        // inCall is static and is not reset between tests, so it is cleared before the first
        // check.
        IncomingCallReciver.inCall = false;
        new IncomingCallReciver().onReceive(app, ringing);
        // STOP_DURING_CALL has not been set at this point, and a ringing phone leaves the flag
        // untouched.
        assertFalse(IncomingCallReciver.inCall);

        Alarmio.prefs.edit().putBoolean("STOP_DURING_CALL", true).apply();
        // A narrator clip the tick is playing is stopped by the call.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        new AlarmScheduler(Collections.singletonList(new LabeledValue("narrator1", -1)), -1).start();
        // Takes the static player the scheduler started, so the test can read its state after the
        // call arrives.
        android.media.MediaPlayer clip = Alarmio.mediaPlayer;
        assertTrue(clip.isPlaying());
        new IncomingCallReciver().onReceive(app, ringing);
        assertTrue(IncomingCallReciver.inCall);
        // END is the shadow state after release, so the ringing call released the clip rather than
        // only pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
        new IncomingCallReciver().onReceive(app, idle);
        assertFalse(IncomingCallReciver.inCall);
    }

    @Test
    public void azanAtPrayerTimePlaysInTheForegroundServiceAtItsVolumeAndShowsTheAzanScreen() throws Exception {
        // The 1000 ms clips finish within the two seconds idled below, so the narrator clip's
        // completion gets to run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Volume level for azan index 0; the stream volume checked later must equal this 5.
        Alarmio.prefs.edit().putInt("AZAN_VOLOUM_LEVEL_0", 5).apply();
        // As the tick does at fajr's minute (offset 0): the narrator's clip, then the azan.
        AlarmScheduler announce = new AlarmScheduler(Collections.singletonList(new LabeledValue("narrator1", -1)), -1);
        // Index 0 and offset 0 match the comment above. The other two arguments are passed through
        // as the tick passes them.
        announce.callback = new AlarmScheduleCallback(app, new Intent(), 0, 0, 3, 0);
        announce.start();
        // Nothing starts while the narrator clip is still playing; the azan waits for the clip's
        // completion.
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), service.getComponent().getClassName());
        // The azan request carries PLAYBACK_TYPE 1 and the prayer's index 0.
        assertEquals(1, service.getIntExtra("PLAYBACK_TYPE", -1));
        assertEquals(0, service.getIntExtra("ALARM_INDEX", -1));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AzanFullScreenActivity.class.getName(), screen.getComponent().getClassName());

        // Delivers the captured intent to a real service instance, with flags 0 and start id 1.
        PlaybackService playback = Robolectric.buildService(PlaybackService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A last foreground notification shows that the service promoted itself to the foreground
        // before playing.
        assertNotNull(shadowOf(playback).getLastForegroundNotification());
        assertTrue(playback.mediaPlayer.isPlaying());
        // openInputStream throws if the URI cannot be read, so opening and closing it is the
        // assertion.
        app.getContentResolver().openInputStream(android.net.Uri.parse(playback.resolvedUri)).close(); // the default muezzin is bundled
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Registers this service's binder, so the activity's bindService connects to the same
        // instance that is playing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), playback.onBind(service));
        AzanFullScreenActivity shown = Robolectric.buildActivity(AzanFullScreenActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isFinishing());
        // A non-empty muezzin name shows that the screen read its data from the bound service.
        assertTrue(shown.moazenNameView.getText().length() > 0);

        // When the azan ends, the recitation chosen for after it (CALL_MODE 1) follows.
        Alarmio.prefs.edit().putBoolean("ENABLE_PLAYER_AFTER_0", true).apply();
        // Both lists are cleared so that the reads below see only what the completion listener
        // launches.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        // Fires the azan player's completion by hand; ENABLE_PLAYER_AFTER_0 was set before this,
        // so the recitation after the azan is chosen.
        shadowOf(playback.mediaPlayer).invokeCompletionListener();
        Intent after = shadowOf(app).getNextStartedService();
        assertEquals(1, after.getIntExtra("CALL_MODE", -1));
        assertEquals(PlayerFullScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void azanRulesFollowPlayAzanAndTheLegacyPlaybackSetting() {
        // With PLAY_AZAN_2 off, the callback for index 2 must start neither a service nor a
        // screen.
        Alarmio.prefs.edit().putBoolean("PLAY_AZAN_2", false).apply();
        new AlarmScheduleCallback(app, new Intent(), 2, 0, 3, 0).onDone(0);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The azan is on but reliable playback is off, so the legacy path is expected: an activity
        // with no service.
        Alarmio.prefs.edit().putBoolean("PLAY_AZAN_2", true).putBoolean("USE_RELIABLE_AZAN_PLAYBACK", false).apply();
        new AlarmScheduleCallback(app, new Intent(), 2, 0, 3, 0).onDone(0);
        assertNull(shadowOf(app).getNextStartedService());
        Intent legacy = shadowOf(app).getNextStartedActivity();
        assertEquals(AzanActivity.class.getName(), legacy.getComponent().getClassName());
        assertEquals(2, legacy.getIntExtra("ALARM_INDEX", -1));
        // The legacy screen plays the azan itself through PlayerService.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(legacy));
        AzanActivity screen = Robolectric.buildActivity(AzanActivity.class, legacy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The service plays exactly the URI that AzanHelper gives for index 2.
        assertEquals(AzanHelper.getAzanUri(2, app), player.audioUrl);
        assertTrue(player.mediaPlayer.isPlaying());
        // A full swipe of the dismiss bar stops the azan with its screen, as the stop button does.
        screen.findViewById(R.id.swipe_btn).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void recitationBeforeAzanStartsAtItsOffsetInThePlayerScreen() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // dhuhr's recitation (sound2) has been downloaded into the app's data folder
        new java.io.File(app.getApplicationInfo().dataDir, "sound2.mp3").createNewFile();
        // PLAYER_START_2 of 15 matches the 15-minute offset passed to the callback below, so this
        // minute starts the recitation.
        Alarmio.prefs.edit().putBoolean("ENABLE_PLAYER_2", true).putInt("PLAYER_START_2", 15).apply();
        // 15 minutes before dhuhr (index 2).
        new AlarmScheduleCallback(app, new Intent(), 2, 15, 3, 0).onDone(0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), service.getComponent().getClassName());
        // CALL_MODE 0 marks the recitation before the azan; the after-azan case in the earlier
        // test carries 1.
        assertEquals(0, service.getIntExtra("CALL_MODE", -1));
        assertTrue(service.getStringExtra("URI").contains("sound"));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerFullScreenActivity.class.getName(), screen.getComponent().getClassName());

        PlaybackService playback = Robolectric.buildService(PlaybackService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(playback).getLastForegroundNotification());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), playback.onBind(service));
        PlayerFullScreenActivity shown = Robolectric.buildActivity(PlayerFullScreenActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isFinishing());
        assertTrue(playback.mediaPlayer.isPlaying());
        // the screen finds that file and shows its text
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.panDoa).getVisibility());
        // not downloaded: the bundled fallback
        new java.io.File(app.getApplicationInfo().dataDir, "sound2.mp3").delete();
        // openInputStream throws if the fallback URI cannot be read, so this line alone proves it
        // resolves.
        app.getContentResolver().openInputStream(android.net.Uri.parse(shown.resolveSoundUri(2, 0))).close();
    }

    @Test
    public void alarmSlotIsArmedForTheNextMinuteExactlyWhenAllowedAndReplacesItsEarlierArming() {
        // Slot 3 is used so that the tick's own slot 0 does not disturb the count.
        AlarmEntry slot = new AlarmEntry(3, Calendar.getInstance());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long before = System.currentTimeMillis();
        slot.schedule(app, alarmManager);
        // Scheduling twice while only one alarm is counted below shows that the second call
        // replaced the first.
        slot.schedule(app, alarmManager);
        int armed = 0;
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("mobi.teldavex.EXTRA_ALARM_ID", -1) == 3) {
                armed++;
                assertEquals(0, alarm.triggerAtTime % 60000);
                assertTrue(alarm.triggerAtTime > before);
                // The trigger must be the next minute boundary: after the test began and no more
                // than 60 s from now.
                assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
                assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
            }
        }
        assertEquals(1, armed);

        // When exact alarms are not permitted, the slot must still be armed, but with an inexact
        // window.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        slot.schedule(app, alarmManager);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("mobi.teldavex.EXTRA_ALARM_ID", -1) == 3) {
                assertTrue(alarm.getWindowLengthMs() != ShadowAlarmManager.WINDOW_EXACT);
            }
        }
    }
}
