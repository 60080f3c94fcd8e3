/*
 * Robolectric tests open each tool from ToolsMainActivity by clicking its card, then drive the
 * tool screen through the intent it starts. Input comes as synthetic touches, clicks, key events,
 * dialog buttons, activity results and sensor events. Results are checked in Alarmio.prefs, in
 * static fields such as ToolsMainActivity.remainTexts, and in files the tools write. Before each
 * test, every media source is reported as one second long so sounds can play. After each test, the
 * spinner property that one test sets is cleared.
 */
package mobi.teldavex.SayAzan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

/** The tools' jobs, each reached from the tools screen the way its user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    /** The device plays every sound it is given for a second. */
    @org.junit.Before
    public void soundsPlay() {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay, so
        // players prepare at once in any test that plays a sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @org.junit.After
    public void spinnersAsBefore() {
        // Only the day-zekr test sets this property, and clearing it keeps later tests on
        // Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the tools screen, taps card i and returns the intent of the screen it starts. */
    private static Intent openTool(int card) {
        // Each call builds a fresh tools screen; cardViews is a static array indexed by card, and
        // the intent returned is the one the click started, or null if none was.
        ToolsMainActivity tools = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        ToolsMainActivity.cardViews[card].performClick();
        return shadowOf(tools).getNextStartedActivity();
    }

    private static void touch(View v, int action) {
        // Down time and event time are the same moment; the event is at (1, 1) with meta state 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    @Test
    public void tasbihCountsTapsOfTheChosenTasbihAndKeepsThem() {
        Intent intent = openTool(7);   // opens on the Zahra tasbih
        assertEquals(TasbihActivity.class.getName(), intent.getComponent().getClassName());
        TasbihActivity t = Robolectric.buildActivity(TasbihActivity.class, intent).setup().get();
        View counter = t.findViewById(R.id.btnCounter);
        // Each tap is a down and an up, and the main looper is idled after each so the counter's
        // posted work runs before the next tap.
        for (int i = 0; i < 3; i++) {
            touch(counter, MotionEvent.ACTION_DOWN);
            touch(counter, MotionEvent.ACTION_UP);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("3", ((TextView) t.findViewById(R.id.mCounter_text)).getText().toString());
        // Tasbih.load reads the stored tasbih back, so the count 3 comes from storage and not from
        // the view.
        assertEquals(3, Tasbih.load("TASBIH_Tasbih").getCurrentZekr().getCurrentCount());
        assertTrue(Alarmio.prefs.getString("TASBIH_LIST", "").contains("TASBIH_Tasbih"));
    }

    @Test
    public void customTasbihGetsACroppedCameraImageAndAPickedSound() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has new ones.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        TasbihActivity tasbih = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        // The add button opens the editor, and its intent is kept to return the editor's result to
        // this screen later.
        tasbih.addButton.performClick();
        Intent editIntent = shadowOf(tasbih).getNextStartedActivity();
        TasbihEditActivity edit = Robolectric.buildActivity(TasbihEditActivity.class, editIntent).setup().get();
        ShadowActivity editShadow = shadowOf(edit);
        edit.titleEdit.setText("My tasbih");
        // The first zekr row of the editor holds the text, count, photo and sound controls used
        // below.
        View field = edit.zekrContainer.getChildAt(0);
        ((EditText) field.findViewById(R.id.editZekrText)).setText("Ya Allah");
        ((EditText) field.findViewById(R.id.editZekrCount)).setText("33");

        // The camera puts its photo at the address it is given, then the crop screen hands it back.
        field.findViewById(R.id.captureImageZekrButton).performClick();
        // The camera intent's "output" extra is the content URI the photo must be written to.
        Intent camera = editShadow.getNextStartedActivity();
        Uri photoUri = camera.getParcelableExtra("output");
        // The decoded bytes are registered as the stream the content resolver returns for the
        // photo URI, standing in for the camera's file.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==");
        shadowOf(edit.getContentResolver()).registerInputStream(photoUri, new java.io.ByteArrayInputStream(png));
        // A RESULT_OK from the camera makes the editor start the crop screen, whose intent is read
        // next.
        editShadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = editShadow.getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        // The crop screen really runs, and its own result code and intent are handed back to the
        // editor.
        editShadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // A 3-byte file in the cache directory is offered as the picked sound.
        File mp3 = new File(edit.getCacheDir(), "zekr.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) { out.write(new byte[]{1, 2, 3}); }
        field.findViewById(R.id.selectSoundZekrButton).performClick();
        Intent picker = editShadow.getNextStartedActivity();
        editShadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));

        edit.findViewById(R.id.imgToolbarSave).performClick();
        assertTrue(edit.isFinishing());
        // The editor finishes with the new tasbih's id in the "tasbihId" extra, which is used to
        // load what was saved.
        String id = editShadow.getResultIntent().getStringExtra("tasbihId");
        Zekr saved = Tasbih.load(id).getAzkar().get(0);
        assertEquals("Ya Allah", saved.getText());
        assertEquals(33, saved.getCount());
        // The stored image has the same byte count as the PNG that was fed in, and the stored
        // sound has the 3 bytes of the picked file.
        assertEquals(png.length, new File(saved.getImageResourceUri().getPath()).length());
        assertEquals(3, new File(saved.getSoundResourceUri().getPath()).length());
        assertTrue(Alarmio.prefs.getString("TASBIH_LIST", "").contains(id));
        // back on the tasbih screen, the new tasbih shows its photo
        shadowOf(tasbih).receiveResult(editIntent, Activity.RESULT_OK, editShadow.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tasbih.zekrImage.getVisibility());
        assertNotNull(tasbih.zekrImage.getDrawable());
    }

    @Test
    public void zekrCounterCountsTapsAndVolumeUpAndResetsOnLongPress() {
        // Card 1 opens the salavat counter.
        Intent intent = openTool(1);
        SalavatCounterActivity c = Robolectric.buildActivity(SalavatCounterActivity.class, intent).setup().get();
        View counter = c.findViewById(R.id.mLayout_counter);
        touch(counter, MotionEvent.ACTION_DOWN);
        touch(counter, MotionEvent.ACTION_UP);
        touch(counter, MotionEvent.ACTION_DOWN);
        touch(counter, MotionEvent.ACTION_UP);
        // A volume-up key press counts like a tap, so two taps and one key press make 3.
        c.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("3", c.counterView.getText().toString());
        // The count is stored as a string under SALAVAT_COUNTER.
        assertEquals("3", Alarmio.prefs.getString("SALAVAT_COUNTER", ""));
        // A long press on the reset view writes "0".
        c.findViewById(R.id.mLayout_reset).performLongClick();
        assertEquals("0", Alarmio.prefs.getString("SALAVAT_COUNTER", ""));
        // The floating counter (nothing in the code starts it) goes on from the stored count.
        Alarmio.prefs.edit().putString("SALAVAT_COUNTER", "41").commit();
        // The overlay service is started directly, and its button adds 1 to the stored 41.
        SalavatCounterOverlayService overlay = Robolectric.buildService(SalavatCounterOverlayService.class).startCommand(0, 1).get();
        overlay.btnOverlay.performClick();
        assertEquals("42", overlay.txtOverlay.getText().toString());
        assertEquals("42", Alarmio.prefs.getString("SALAVAT_COUNTER", ""));
    }

    @Test
    public void zekrReminderDownloadsItsPackAndThenPlaysTheChosenZekr() throws Exception {
        byte[] zip;
        // Builds an in-memory zip with two entries under zekr/, each 2 bytes long, as the zekr
        // pack.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : new String[]{"zekr/n200.mp3", "zekr/n213.mp3"}) {
                z.putNextEntry(new java.util.zip.ZipEntry(name));
                z.write(new byte[]{7, 7});
                z.closeEntry();
            }
        }
        zip = bytes.toByteArray();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The server answers /zekr.zip with the whole zip, and MEDIA_URL below points at the
        // server's root.
        server.createContext("/zekr.zip", ex -> {
            ex.sendResponseHeaders(200, zip.length);
            ex.getResponseBody().write(zip);
            ex.close();
        });
        server.start();
        try {
            Alarmio.prefs.edit().putString("MEDIA_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").apply();
            Intent intent = openTool(0);
            SalavatSettingActivity s = Robolectric.buildActivity(SalavatSettingActivity.class, intent).setup().get();
            // Turning the switch on, choosing period 0 and zekr 2 raises a dialog; its positive
            // button starts the pack download.
            s.periodicSwitch.performClick();
            s.periodSpinner.setSelection(0);           // every minute
            SalavatSettingActivity.zekrSpinner.setSelection(2);  // a zekr of the pack
            android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits at most 100 × 50 ms for the downloader to report the pack downloaded; the idle
            // after the loop delivers any callbacks posted last.
            for (int i = 0; i < 100 && !s.zekrDownloader.isDownloaded(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            assertTrue(Alarmio.prefs.getBoolean("ENABLE_ZEKR", false));
            assertEquals(0, Alarmio.prefs.getInt("PERIOD_ZEKR", -1));
            // Zekr position 2 corresponds to n213.mp3 inside the downloader's target directory,
            // whose path is stored in ZEKRGOO_URI.
            File chosen = new File(s.zekrDownloader.getTargetDir(), "n213.mp3");
            assertEquals(chosen.getAbsolutePath(), Alarmio.prefs.getString("ZEKRGOO_URI", ""));
            assertEquals(2, SalavatSettingActivity.zekrSpinner.getSelectedItemPosition());

            // Hours from 00:00 to 00:00 is the whole day; the minute tick then adds the zekr.
            for (EditText time : new EditText[]{s.startTimeEdit, s.stopTimeEdit}) {
                // Each time field opens a TimePickerDialog; both are set to 00:00 and confirmed,
                // which per the comment above covers the whole day.
                time.performClick();
                android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                picker.updateTime(0, 0);
                picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
            java.util.ArrayList<app.spinner.LabeledValue> sounds = new java.util.ArrayList<>();
            // addZekrReminder is called with the screen, 17, the audio manager and an empty list,
            // and fills the list with sounds to play.
            app.azan.helper.AzanHelper.addZekrReminder(s, 17, (android.media.AudioManager) s.getSystemService(Context.AUDIO_SERVICE), sounds);
            // The first label is the file URI of the chosen zekr, so playback uses the downloaded
            // file.
            assertEquals(Uri.fromFile(chosen).toString(), sounds.get(0).label);
            // Rebuilding the tools screen refreshes the static remainTexts, and card 0's text then
            // shows the period.
            Robolectric.buildActivity(ToolsMainActivity.class).setup();
            assertEquals("\u0647\u0631 1 \u062f\u0642\u06cc\u0642\u0647", ToolsMainActivity.remainTexts[0].getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void salavatAtEightIsSwitchedOnAndPlaysInThePlaybackService() throws Exception {
        // Card 5 opens the special-salavat settings.
        Intent intent = openTool(5);
        SalavatKhasSettingActivity s = Robolectric.buildActivity(SalavatKhasSettingActivity.class, intent).setup().get();
        // Clicking the day checkbox stores ENABLE_SALAVAT_KHAS_DAY and shows the settings panel.
        s.dayCheckBox.performClick();
        assertTrue(Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false));
        assertEquals(View.VISIBLE, s.findViewById(R.id.panSalavatKhasSettings).getVisibility());
        // A fresh tools screen refreshes remainTexts, and card 5's text names the time.
        Robolectric.buildActivity(ToolsMainActivity.class).setup();
        assertTrue(ToolsMainActivity.remainTexts[5].getText().toString().endsWith("\u0647\u0634\u062a \u0635\u0628\u062d"));

        // The salavat is the app's own sound17, which the 08:00 tick of AlarmReceiver calls for.
        Context context = RuntimeEnvironment.getApplication();
        // startPlayback is called with an empty intent, 0, mode 7 and false; it starts
        // PlaybackService with the sound and CALL_MODE in its extras.
        app.azan.helper.AzanHelper.startPlayback(context, new Intent(), 0, 7, false);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(mobi.teldavex.SayAzan.services.PlaybackService.class.getName(), service.getComponent().getClassName());
        assertEquals(7, service.getIntExtra("CALL_MODE", -1));
        assertEquals("android.resource://mobi.teldavex.SayAzan/raw/sound17", service.getStringExtra("URI"));
        // Opening the stream fails if the raw resource does not exist, so this proves the URI can
        // be played.
        context.getContentResolver().openInputStream(Uri.parse(service.getStringExtra("URI"))).close();
        mobi.teldavex.SayAzan.services.PlaybackService playback =
                Robolectric.buildService(mobi.teldavex.SayAzan.services.PlaybackService.class, service).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        assertTrue(playback.isPlaying());
    }

    @Test
    public void qiblaCompassTurnsWithTheSensorsAndNamesTheHeading() {
        // Both sensors are registered with the shadow sensor manager, and the compass feature is
        // declared so the compass screen listens to them.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.sensor.compass", true);
        // Card 2 opens the compass.
        Intent intent = openTool(2);
        CompassActivity c = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        String qibla = ((TextView) c.findViewById(R.id.qibla_label)).getText().toString();
        assertTrue(qibla, qibla.contains("218°"));   // Tehran, the default place
        // Phone lying flat with its top towards the east: the field's north points along -x.
        for (int i = 0; i < 40; i++) {
            // Gravity lies wholly on z (phone flat), and the field readings are sent in pairs 40
            // times; the heading is read only after all of them.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0f, 0f, 9.81f}).build());
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[]{-22f, 0f, -40f}).build());
        }
        ShadowLooper.idleMainLooper();
        String heading = c.sotwLabel.getText().toString();
        // Both 90° and 89° are accepted, leaving one degree for rounding.
        assertTrue(heading, heading.startsWith("90° ") || heading.startsWith("89° "));
        assertTrue(heading, heading.endsWith("\u0634\u0631\u0642"));   // east
    }

    @Test
    public void rakatCounterCountsTheSajdesOfTheChosenPrayerByTouch() {
        // Card 4 opens the rakat counter.
        Intent intent = openTool(4);
        RekatShomarActivity r = Robolectric.buildActivity(RekatShomarActivity.class, intent).setup().get();
        ShadowActivity rs = shadowOf(r);
        // On opening, the counter starts the prayer chooser; its result sets prayerType.
        Intent select = rs.getNextStartedActivity();
        RekatSelectActivity sel = Robolectric.buildActivity(RekatSelectActivity.class, select).setup().get();
        sel.findViewById(R.id.btnRekat0).performClick();   // morning prayer
        rs.receiveResult(select, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        // btnRekat0 gives prayerType 2.
        assertEquals(2, r.prayerType);

        r.findViewById(R.id.imgToolbarSetting).performClick();
        Intent settings = rs.getNextStartedActivity();
        RekatSettingActivity set = Robolectric.buildActivity(RekatSettingActivity.class, settings).setup().get();
        set.sensorTypeSpinner.setSelection(1);   // count by touching the screen
        // The back button finishes the settings screen, and a cancelled result is returned to the
        // counter.
        set.findViewById(R.id.imgToolbarBack).performClick();
        assertTrue(set.isFinishing());
        rs.receiveResult(settings, Activity.RESULT_CANCELED, null);

        View pad = r.findViewById(R.id.rekat_device);
        // Four touches leave rakatIndex at 2 and sajdeStep at 2.
        for (int i = 0; i < 4; i++) {
            touch(pad, MotionEvent.ACTION_DOWN);
            touch(pad, MotionEvent.ACTION_UP);
        }
        assertEquals(2, r.rakatIndex);
        assertEquals(2, r.sajdeStep);
        assertTrue(r.sajdeText.getText().toString().contains("\u062f\u0648\u0645 \u0640 \u0633\u062c\u062f\u0647 \u062f\u0648\u0645"));
        // A fifth touch completes the prayer and hides the sajde image.
        touch(pad, MotionEvent.ACTION_DOWN);
        touch(pad, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, r.sajdeImage.getVisibility());   // prayer done

        // "New prayer": the evening prayer is counted from its start.
        r.findViewById(R.id.btnNewPray).performClick();
        // "New prayer" starts the chooser again; btnRekat3 sets prayerType 3 and restarts
        // rakatIndex at 0.
        Intent next = rs.getNextStartedActivity();
        RekatSelectActivity sel2 = Robolectric.buildActivity(RekatSelectActivity.class, next).setup().get();
        sel2.findViewById(R.id.btnRekat3).performClick();
        rs.receiveResult(next, shadowOf(sel2).getResultCode(), shadowOf(sel2).getResultIntent());
        assertEquals(3, r.prayerType);
        assertEquals(0, r.rakatIndex);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void missedPrayersAreCountedUpAndDownAndKept() {
        // Card 11 opens the missed-prayer counts; native graphics give real text measuring for the
        // width check at the end.
        Intent intent = openTool(11);
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
        // The picker's children are the minus button at 0, the text field at 1 and the plus button
        // at 2.
        ViewGroup picker = f.findViewById(R.id.number_picker0);
        View minus = picker.getChildAt(0), plus = picker.getChildAt(2);
        // Three pluses and one minus store 2 under GHAZA_0.
        plus.performClick();
        plus.performClick();
        plus.performClick();
        minus.performClick();
        assertEquals(2, Alarmio.prefs.getInt("GHAZA_0", -1));
        // The last-update text ends with a date and time shaped like 0000/00/00 - 00:00.
        assertTrue(f.lastUpdateView.getText().toString().matches(".*\\d{4}/\\d{2}/\\d{2} - \\d{2}:\\d{2}"));
        // A new instance reads 2 back from prefs into the picker.
        ForgetActivity again = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        assertEquals(2, ((com.travijuu.numberpicker.library.NumberPicker) again.findViewById(R.id.number_picker0)).getValue());
        // A count typed in and confirmed with the keyboard's done key is kept too, and shows whole.
        EditText typed = (EditText) ((ViewGroup) again.findViewById(R.id.number_picker0)).getChildAt(1);
        typed.setText("12");
        // Only the done action commits the typed value, so GHAZA_0 becomes 12 after it.
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(12, Alarmio.prefs.getInt("GHAZA_0", -1));
        ShadowLooper.idleMainLooper();
        // After layout, the text "12" must fit within the field's inner width, its width less both
        // paddings.
        assertTrue(typed.getPaint().measureText("12") <= typed.getWidth() - typed.getTotalPaddingLeft() - typed.getTotalPaddingRight());
    }

    @Test
    public void dayZekrPanelOpensTheTasbihOfTheDayZekr() {
        Alarmio.prefs.edit().putString("SELECT_TASBIH", "TASBIH_Tasbih").apply();   // the user's last choice
        mobi.teldavex.SayAzan.MainDayActivity main = Robolectric.buildActivity(mobi.teldavex.SayAzan.MainDayActivity.class).setup().get();
        // Tapping the day zekr image starts the tasbih screen with DEFAULT_TASBIH_ID set to the
        // day zekr.
        main.zekrImage.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("TASBIH_DayZekr", intent.getStringExtra("DEFAULT_TASBIH_ID"));
        // Its spinner reports only the selections Android reports, not one more per setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is set before the build so that setSelection reports only the selections
        // Android would.
        TasbihActivity t = Robolectric.buildActivity(TasbihActivity.class, intent).setup().get();
        // The tasbih screen shows the day zekr with the same description and translation as the
        // main screen, and its count starts at 0.
        assertEquals("TASBIH_DayZekr", t.currentTasbih.getId());
        assertEquals(main.zekrImage.getContentDescription(), t.zekrImage.getContentDescription());
        assertEquals(((TextView) main.findViewById(R.id.txtDayZekrTr)).getText(), t.translationText.getText());
        assertEquals("0", t.counterText.getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("TASBIH_Tasbih", Alarmio.prefs.getString("SELECT_TASBIH", ""));   // opening is no choice
        // The user picks the salavat, then the day zekr again: the latter is kept.
        t.spinner.setSelection(3);
        // Each idle delivers the selection to the listener before the next change, so the last
        // pick, the day zekr, is what is stored.
        ShadowLooper.idleMainLooper();
        t.spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("TASBIH_DayZekr", Alarmio.prefs.getString("SELECT_TASBIH", ""));
    }
}
