/*
 * Drives the tool screens through Robolectric by touching views, stepping the main looper and
 * answering the activities they start with results, then checks both the widgets and what is
 * stored in Alarmio.prefs. The stored Tasbih records and preference keys are the state the screens
 * and the assertions share, so each test writes the keys it relies on before building a screen.
 * The @Before hook gives every media source a playable clip. Helpers open a stored two-zekr
 * tasbih, and open the rakat counter past its prayer-selection screen by returning a chosen index
 * to it.
 */
package mobi.teldavex.SayAzan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

/** Rules of the tools: tasbih, zekr counter and rakat counting, and the zekr reminder's period and sound. */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest {

    @Before
    public void soundsPlay() {
        // Registers a clip of 100 ms length, ready with no preparation delay, for every data
        // source, so the screens' sound calls can prepare and play whatever source they set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void tap(View v) {
        // Both events use the same time and the point (1, 1), inside the view, so the pair reads
        // as one short touch.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs any work the view posted with a delay of up to 1.1 s, so the effects of one tap are
        // in place before the next tap or assertion.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A user's tasbih of two azkar, 2 and 1 times, stored as the editor stores it, and opened. */
    private static TasbihActivity openTwoZekrTasbih() {
        // The counts 2 and 1 make a round of 3 taps. Saving alone does not list the tasbih; the
        // TASBIH_LIST entry below does that.
        new Tasbih("T2", "Two", "", Arrays.asList(new Zekr("a", "", 2, null, null), new Zekr("b", "", 1, null, null))).save();
        Alarmio.prefs.edit().putString("TASBIH_LIST", "T2").apply();
        // The extra picks which stored tasbih the activity opens.
        return Robolectric.buildActivity(TasbihActivity.class, new Intent().putExtra("DEFAULT_TASBIH_ID", "T2")).setup().get();
    }

    @Test
    public void tasbihMovesToTheNextZekrAtItsCountAndCountsACompletedRound() {
        TasbihActivity t = openTwoZekrTasbih();
        View counter = t.findViewById(R.id.btnCounter);
        tap(counter);
        tap(counter);
        // Two taps reach the first zekr's count of 2, so the index moves to 1 and the counter
        // restarts at 0 for "b".
        assertEquals(1, t.currentTasbih.getCurrentIndex());
        assertEquals("b", t.zekrText.getText().toString());
        assertEquals("0", t.counterText.getText().toString());
        tap(counter);   // the last zekr reaches its count: one round of 3 is done
        tap(counter);   // a tap past the end counts nothing more
        // Reloading from storage shows that each tap's progress is saved, not just shown.
        Tasbih stored = Tasbih.load("T2");
        assertEquals(1, stored.getCompletedCount());
        // The total is the sum of the counts, 2 + 1 = 3.
        assertEquals(3, stored.getTotalTasbihCount());
        assertTrue(stored.isComplete());
        // The end of a round raises a dialog, and its positive button starts the tasbih over.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // start over
        ShadowLooper.idleMainLooper();
        stored = Tasbih.load("T2");
        assertEquals(0, stored.getCurrentIndex());
        assertEquals(0, stored.getCurrentTotalCount());
        // Starting over clears the position but keeps the count of finished rounds.
        assertEquals(1, stored.getCompletedCount());
    }

    @Test
    public void tasbihDecrementStepsBackToTheFullPreviousZekrAndStopsAtZero() {
        TasbihActivity t = openTwoZekrTasbih();
        // The minus button is switched on in the tasbih settings.
        t.settingsButton.performClick();
        // The settings screen is built from the very intent the tasbih started, then RESULT_OK is
        // sent back so the tasbih rereads the setting.
        Intent settings = shadowOf(t).getNextStartedActivity();
        TasbihSettingActivity s = Robolectric.buildActivity(TasbihSettingActivity.class, settings).setup().get();
        s.findViewById(R.id.chkShowDecBtn).performClick();
        shadowOf(t).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, t.decButton.getVisibility());

        View counter = t.findViewById(R.id.btnCounter);
        tap(counter);
        tap(counter);
        t.decButton.performClick();   // at 0 of the second zekr: back to the first, full
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, t.currentTasbih.getCurrentIndex());
        // Stepping back from 0 of "b" lands on "a" at its full count of 2, not at 1.
        assertEquals("2", t.counterText.getText().toString());
        // From 2, three presses give 1, then 0, then 0 again.
        t.decButton.performClick();
        t.decButton.performClick();
        t.decButton.performClick();   // never below zero
        assertEquals("0", t.counterText.getText().toString());
        // The clamp at zero is saved too, not only shown.
        assertEquals(0, Tasbih.load("T2").getCurrentTotalCount());

        tap(counter);
        t.infoButton.performClick();   // reset, after a confirmation
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", t.counterText.getText().toString());
    }

    @Test
    public void tasbihAutoModeCountsWithTheZekrSoundAndStopsAtTheEndOfTheRound() {
        // The zekr carries a bundled raw clip, and auto mode counts with it.
        android.net.Uri sound = android.net.Uri.parse("android.resource://mobi.teldavex.SayAzan/raw/bz1");
        new Tasbih("T3", "Auto", "", Arrays.asList(new Zekr("x", "", 3, null, sound))).save();
        Alarmio.prefs.edit().putString("TASBIH_LIST", "T3").apply();
        TasbihActivity t = Robolectric.buildActivity(TasbihActivity.class, new Intent().putExtra("DEFAULT_TASBIH_ID", "T3")).setup().get();
        t.autoButton.performClick();
        assertTrue(t.autoMode);
        // Advances the looper by 4 s in 200 ms steps, giving auto mode time to play and count all
        // three times.
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("3", t.counterText.getText().toString());
        // Auto mode switches itself off once the round's last count is reached.
        assertFalse(t.autoMode);
        assertEquals(1, Tasbih.load("T3").getCompletedCount());
    }

    @Test
    public void dayZekrCountIsKeptThroughTheDayAndStartsAgainOnTheNext() {
        // The day's zekr is a built-in tasbih loaded by its fixed id.
        Tasbih day = Tasbih.load("TASBIH_DayZekr");
        day.getAzkar().get(0).setCurrentCount(40);
        day.save();
        assertEquals(40, Tasbih.load("TASBIH_DayZekr").getCurrentTotalCount());
        // Exactly 24 hours before now, so the date falls on the previous day.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // The regex swaps only the saved lastUpdatedDate in the stored JSON, leaving the count of
        // 40 as it was.
        Alarmio.prefs.edit().putString("TASBIH_DayZekr",
                day.toJson().replaceAll("\"lastUpdatedDate\":\\d+", "\"lastUpdatedDate\":" + yesterday)).apply();
        // Loading a record last updated on an earlier day starts the count again at 0.
        assertEquals(0, Tasbih.load("TASBIH_DayZekr").getCurrentTotalCount());
    }

    @Test
    public void zekrCounterWrapsAfter99999AndToolsScreenShowsTheCount() {
        // The counter is stored as a string, here at its 99999 limit.
        Alarmio.prefs.edit().putString("SALAVAT_COUNTER", "99999").apply();
        SalavatCounterActivity c = Robolectric.buildActivity(SalavatCounterActivity.class).setup().get();
        // A single ACTION_DOWN is enough to count. From 99999 the counter goes to 1, not 0.
        c.findViewById(R.id.mLayout_counter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("1", Alarmio.prefs.getString("SALAVAT_COUNTER", ""));
        Robolectric.buildActivity(ToolsMainActivity.class).setup();
        // remainTexts is a static array, and index 1 is the zekr counter's figure on the tools
        // screen.
        assertEquals("1", ToolsMainActivity.remainTexts[1].getText().toString());
    }

    @Test
    public void zekrReminderFollowsItsPeriodAndDaysAndPlaysTheUsersOwnFile() throws Exception {
        SalavatSettingActivity s = Robolectric.buildActivity(SalavatSettingActivity.class).setup().get();
        s.periodicSwitch.performClick();
        s.periodSpinner.setSelection(5);   // every 10 minutes
        SalavatSettingActivity.zekrSpinner.setSelection(s.customIndex);   // a file of the device
        // Choosing the custom entry opens a file picker. Its intent is captured so a result can be
        // returned to it.
        Intent picker = shadowOf(s).getNextStartedActivity();
        java.io.File mine = new java.io.File(s.getCacheDir(), "my zekr.mp3");
        // An empty file will do, because the media shadow gives every source a clip. The space in
        // the name tests that the name is shown as it stands.
        new java.io.FileOutputStream(mine).close();
        shadowOf(s).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(mine)));
        assertEquals("my zekr.mp3", SalavatSettingActivity.otherZekrText.getText().toString());
        java.util.List<org.robolectric.shadows.util.DataSource> played = new java.util.ArrayList<>();
        // From here on, each source the player is given is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> { played.add(source); return new ShadowMediaPlayer.MediaInfo(100, 0); });
        s.findViewById(R.id.imgPlaySample).performClick();   // the sample is that file too
        String copy = new java.io.File(s.getApplicationInfo().dataDir, "custom_zekr.mp3").getPath();
        // Playing the sample copies the picked file into the app's data directory as
        // custom_zekr.mp3, and plays that copy.
        assertTrue(new java.io.File(copy).exists());
        assertTrue(played.contains(org.robolectric.shadows.util.DataSource.toDataSource("file://" + copy)));
        Alarmio.prefs.edit().putString("START_TIME_ZEKR", "00:00").putString("STOP_TIME_ZEKR", "00:00").apply();

        android.media.AudioManager am = (android.media.AudioManager) s.getSystemService(android.content.Context.AUDIO_SERVICE);
        java.util.ArrayList<app.spinner.LabeledValue> sounds = new java.util.ArrayList<>();
        // With a 10-minute period, minute 25 is not a multiple of 10, so nothing is added.
        app.azan.helper.AzanHelper.addZekrReminder(s, 25, am, sounds);
        assertTrue(sounds.isEmpty());
        app.azan.helper.AzanHelper.addZekrReminder(s, 30, am, sounds);
        // Minute 30 is a multiple of 10. The added sound's label is the file URI of the copy, not
        // of the picked file.
        assertEquals(android.net.Uri.fromFile(new java.io.File(copy)).toString(), sounds.get(0).label);
        // The default, the day's zekr, is a bundled clip of its own for each weekday.
        Alarmio.prefs.edit().remove("ZEKRGOO_URI").apply();
        sounds.clear();
        app.azan.helper.AzanHelper.addZekrReminder(s, 30, am, sounds);
        assertEquals("z" + Alarmio.calendar.weekday, sounds.get(0).label);
        // A non-zero identifier proves that a raw clip named for today's weekday exists.
        assertTrue(s.getResources().getIdentifier(sounds.get(0).label, "raw", s.getPackageName()) != 0);

        // Today (boxes from Saturday, 0, to Friday, 6) switched off: no zekr today.
        s.dayCheckBoxes[java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) % 7].performClick();
        sounds.clear();
        app.azan.helper.AzanHelper.addZekrReminder(s, 30, am, sounds);
        assertTrue(sounds.isEmpty());
    }

    /** Opens the rakat counter with prayer choice i of the selection screen. */
    private static RekatShomarActivity startPrayer(int choice) {
        // The sensor type must be stored before setup, as the counter reads it when it is built.
        Alarmio.prefs.edit().putInt("REKAT_SENSOR_TYPE", 1).apply();
        RekatShomarActivity r = Robolectric.buildActivity(RekatShomarActivity.class).setup().get();
        // At setup the counter starts its prayer-selection screen. Returning SELECTED answers that
        // screen.
        Intent select = shadowOf(r).getNextStartedActivity();
        shadowOf(r).receiveResult(select, android.app.Activity.RESULT_OK, new Intent().putExtra("SELECTED", choice));
        return r;
    }

    @Test
    public void rakatCounterCountsASajdePerTouchWithTheSecondCountTypeAndStopsAfterTheLastRakat() {
        Alarmio.prefs.edit().putInt("REKAT_COUNT_TYPE", 1).apply();
        RekatShomarActivity r = startPrayer(3);   // evening prayer, 3 rakats
        assertEquals(3, r.prayerType);
        View pad = r.findViewById(R.id.rekat_device);
        // One sajde per touch and two per rakat: touches 1–2 make rakat 1, 3–4 rakat 2, and touch
        // 5 is rakat 3, sajde 1.
        for (int i = 0; i < 5; i++) tap(pad);
        assertEquals(3, r.rakatIndex);
        assertEquals(1, r.sajdeStep);
        tap(pad);
        assertEquals(2, r.sajdeStep);
        assertEquals(View.VISIBLE, r.sajdeImage.getVisibility());
        tap(pad);   // the prayer is done: the sajde picture goes and counting stops
        assertEquals(View.GONE, r.sajdeImage.getVisibility());
        // After the last rakat, further touches change neither the rakat nor the sajde.
        tap(pad);
        assertEquals(3, r.rakatIndex);
        assertEquals(2, r.sajdeStep);
    }

    @Test
    public void rakatCounterCountsTouchesWithItsDefaultSettingsOnAPhoneWithoutProximitySensor() {
        // Nothing is stored beforehand, so the defaults apply. The Robolectric device has no
        // proximity sensor.
        RekatShomarActivity r = Robolectric.buildActivity(RekatShomarActivity.class).setup().get();
        Intent select = shadowOf(r).getNextStartedActivity();
        shadowOf(r).receiveResult(select, android.app.Activity.RESULT_OK, new Intent().putExtra("SELECTED", 0));
        View pad = r.findViewById(R.id.rekat_device);
        tap(pad);
        tap(pad);
        assertEquals(1, r.rakatIndex);
        // With the defaults, two touches make only the first rakat's two sajdes.
        assertEquals(2, r.sajdeStep);
    }

    @Test
    public void rakatAutoSilentSwitchHidesTheMokaber() {
        // Access is granted first, so the checkbox takes effect at once instead of opening the
        // access settings.
        shadowOf((android.app.NotificationManager) Alarmio.appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        RekatSettingActivity set = Robolectric.buildActivity(RekatSettingActivity.class).setup().get();
        set.findViewById(R.id.chkSilentEnable).performClick();
        assertTrue(Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false));
        assertEquals(View.GONE, set.findViewById(R.id.panMokaber).getVisibility());
        // Turning on auto-silent also turns the mokaber setting off.
        assertFalse(Alarmio.prefs.getBoolean("REKAT_MOKABER", true));
        RekatShomarActivity r = startPrayer(0);
        assertEquals(View.GONE, r.findViewById(R.id.imgToolbarMokaber).getVisibility());
    }

    @Test
    public void rakatAutoSilentIsKeptOnceDoNotDisturbAccessIsGranted() {
        RekatSettingActivity set = Robolectric.buildActivity(RekatSettingActivity.class).setup().get();
        set.findViewById(R.id.chkSilentEnable).performClick();   // no access yet: its settings screen opens
        Intent access = shadowOf(set).getNextStartedActivity();
        // Without access the preference is not stored yet.
        assertFalse(Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false));
        shadowOf((android.app.NotificationManager) Alarmio.appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // The result is RESULT_CANCELED, yet the setting is kept. What counts on return is whether
        // access is now granted, not the result code.
        shadowOf(set).receiveResult(access, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(set.chkSilentEnable.isChecked());
        assertTrue(Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false));
        assertEquals(View.GONE, set.findViewById(R.id.panMokaber).getVisibility());
    }

    @Test
    public void rakatCounterShowsTheNightPrayerInPairs() {
        // Choice 5 of the selection screen maps to prayer type 11.
        RekatShomarActivity r = startPrayer(5);
        assertEquals(11, r.prayerType);
        View pad = r.findViewById(R.id.rekat_device);
        for (int i = 0; i < 13; i++) tap(pad);   // rakat 7, first sajde
        // Twelve touches make six full rakats, and the 13th begins rakat 7.
        assertEquals(7, r.rakatIndex);
        android.widget.TextView name = r.findViewById(R.id.txtNamaz);
        // The prayer name shown depends on the current rakat. It is compared with fixed text.
        assertEquals("\u0646\u0645\u0627\u0632 \u0634\u0628 \u0640 \u0686\u0647\u0627\u0631\u0645", name.getText().toString());
        assertTrue(r.sajdeText.getText().toString().contains("\u0631\u06a9\u0639\u062a \u0627\u0648\u0644"));
        // Eight more touches give 21 in all, which is ten full rakats plus the first sajde of
        // rakat 11.
        for (int i = 0; i < 8; i++) tap(pad);    // rakat 11
        assertEquals("\u0646\u0645\u0627\u0632 \u0648\u062a\u0631", name.getText().toString());
    }
}
