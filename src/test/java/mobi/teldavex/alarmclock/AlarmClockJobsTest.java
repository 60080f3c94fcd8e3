/*
 * Walks whole alarm-clock flows under Robolectric, building each screen from the intent the
 * previous one started. The list opens the editor and the editor opens the recorder; the alarm
 * helper starts either a ringing screen or the playback service. State passes between steps
 * through shared preferences, the alarm database and static fields on Alarmio and the alarm
 * screens, so the tests read those directly. Playback runs on ShadowMediaPlayer, and simulated
 * time is moved on by idling the main looper.
 */
package mobi.teldavex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import alarm.Alarm;
import alarm.AlarmDatabase;
import app.azan.helper.AzanHelper;
import app.ui2.NotificationHelper;
import data.TimerEntry;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.receivers.TimerReceiver;

/** The alarm-clock jobs: list and edit alarms, an alarm rings, a countdown timer ends. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockJobsTest {

    /**
     * Runs before every test: MediaInfo(1000, 0) describes a 1000 ms clip with no preparation
     * delay, so every data source prepares.
     */
    @Before
    public void playableSounds() {
        // The device's player accepts every clip the screens open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void userAddsAnAlarmWithVoiceClipFromTheListAndSeesItThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AlarmListActivity> listCtl =
                Robolectric.buildActivity(AlarmListActivity.class, new Intent(app, AlarmListActivity.class)).setup();
        AlarmListActivity list = listCtl.get();
        ListView rows = list.findViewById(R.id.lstAlarms);
        // A fresh database holds one sample alarm, so the list shows one row and the empty-list
        // note stays hidden.
        assertEquals("first open shows the sample alarm", 1, rows.getAdapter().getCount());
        assertFalse("the no-alarm note hides with its panel", list.findViewById(R.id.txtNoAlarm).isShown());

        list.findViewById(R.id.btnAddAlarm).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), add.getComponent().getClassName());
        // The controller is kept so the editor's lifecycle can be driven later, as when the tone
        // picker covers it.
        ActivityController<AlarmSettingActivity> settingCtl = Robolectric.buildActivity(AlarmSettingActivity.class, add).setup();
        AlarmSettingActivity setting = settingCtl.get();

        setting.findViewById(R.id.edtTime).performClick();
        // The time field opens a TimePickerDialog; updateTime followed by the positive button
        // delivers 06:30 to the editor, as a real tap would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) setting.findViewById(R.id.edtName)).setText("Wake up");

        // A voice clip: the record button opens the recorder for the unsaved alarm's clip.
        setting.findViewById(R.id.chkTypeVoice).performClick();
        // With the voice type checked, the record image starts RecordActivity for the clip of this
        // unsaved alarm.
        setting.findViewById(R.id.imgRec).performClick();
        Intent rec = shadowOf(setting).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), rec.getComponent().getClassName());
        // RECORD_AUDIO is granted before the recorder is built, so its permission check passes
        // during setup.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, rec).setup().get();
        recorder.findViewById(R.id.imgStartRec).performClick();
        // Three bytes are written to outputPath by hand, so a clip file exists when recording is
        // stopped.
        try (FileOutputStream out = new FileOutputStream(recorder.outputPath)) {
            out.write(new byte[]{1, 2, 3}); // what the microphone would have written
        }
        recorder.findViewById(R.id.imgStopRec).performClick();
        // Stopping must finish the recorder with RESULT_OK; that result is then fed back to the
        // editor with the same request intent.
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(setting).receiveResult(rec, Activity.RESULT_OK, null);
        // The tone picker opens over the screen and closes again: the clip is kept.
        settingCtl.pause().stop().restart().start().resume();
        // The clip plays and is stopped; the seek bar is then dragged.
        setting.findViewById(R.id.imgPlayRec).performClick();
        // A released player takes no calls, as on a device.
        shadowOf(setting.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With ASSERT, the shadow fails the test if the stop click or the seek listener calls the
        // player after it has been released.
        setting.findViewById(R.id.imgStopPlayRec).performClick();
        android.widget.SeekBar seek = setting.findViewById(R.id.seekRecord);
        // The listener is called directly instead of faking a drag; onStopTrackingTouch on a
        // stopped clip must not touch the released player.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);

        // Saving finishes the editor; the alarm is then read from a new AlarmDatabase instance to
        // prove it reached storage.
        setting.findViewById(R.id.btnSaveAlarm).performClick();
        assertTrue(setting.isFinishing());

        ArrayList<Alarm> stored = new AlarmDatabase(app).getAllAlarms();
        Alarm saved = null;
        // The alarm is found by its label because its id is known only after saving.
        for (Alarm a : stored) if ("Wake up".equals(a.label)) saved = a;
        assertNotNull(saved);
        assertEquals(6, saved.hour);
        assertEquals(30, saved.minute);
        assertTrue(saved.enabled);
        // The set prayerReminder flag is what shows the voice clip was kept.
        assertTrue("voice clip kept", saved.prayerReminder);
        // The clip file is named Rec<createdAt>.3gp in recordDir; createdAt also serves as the id
        // in ALARM_ID and getAlarm below.
        assertTrue(new File(Alarmio.recordDir, "Rec" + saved.createdAt + ".3gp").exists());
        // Repeat count and delay were never set in the editor, so they must equal the
        // DEFAULT_REPEAT and DEFAULT_DELAY preferences.
        assertEquals(saved.repeatCount, Alarmio.prefs.getInt("DEFAULT_REPEAT", -1));
        assertEquals(saved.delayMinutes, Alarmio.prefs.getInt("DEFAULT_DELAY", -1));

        // Back on the list the new alarm is a row; tapping it opens it for editing.
        listCtl.pause().resume();
        // The pause and resume on the list controller make the list reload, so the saved alarm
        // joins the sample alarm: two rows.
        assertEquals(2, rows.getAdapter().getCount());
        int pos = -1;
        // The row is matched by createdAt because the list order is not assumed.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((Alarm) rows.getAdapter().getItem(i)).createdAt == saved.createdAt) pos = i;
        // The click goes to the view from getView, so the row's own listener starts the editor
        // with ALARM_ID.
        rows.getAdapter().getView(pos, null, rows).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(saved.createdAt, edit.getLongExtra("ALARM_ID", -1));
        AlarmSettingActivity editing = Robolectric.buildActivity(AlarmSettingActivity.class, edit).setup().get();
        assertEquals("06:30", ((TextView) editing.findViewById(R.id.edtTime)).getText().toString());
        assertEquals("Wake up", ((EditText) editing.findViewById(R.id.edtName)).getText().toString());

        // Deleting it there removes the row and its clip.
        editing.findViewById(R.id.btnDeleteAlarm).performClick();
        // Confirms the delete dialog; idling then runs any work posted to the main looper before
        // the row and file are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new AlarmDatabase(app).getAlarm(saved.createdAt));
        assertFalse(new File(Alarmio.recordDir, "Rec" + saved.createdAt + ".3gp").exists());
    }

    @Test
    public void dueAlarmFromTheTickOpensTheAlarmScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // All seven days are set, so the alarm repeats daily and always has a next ring for
        // getNextAlarm to find.
        Alarm alarm = new Alarm(7, 15);
        alarm.label = "Class";
        alarm.enabled = true;
        alarm.keepScreenOn = true; // rings even with the ringer silent
        for (int i = 0; i < 7; i++) alarm.days[i] = true;
        // Inserted directly through toValues, the database's own mapping, so no editor screen is
        // needed.
        new AlarmDatabase(app).getWritableDatabase().insert("alarm", null, AlarmDatabase.toValues(alarm));

        // What the tick's block calls, behind its package-name check.
        Alarm next = NotificationHelper.getNextAlarm(app);
        assertEquals("Class", next.label);
        // With USE_RELIABLE_AZAN_PLAYBACK not turned off, showAlarm is expected to start
        // AlarmFullScreenActivity.
        AzanHelper.showAlarm(app, next, false);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmFullScreenActivity.class.getName(), ring.getComponent().getClassName());

        // Reset first, so the assertion below shows that this screen itself loaded the spoken
        // time.
        Alarmio.audioLoaded = false;
        AlarmFullScreenActivity screen = Robolectric.buildActivity(AlarmFullScreenActivity.class, ring).setup().get();
        assertEquals("Class", ((TextView) screen.findViewById(R.id.txtAlarmNeme)).getText().toString());
        assertTrue("the spoken time plays", Alarmio.audioLoaded);
        // Dismissing the alarm cuts the spoken clip off.
        android.media.MediaPlayer speech = Alarmio.mediaPlayer;
        // Alarmio.mediaPlayer is the shared player the screen used; the back press must move it
        // out of STARTED.
        assertTrue(speech.isPlaying());
        screen.onBackPressed();
        assertFalse(shadowOf(speech).getState() == ShadowMediaPlayer.State.STARTED);

        // Without reliable playback the plain alarm screen rings instead.
        Alarmio.prefs.edit().putBoolean("USE_RELIABLE_AZAN_PLAYBACK", false).commit();
        // The same alarm, shown again with the preference off, must start AlarmActivity instead.
        AzanHelper.showAlarm(app, next, false);
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void risingVolumeReachesTheChosenVolumeOnTheLastRing() {
        Application app = RuntimeEnvironment.getApplication();
        Alarm alarm = new Alarm(7, 15);
        alarm.label = "Rise";
        alarm.keepScreenOn = true;
        alarm.skipNext = true; // speaks the time
        alarm.ringtoneEnabled = true; // rising volume
        alarm.alarmVolume = 10;
        alarm.repeatCount = 2; // three rings, one second apart
        alarm.delayMinutes = 0;
        // With repeatCount 2 the screen rings three times; snoozeCount counts the rings after the
        // first, so 2 marks the third.
        AzanHelper.showAlarm(app, alarm, false);
        AlarmFullScreenActivity screen = Robolectric.buildActivity(AlarmFullScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Time passes until the third ring speaks.
        for (int i = 0; i < 100 && (AlarmFullScreenActivity.snoozeCount < 2 || !Alarmio.audioLoaded); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Up to 100 steps of 250 ms (25 s of simulated time) were idled until the third ring
        // spoke; rising volume must then stand at the alarm's 10 on the music stream.
        assertTrue(Alarmio.audioLoaded);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.onBackPressed();
    }

    @Test
    public void dismissingTheAlarmGivesBackTheAlarmVolume() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream starts at 3, so the test can see ringing raise it to 7 and dismissal
        // restore 3.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        Alarm alarm = new Alarm(6, 0);
        alarm.label = "Tone";
        alarm.keepScreenOn = true;
        alarm.ringtoneUri = Uri.parse("content://media/internal/audio/media/1");
        alarm.snoozeVolume = 7; // the tone's alarm volume
        // Reliable playback is off, so showAlarm starts the plain AlarmActivity, which plays the
        // tone through its static mediaPlayer.
        Alarmio.prefs.edit().putBoolean("USE_RELIABLE_AZAN_PLAYBACK", false).commit();
        AzanHelper.showAlarm(app, alarm, false);
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AlarmActivity.mediaPlayer.isPlaying());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void doaAndSuraAlarmsPlayTheirRecitation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The doa list's "add alarm" opens the editor with the doa's id; its test button rings it.
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class,
                new Intent(app, AlarmSettingActivity.class).putExtra("ALARM_ID", -1L).putExtra("DOA_ID", 11)).setup().get();
        // ALARM_ID -1 with DOA_ID 11 opens an unsaved alarm for doa 11; its test button starts
        // PlaybackService rather than an activity.
        setting.findViewById(R.id.btnPlayTest).performClick();
        Intent doa = shadowOf(app).getNextStartedService();
        // The doa request carries CALL_MODE 5 and a URI ending in sound plus the doa id, here
        // /sound11.
        assertEquals(5, doa.getIntExtra("CALL_MODE", -1));
        assertTrue(doa.getStringExtra("URI").endsWith("/sound11"));
        mobi.teldavex.SayAzan.services.PlaybackService playback =
                Robolectric.buildService(mobi.teldavex.SayAzan.services.PlaybackService.class, doa).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playback.mediaPlayer.isPlaying());
        // Its notification names the doa (id 11, "Ya man la yashghaluhu sam'un 'an sam'").
        assertTrue(shadowOf(playback).getLastForegroundNotification().extras
                .getString(android.app.Notification.EXTRA_TITLE).contains("يا مَنْ لا يَشْغَلُهُ"));
        // Starting doa playback also opens the full-screen player activity.
        assertEquals(mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A sura alarm (Ya-Sin, sura 36) recites that sura.
        Alarm sura = new Alarm(5, 0);
        // An autoDismiss alarm whose narrator is a sura number is expected to start playback with
        // CALL_MODE 6 and a URI ending in forooghi plus that number.
        sura.autoDismiss = true;
        sura.narrator = "36";
        sura.label = "Night reading";
        // Cleared so getNextStartedService returns the sura request and not the doa request from
        // above.
        shadowOf(app).clearStartedServices();
        AzanHelper.showAlarm(app, sura, false);
        Intent quran = shadowOf(app).getNextStartedService();
        assertEquals(6, quran.getIntExtra("CALL_MODE", -1));
        assertTrue(quran.getStringExtra("URI").endsWith("/forooghi36"));
        // ... and its notification names the alarm.
        playback = Robolectric.buildService(mobi.teldavex.SayAzan.services.PlaybackService.class, quran).create().startCommand(0, 1).get();
        assertEquals("Night reading", shadowOf(playback).getLastForegroundNotification().extras
                .getString(android.app.Notification.EXTRA_TEXT));

        // An after-prayer doa (id 11004) is fetched and played as its clip sound11_4.
        StringBuilder asked = new StringBuilder();
        // A local server answers 404 to every request but records each path, to show which file
        // the editor asks for.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { asked.append(ex.getRequestURI().getPath()); ex.sendResponseHeaders(404, -1); ex.close(); });
        server.start();
        // apply is enough here because it updates the in-memory preferences at once, before the
        // editor is built on the next line.
        Alarmio.prefs.edit().putString("DOWNLOAD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/dl/").apply();
        Robolectric.buildActivity(AlarmSettingActivity.class, new Intent(app, AlarmSettingActivity.class)
                .putExtra("ALARM_ID", -1L).putExtra("DOA_ID", 11004)).setup();
        // Waits up to 100 × 50 ms for a request whose path names sound11.
        for (int i = 0; i < 100 && asked.indexOf("sound11") < 0; i++) Thread.sleep(50);
        server.stop(0);
        // Doa 11004 maps to the clip sound11_4: the path starts with /dl/ from DOWNLOAD_URL and
        // ends in .mp3.
        assertTrue(asked.toString(), asked.indexOf("/dl/sound11_4.mp3") >= 0);
        Alarm taqib = new Alarm(5, 0);
        // reminderBefore with narrator 11004 gives a playback URI ending in the same sound11_4
        // name.
        taqib.reminderBefore = true;
        taqib.narrator = "11004";
        shadowOf(app).clearStartedServices();
        AzanHelper.showAlarm(app, taqib, false);
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("URI").endsWith("/sound11_4"));
    }

    @Test
    public void endedCountdownTimerOpensTheAlarmScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Alarmio alarmio = (Alarmio) app;
        // Timer 0 is seeded in the default preferences with a 60 s duration that ends a minute
        // from now, and TIMER_LENGTH is 1 so one stored timer exists.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("TIMER_0_DURATION", 60000).putLong("TIMER_0_END_TIME", System.currentTimeMillis() + 60000)
                .putInt("TIMER_LENGTH", 1).commit();
        alarmio.timers.add(new TimerEntry(0, app));

        // The receiver is called directly with the timer id extra instead of waiting for a
        // scheduled broadcast.
        new TimerReceiver().onReceive(app, new Intent(app, TimerReceiver.class).putExtra("mobi.teldavex.EXTRA_TIMER_ID", 0));

        // Handling the end must remove the timer from the app's list and its end time from
        // preferences.
        assertTrue(alarmio.timers.isEmpty());
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).contains("TIMER_0_END_TIME"));
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        assertNotNull(screen.findViewById(R.id.alarm_screen_time));
        // A tap on the swipe button leaves the alarm ringing; a swipe across it stops the alarm.
        drag(screen.swipeButton, 1, 1);
        // A touch that goes down and up at x=1 must not count as a swipe.
        assertFalse(screen.isFinishing());
        // Dragging from 0 across the button's full width counts as a swipe and finishes the
        // screen.
        drag(screen.swipeButton, 0, screen.swipeButton.getWidth());
        assertTrue(screen.isFinishing());
    }

    /**
     * Sends DOWN at fromX and then UP at toX 50 ms later, both at y=1 with meta state 0; no MOVE
     * events come between them.
     */
    private static void drag(android.view.View view, float fromX, float toX) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, fromX, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, toX, 1, 0));
    }
}
