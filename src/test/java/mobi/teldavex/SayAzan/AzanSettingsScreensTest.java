/*
 * Drives the settings hub and each screen it opens through Robolectric, checking what they start
 * and what they store in Alarmio.prefs. The azan and narrator screens fetch files from a local
 * HTTP server that serve points the DOWNLOAD_URL setting at, so those tests poll with waitFor
 * while running the main looper. Alarmio.calendar holds the prayer times that the calculation and
 * location tests read after each change. Static state touched here (the spinner selection
 * property, IncomingCallReciver.inCall, the default time zone, the servers) is reset in finally
 * blocks, in the @After method or at the end of the test, so later tests start clean.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;

/** The settings hub and the azan, location, calculation and narrator screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AzanSettingsScreensTest {

    /**
     * The narrator test sets this property; clearing it after every test returns other spinners to
     * Robolectric's usual selection behaviour.
     */
    @org.junit.After
    public void spinnersAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Takes the next started activity off the shadow's queue, so repeated calls each see only the
     * starts made since the last call; gives null when nothing was started.
     */
    private static Class<?> opened(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error instead of forcing every caller
            // to handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Presses the positive button of the most recently shown dialog, whether it is a framework
     * AlertDialog or an AppCompat one; any other dialog type fails the cast.
     */
    private static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void settingsHubOpensEachSettingsScreen() {
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // the same index.
        int[] buttons = {R.id.btnSettingAzan, R.id.btnSettingCity, R.id.btnSettingCalc, R.id.btnSettingNarrator,
                R.id.btnSettingNotif, R.id.btnSettingWidget, R.id.btnSettingQuran};
        Class<?>[] screens = {SettingsAzanActivity.class, SettingLocationActivity.class, SettingsCalcActivity.class,
                SettingsNarratorActivity.class, SettingsNotificationActivity.class, SettingsWidgetActivity.class,
                SettingsQuranActivity.class};
        // opened consumes each start, so a click that opened nothing gives null and fails the
        // comparison.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], opened(hub));
        }
    }

    /** A local server for Alarmio.DOWNLOAD_URL ("DOWNLOAD_URL" setting) that answers every path with body. */
    private static HttpServer serve(byte[] body, String[] asked) throws java.io.IOException {
        // Port 0 lets the system choose a free port, and the chosen port is written into the
        // DOWNLOAD_URL setting below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread and overwrites asked[0] on each request, so
            // it holds the path of the latest request.
            asked[0] = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base ends in /dl/, so a file named f is requested as /dl/f, as the path checks below
        // expect.
        Alarmio.prefs.edit().putString("DOWNLOAD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/dl/").apply();
        return server;
    }

    /**
     * Waits at most 100 rounds of 50 ms, about 5 seconds, running the main looper each round; on
     * timeout it returns quietly and the following assertions report the failure.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void azanSettingsOpenPrayerScreenThatFetchesItsAzanAndTestPlaysIt() throws Exception {
        SettingsAzanActivity azan = Robolectric.buildActivity(SettingsAzanActivity.class).setup().get();
        assertEquals("اذان صبح", ((android.widget.TextView) azan.findViewById(R.id.btnPeriodicSettings0)).getText().toString());
        // The third prayer row (index 2, dhuhr) opens its own settings screen with ALARM_INDEX 2.
        azan.findViewById(R.id.btnPeriodicSettings2).performClick();
        Intent intent = shadowOf(azan).getNextStartedActivity();
        assertEquals(AzanSettingOwghatActivity.class, classOf(intent));
        assertEquals(2, intent.getIntExtra("ALARM_INDEX", -1));

        String[] asked = new String[1];
        // Every path is answered with 128 zero bytes, which is enough to stand for a sound file
        // here.
        HttpServer server = serve(new byte[128], asked);
        try {
            // Dhuhr's azan is on by default and its sound (azan3) is bundled; the user picks another
            // muezzin (azan5) and a volume: that sound is fetched, then kept.
            AzanSettingOwghatActivity owghat = Robolectric.buildActivity(AzanSettingOwghatActivity.class, intent).setup().get();
            ((Spinner) owghat.findViewById(R.id.spinAzan)).setSelection(5);
            // Muezzin position 5 is stored as azan5.mp3 in the app's data folder.
            File chosen = new File(owghat.getApplicationInfo().dataDir, "azan5.mp3");
            waitFor(chosen);
            // Running the looper once more lets the main-thread work that follows the finished
            // download run before the settings are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/dl/azan5.mp3", asked[0]);
            // The setting keys end in the prayer index, 2 here.
            assertTrue(Alarmio.prefs.getString("AZAN_URI2", "").endsWith("/raw/azan5"));
            ((android.widget.SeekBar) owghat.findViewById(R.id.seekAzanVol)).setProgress(4);
            assertEquals(4, Alarmio.prefs.getInt("AZAN_VOLOUM_LEVEL_2", -1));

            // A sample play starts PlaybackService with the same prayer index and opens the azan
            // screen.
            owghat.findViewById(R.id.imgPlaySample).performClick();
            Intent service = shadowOf(owghat).getNextStartedService();
            assertEquals(PlaybackService.class.getName(), service.getComponent().getClassName());
            assertEquals(2, service.getIntExtra("ALARM_INDEX", -1));
            assertEquals(AzanFullScreenActivity.class, opened(owghat));
            // Once downloaded, the azan's Uri is the local file, not a bundled resource.
            assertEquals(android.net.Uri.fromFile(chosen).toString(), app.azan.helper.AzanHelper.getAzanUri(2, owghat));
            // The user's own file is copied into the app's data folder, and the azan plays that copy.
            Spinner muezzins = owghat.findViewById(R.id.spinAzan);
            // The last position is the user's own file: choosing it starts a picker, whose intent
            // is the next started activity and is answered below with receiveResult.
            muezzins.setSelection(muezzins.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            File mine = new File(owghat.getCacheDir(), "mine.mp3");
            // An empty file is enough: only the copy and the stored Uri are checked.
            new java.io.FileOutputStream(mine).close();
            shadowOf(owghat).receiveResult(shadowOf(owghat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(mine)));
            // The copy's name carries the prayer index, custom_azan2.mp3 for index 2.
            File copy = new File(owghat.getApplicationInfo().dataDir, "custom_azan2.mp3");
            assertTrue(copy.exists());
            assertEquals(android.net.Uri.fromFile(copy).toString(), app.azan.helper.AzanHelper.getAzanUri(2, owghat));

            androidx.appcompat.widget.SwitchCompat play = owghat.findViewById(R.id.chkPlayAzan);
            assertTrue(play.isChecked());
            // The switch starts on, so one click turns the azan for this prayer off.
            play.performClick();
            assertFalse(Alarmio.prefs.getBoolean("PLAY_AZAN_2", true));
            assertFalse(owghat.findViewById(R.id.spinAzan).isShown()); // the muezzin choice goes with the azan
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stopDuringCallStaysOnWhenThePhonePermissionIsGrantedAtThePrompt() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // shouldShowRequestPermissionRationale reports true for the phone permission, so the
        // screen takes the path where Android would explain the request first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE, true);
        SettingsAzanActivity azan = Robolectric.buildActivity(SettingsAzanActivity.class).setup().get();
        azan.findViewById(R.id.chkStopDuringCall).performClick();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The grant is made first, then the screen gets the result by hand with request code 1 and
        // result 0, which is PackageManager.PERMISSION_GRANTED.
        azan.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        // inCall is static, so it is cleared before the broadcast and again after the check to
        // keep it from reaching other tests.
        mobi.teldavex.SayAzan.receivers.IncomingCallReciver.inCall = false;
        new mobi.teldavex.SayAzan.receivers.IncomingCallReciver().onReceive(app, new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_RINGING));
        // A ringing broadcast marks a call in progress, which shows the stop-during-call option
        // stayed on after the grant.
        assertTrue(mobi.teldavex.SayAzan.receivers.IncomingCallReciver.inCall);
        mobi.teldavex.SayAzan.receivers.IncomingCallReciver.inCall = false;
    }

    @Test
    public void calculationMethodAndCityChangeTheStoredPrayerTimes() {
        SettingsCalcActivity calc = Robolectric.buildActivity(SettingsCalcActivity.class).setup().get();
        // The looper is run so the screen's posted work has built the current times before fajr
        // (index 0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        long tehranFajr = ((Calendar) Alarmio.calendar.times.get(0)).getTimeInMillis();
        Spinner method = calc.findViewById(R.id.spinAzanCalcMethod);
        // Position 0 is the Jafari method, as the comment below the confirmation says.
        method.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the Tehran method asks for confirmation first.
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Alarmio.prefs.getInt("AZAN_CALC_METHOD", -1));
        // Jafari's fajr angle (16) is smaller than Tehran's (17.7): fajr comes later.
        long jafariFajr = ((Calendar) Alarmio.calendar.times.get(0)).getTimeInMillis();
        // Twilight angle 17.7 against 16 is 1.7 degrees; at several minutes per degree fajr moves
        // later by well over the four minutes required.
        assertTrue(jafariFajr - tehranFajr > 4 * 60000);

        // Without the notification permission (this host's start), the main screen's city label
        // opens the location screen and follows the province picked there.
        Intent launcher = calc.getPackageManager().getLaunchIntentForPackage(calc.getPackageName());
        // The main screen is built from the launcher intent, the way the app starts.
        MainDayActivity main = Robolectric.buildActivity(MainDayActivity.class, launcher).setup().get();
        android.widget.TextView cityLabel = main.findViewById(R.id.txtToolbarCity);
        android.widget.TextView dhuhr = main.findViewById(R.id.btnPeriodicSettings2);
        cityLabel.performClick();
        // The screen is started for a result; the same intent is answered further down with
        // receiveResult.
        Intent toLocation = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingLocationActivity location = Robolectric.buildActivity(SettingLocationActivity.class, toLocation).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of the times is dhuhr.
        long tehranNoon = ((Calendar) Alarmio.calendar.times.get(2)).getTimeInMillis();
        location.provinceSpinner.setSelection(10); // Khorasan Razavi: Mashhad, 59.6E
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(59.617f, Alarmio.prefs.getFloat("LONG", 0), 0.001f);
        long mashhadNoon = ((Calendar) Alarmio.calendar.times.get(2)).getTimeInMillis();
        // 8.2 degrees further east: noon about 33 minutes earlier.
        assertEquals(-33, (mashhadNoon - tehranNoon) / 60000.0, 2);
        // Even a cancelled result with no data leaves the label on the new city, so the main
        // screen takes the city from the stored setting, not from the result.
        shadowOf(main).receiveResult(toLocation, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("مشهد", cityLabel.getText().toString());
        // The dhuhr row shows the time that the current calendar formats for index 2.
        assertTrue(dhuhr.getText().toString().endsWith(Alarmio.calendar.formatPrayerTime(2)));
    }

    @Test
    public void gpsLocationSetsTheCoordinatesOfThePrayerTimes() {
        SettingLocationActivity location = Robolectric.buildActivity(SettingLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fine location permission is granted before GPS is chosen as the location type.
        shadowOf(location.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) location.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location shiraz = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        shiraz.setLatitude(29.59);
        shiraz.setLongitude(52.53);
        shiraz.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The simulated fix is delivered to listeners and becomes the provider's last known
        // location.
        shadowOf(manager).simulateLocation(shiraz);

        // The device's zone (Kabul, +04:30) is picked in the time zone list too.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is changed only while the selection runs, and the finally block
        // restores it so other tests keep the host's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kabul"));
        try {
            // Location type 2 is GPS, which is stored as LOCATION_TYPE 2.
            location.locationTypeSpinner.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(2, Alarmio.prefs.getInt("LOCATION_TYPE", 0));
        assertEquals(29.59f, Alarmio.prefs.getFloat("LAT", 0), 0.001f);
        assertEquals(52.53f, Alarmio.calendar.longitude, 0.001f);
        // The offset is still 4.5 hours after the default zone is restored, so the Kabul offset
        // was stored when GPS was chosen.
        assertEquals(4.5f, app.ui2.NotificationHelper.getTimeZoneOffset(), 0f);
    }

    @Test
    public void narratorVoiceIsDownloadedFromTheServerAndBecomesTheMainNarrator() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The pack is a zip with a single entry, narrator2/b12.mp3, holding 64 zero bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("narrator2/b12.mp3"));
            out.write(new byte[64]);
        }
        String[] asked = new String[1];
        HttpServer server = serve(zip.toByteArray(), asked);
        // The spinner reports only the selections Android reports, not one more per setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            SettingsNarratorActivity screen = Robolectric.buildActivity(SettingsNarratorActivity.class).setup().get();
            ((Spinner) screen.findViewById(R.id.spinNarrator)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            confirm();
            File sound = new File(screen.getApplicationInfo().dataDir, "narrator2/b12.mp3");
            waitFor(sound);
            shadowOf(Looper.getMainLooper()).idle();
            // Narrator position 1 is fetched as narrator2.zip from the DOWNLOAD_URL base.
            assertEquals("/dl/narrator2.zip", asked[0]);
            assertTrue(sound.exists());
            assertEquals(1, Alarmio.prefs.getInt("NARRATOR_MAIN", 0));
            // The next choice is taken too: the built-in narrator, then the downloaded one again.
            Spinner spinner = screen.findViewById(R.id.spinNarrator);
            spinner.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, Alarmio.prefs.getInt("NARRATOR_MAIN", -1));
            spinner.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Alarmio.prefs.getInt("NARRATOR_MAIN", 0));

            // The downloaded pack's row in the open list deletes it, back to the built-in narrator.
            spinner.getAdapter().getDropDownView(1, null, spinner).findViewById(R.id.imageViewAction).performClick();
            assertFalse(sound.exists());
            assertEquals(0, Alarmio.prefs.getInt("NARRATOR_MAIN", -1));

            // The download icon of a row in the open list fetches that narrator's pack from the same server.
            spinner.getAdapter().getDropDownView(2, null, spinner).findViewById(R.id.imageViewAction).performClick();
            // Only the request path is awaited here, because the server thread sets it without the
            // main looper.
            for (int i = 0; i < 100 && !"/dl/narrator3.zip".equals(asked[0]); i++) Thread.sleep(50);
            assertEquals("/dl/narrator3.zip", asked[0]);
            // The pack is unpacked before the test ends, so its callback cannot reach the next test.
            waitFor(new File(screen.getApplicationInfo().dataDir, "narrator3/b12.mp3"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void narratorPackThatIsNoZipIsNotTakenAndLeavesNoFolder() throws Exception {
        // A body that is HTML, not a zip, stands for a server error page.
        HttpServer server = serve("<html>Not here</html>".getBytes(), new String[1]);
        try {
            SettingsNarratorActivity screen = Robolectric.buildActivity(SettingsNarratorActivity.class).setup().get();
            Spinner spinner = screen.findViewById(R.id.spinNarrator);
            spinner.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            confirm();
            // Waits up to about 5 seconds, running the main looper, until the screen shows a
            // toast.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The toast reports that the sound pack could not be opened.
            assertEquals("خطا در باز کردن بسته صوتی", ShadowToast.getTextOfLatestToast());
            assertEquals(0, Alarmio.prefs.getInt("NARRATOR_MAIN", 0));
            // After the failure the spinner goes back to the built-in narrator at position 0.
            assertEquals(0, spinner.getSelectedItemPosition());
            // the list would count a narrator2 folder as a downloaded pack
            assertFalse(new File(screen.getApplicationInfo().dataDir, "narrator2").exists());
        } finally {
            server.stop(0);
        }
    }
}
