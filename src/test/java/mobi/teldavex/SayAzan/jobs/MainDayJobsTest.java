/*
 * Starts MainDayActivity from the launcher intent under Robolectric and drives its features as a
 * user would. The checks then read Alarmio.prefs or the state of the views. Screens opened for a
 * result are rebuilt from the captured intent, and their outcome is fed back through
 * receiveResult, so the round trip of each request code is covered. launchAfterGuide presets the
 * guide's own preferences file so that every test not about the guide starts past it. Small
 * helpers read text, search view trees, pause for background threads and read card colours.
 */
package mobi.teldavex.SayAzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import de.DayInfo;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.calander.EventsActivity;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import mobi.teldavex.SayAzan.tools.ShiftActivity;

/** The jobs of the today screen, reached from the launcher as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainDayJobsTest {

    /**
     * The launch intent comes from the package manager, so the activity receives the same intent
     * as a start from the home screen. setup runs create, start and resume.
     */
    static MainDayActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainDayActivity.class, intent).setup().get();
    }

    /** The start of a user who has seen the first-run guide, on a phone without the market app. */
    static MainDayActivity launchAfterGuide() {
        Context context = RuntimeEnvironment.getApplication();
        // With this action declared unbindable, Robolectric makes bindService for it return false
        // instead of connecting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        // −1 under status_v65q75 is the value the guide itself stores after its last step, as
        // firstRunGuide… asserts. Presetting it makes launch skip the guide.
        context.getSharedPreferences("showcase_guide", Context.MODE_PRIVATE).edit().putInt("status_v65q75", -1).commit();
        return launch();
    }

    /**
     * Wraps InterruptedException in a RuntimeException so that polling loops can pause to give
     * background threads real time.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Casts to TextView, so it only suits ids of text views.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void todayScreenShowsPrayerTimesCountdownAndMonthGrid() {
        MainDayActivity a = launch();
        String fajr = text(a, R.id.btnPeriodicSettings0);
        // The (?s) flag lets . cross the newline. The label must end with a newline followed by
        // one or two Persian hour digits, a colon and two minute digits, for example "\n۵:۰۴".
        assertTrue(fajr, fajr.startsWith("اذان صبح") && fajr.matches("(?s).*\n[۰-۹]{1,2}:[۰-۹]{2}"));
        int counting = 0;
        int[] remain = {R.id.txtRemain0, R.id.txtRemain1, R.id.txtRemain2, R.id.txtRemain3,
                R.id.txtRemain4, R.id.txtRemain5, R.id.txtRemain6, R.id.txtRemain7};
        for (int id : remain) if (a.findViewById(id).getVisibility() == View.VISIBLE) counting++;
        // Exactly one of the eight countdown fields may be visible at a time.
        assertEquals(1, counting);
        // t00 is the first header cell of the month grid, so the week must begin on Saturday.
        assertEquals("شنبه", text(a, R.id.t00));
        assertTrue(text(a, R.id.txtYear).length() > 0);
        // isShown is false when any ancestor is hidden, even if the button itself is VISIBLE.
        assertFalse(a.findViewById(R.id.btnBatteryFix).isShown()); // inside the collapsed permission panel
        // The go-to-date dialog shows its labelled calendar tabs above the date wheels and its buttons.
        a.findViewById(R.id.btnGoToday).performClick();
        // Idling runs the posted work that shows the dialog, so getLatestDialog returns it.
        ShadowLooper.idleMainLooper();
        android.app.Dialog goTo = ShadowDialog.getLatestDialog();
        assertEquals("قمری", ((TextView) goTo.findViewById(R.id.calendarTypeGhamari)).getText().toString());
        // A height above zero shows that the wheels and the buttons were laid out with real space,
        // not squeezed out.
        assertTrue(goTo.findViewById(R.id.datePicker).getHeight() > 0 && goTo.findViewById(R.id.positive_button).getHeight() > 0);
    }

    @Test
    public void firstRunGuideGoesThroughItsStepsThenSetsUpAdsAndPermissionCards() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        MainDayActivity a = launch();
        // permissionChecker stays null while the guide is running.
        assertNull(a.permissionChecker);
        android.app.Dialog last = null;
        // For each of five steps, the test waits 200 ms for the delayed dialog, requires a new
        // dialog instance, and presses its positive button.
        for (int step = 0; step < 5; step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            android.app.AlertDialog guide = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // assertNotSame makes sure each press produced the next step, rather than the same
            // dialog being pressed twice.
            assertNotSame(last, guide);
            last = guide;
            guide.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, a.getSharedPreferences("showcase_guide", Context.MODE_PRIVATE).getInt("status_v65q75", 0));
        // The permission checker and the battery card's click handler are only set up once the
        // guide is over.
        assertNotNull(a.permissionChecker);
        assertTrue(a.findViewById(R.id.btnBatteryFix).hasOnClickListeners());
    }

    @Test
    public void goEventsOpensTheMonthListAndItsChoiceMovesTheDay() {
        MainDayActivity a = launch();
        // selectedDate is a Calendar, so it is converted to get the solar year of the day shown.
        int year = de.PersianDate.fromCalendar(a.selectedDate).year;
        // A personal note is stored under the key year + "0101", that is 1 Farvardin of this year.
        // apply updates the in-memory map at once.
        Alarmio.prefs.edit().putString(year + "0101", "دید و بازدید").apply();
        a.findViewById(R.id.btnGoEvents).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EventsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1021, started.requestCode);
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, started.intent).setup().get();
        // The adapter is built off the main thread. The loop polls for up to 200 × 50 ms = 10 s,
        // idling the looper so the posted result can land.
        for (int i = 0; i < 200 && events.eventsAdapter == null; i++) {
            sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(events.eventsAdapter);
        // The holiday filter keeps the official holidays, 13 Farvardin among them.
        events.findViewById(R.id.rbHoliday).performClick();
        boolean sizdah = false;
        for (Object item : events.eventsAdapter.items) {
            DayInfo day = (DayInfo) item;
            // The description's builder holds the event text that the filter and the check both
            // use.
            sizdah |= day.persian.month == 1 && day.persian.day == 13 && day.description.builder.toString().contains("سیزده بدر");
        }
        assertTrue(sizdah);
        // The personal filter leaves the note of 1 Farvardin alone; choosing it brings the main screen to that day.
        events.findViewById(R.id.rbPersonal).performClick();
        // The personal filter leaves only the one note stored at the start.
        assertEquals(1, events.eventsAdapter.items.size());
        DayInfo note = (DayInfo) events.eventsAdapter.items.get(0);
        assertEquals(1, note.persian.month);
        assertEquals(1, note.persian.day);
        assertTrue(note.description.builder.toString().contains("دید و بازدید"));
        // Clicking row 0 makes EventsActivity set its result, which is read back from its shadow.
        events.eventsList.performItemClick(null, 0, 0);
        Intent chosen = shadowOf(events).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(events).getResultCode());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, chosen);
        // 1 Farvardin is 20 or 21 March.
        assertEquals(year + 621, a.selectedDate.get(java.util.Calendar.YEAR));
        assertEquals(java.util.Calendar.MARCH, a.selectedDate.get(java.util.Calendar.MONTH));
        int day = a.selectedDate.get(java.util.Calendar.DAY_OF_MONTH);
        assertTrue(String.valueOf(day), day == 20 || day == 21);
    }

    @Test
    public void shiftButtonOpensShiftsAndTheMonthGridShowsThem() {
        // The controller is kept so that pause and resume can later make the activity refresh.
        org.robolectric.android.controller.ActivityController<MainDayActivity> controller = Robolectric.buildActivity(MainDayActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobi.teldavex.SayAzan")).setup();
        MainDayActivity a = controller.get();
        a.findViewById(R.id.btnShift).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class, intent).setup().get();
        shift.shiftInput.setText("شب کار");
        // The count of 2 makes the add button append the new shift twice. The expected string
        // shows the two entries already present, then the new ones, each ended by ';'.
        shift.countInput.setText("2");
        shift.findViewById(R.id.add).performClick();
        shift.showShiftSwitch.setChecked(true);
        shift.findViewById(R.id.btnOK).performClick();
        assertEquals("روز کار;استراحت;شب کار;شب کار;", Alarmio.prefs.getString("SHIFT_STRING", ""));
        assertTrue(Alarmio.prefs.getBoolean("SHOW_SHIFT", false));
        assertTrue(shift.isFinishing());
        // Resuming makes the activity redraw the grid with the shift settings it has just saved.
        controller.pause().resume();
        // The pattern starts on the chosen day: its cell carries the first letter of the first shift.
        String day = String.valueOf(de.PersianDate.fromCalendar(a.selectedDate).day);
        // Rows 1–6 hold the days; row 0 holds the weekday headers.
        for (int r = 1; r < 7; r++) {
            for (int c = 0; c < 7; c++) {
                TextView cell = a.findViewById(a.getResources().getIdentifier("t" + r + c, "id", a.getPackageName()));
                // The expected suffix is a space followed by the first letter of the first shift.
                if (day.equals(String.valueOf(cell.getTag()))) assertTrue(cell.getText().toString(), cell.getText().toString().endsWith(" ر"));
            }
        }
    }

    @Test
    public void longPressOnADayStoresItsNoteAndColour() {
        MainDayActivity a = launch();
        de.PersianDate today = de.PersianDate.fromCalendar(a.selectedDate);
        View fifth = null;
        // The outer loop stops after the row in which the cell tagged 5 was found.
        for (int r = 1; r < 7 && fifth == null; r++) {
            for (int c = 0; c < 7; c++) {
                View cell = a.findViewById(a.getResources().getIdentifier("t" + r + c, "id", a.getPackageName()));
                if ("5".equals(String.valueOf(cell.getTag()))) fifth = cell;
            }
        }
        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(fifth.performLongClick());
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        android.widget.ListView actions = choice.findViewById(R.id.listActions);
        // The first row of the action list opens the note dialog.
        actions.performItemClick(null, 0, 0);
        androidx.appcompat.app.AlertDialog note = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // find locates the note's EditText anywhere in the dialog. Its parent holds the text field
        // at index 0 and a row of colours at index 1, whose second child is clicked as the colour.
        android.widget.LinearLayout body = (android.widget.LinearLayout) find(note.getWindow().getDecorView(), android.widget.EditText.class).getParent();
        ((TextView) body.getChildAt(0)).setText("تولد");
        ((android.view.ViewGroup) body.getChildAt(1)).getChildAt(1).performClick();
        note.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The key is the year, the zero-padded month and the day 05; for example, Mehr 1403 gives
        // "14030705". Locale.US keeps the digits in ASCII.
        String key = String.format(java.util.Locale.US, "%d%02d05", today.year, today.month);
        // The saved value is the note text prefixed with a colour tag.
        assertEquals("[#COLOR:#A08e44ad]تولد", Alarmio.prefs.getString(key, ""));
    }

    @Test
    public void monthGridMarksTodayInTheAfternoon() {
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        // Local time is pinned to the 15 o'clock hour.
        int offset = 15 - java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        // A custom "GMT±h" id is built, with the sign written out by hand because Math.abs drops
        // it.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset)));
        try {
            MainDayActivity a = launch();
            String today = String.valueOf(de.PersianDate.fromCalendar(java.util.Calendar.getInstance()).day);
            int marked = 0;
            for (int r = 1; r < 7; r++) {
                for (int c = 0; c < 7; c++) {
                    TextView cell = a.findViewById(a.getResources().getIdentifier("t" + r + c, "id", a.getPackageName()));
                    // getCreatedFromResId shows which drawable the background came from, so only
                    // the cell of today with the stroke drawable counts.
                    if (today.equals(String.valueOf(cell.getTag()))
                            && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.cal_day_stroke_dark) marked++;
                }
            }
            // Exactly one cell of the grid may carry the marker for today.
            assertEquals(1, marked);
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
    }

    @Test
    public void muteIconSilencesTheAppUntilTheChosenTimeAndStopUndoesIt() {
        MainDayActivity a = launch();
        a.findViewById(R.id.imgToolbarSilent).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 7:05 on the picker before it is confirmed.
        picker.updateTime(7, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The time is stored as zero-padded HH:mm.
        assertEquals("07:05", Alarmio.prefs.getString("SILENT_TIME", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.panSilent).getVisibility());
        assertTrue(text(a, R.id.txtSilent).contains("07:05"));
        // A width above zero shows that the stop label got room in the layout.
        assertTrue(text(a, R.id.txtStopSilent).length() > 0 && a.findViewById(R.id.txtStopSilent).getWidth() > 0);
        a.findViewById(R.id.txtStopSilent).performClick();
        // The default "x" makes the check fail if the key were removed, so stopping must store an
        // empty string.
        assertEquals("", Alarmio.prefs.getString("SILENT_TIME", "x"));
        assertEquals(View.GONE, a.findViewById(R.id.panSilent).getVisibility());
    }

    @Test
    public void ownAdFromTheServerListFillsTheTopSlot() throws Exception {
        // A list with one ad in its "top" array, whose title is expected to appear in the top
        // slot.
        String list = "{\"top\":[{\"id\":\"t1\",\"title\":\"اذانگو\",\"link\":\"MainDayActivity\"}]}";
        // Port 0 on the loopback address lets the system choose a free port, which is read back
        // through getAddress().getPort().
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad/ads.json", exchange -> {
            byte[] body = list.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // The length sent is the number of UTF-8 bytes, not characters, because each Persian
            // letter takes two bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // ADS_URL points the app's ad fetch at the local server.
            Alarmio.prefs.edit().putString("ADS_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/ads.json").commit();
            MainDayActivity a = launchAfterGuide();
            android.widget.LinearLayout top = a.findViewById(R.id.ads_top_container);
            // The fetch runs in the background, so the loop polls for up to 200 × 25 ms = 5 s,
            // idling the looper each time.
            for (int i = 0; i < 200 && top.getVisibility() != View.VISIBLE; i++) {
                sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, top.getVisibility());
            assertEquals("اذانگو", ((TextView) top.findViewById(R.id.ad_title)).getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void drawerBackupWritesAZipThatRestoreReadsBack() throws Exception {
        // One day note and one shift string give the backup real data to carry.
        Alarmio.prefs.edit().putString("14050101", "[#COLOR:#A08e44ad]سفر").putString("SHIFT_STRING", "روز کار;شب کار;").commit();
        MainDayActivity a = launch();
        a.findViewById(R.id.imgToolbarDrawer).performClick();
        // The drawer opens from the END edge. The loop allows up to 20 steps of 100 ms for the
        // slide.
        for (int i = 0; i < 20 && !a.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.END); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            a.drawerLayout.computeScroll(); // no frames are drawn here, so the slide moves by hand
        }
        assertTrue(a.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.END));
        android.view.Menu drawer = ((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        a.onNavigationItemSelected(drawer.findItem(R.id.nav_setting_backup));
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Rows 0 and 1 of the choice list are clicked before the choice is confirmed.
        choose.getListView().performItemClick(choose.getListView().getChildAt(0), 0, 0);
        choose.getListView().performItemClick(choose.getListView().getChildAt(1), 1, 1);
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult save = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        // The backup asks for a document to create under request code 701; the restore below uses
        // 702.
        assertEquals(701, save.requestCode);
        android.net.Uri uri = android.net.Uri.parse("content://documents/Azangoo_Backup.zip");
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // The shadow content resolver sends anything written to this uri into the in-memory
        // buffer.
        shadowOf(a.getContentResolver()).registerOutputStream(uri, zip);
        shadowOf(a).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(uri));

        java.util.Set<String> names = new java.util.HashSet<>();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip.toByteArray()))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        }
        // The archive must hold exactly these two entries, no more and no fewer.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("manifest.json", "events.json")), names);

        // Both values are changed, so the restore must put back what the backup saved.
        Alarmio.prefs.edit().remove("14050101").putString("SHIFT_STRING", "استراحت;").commit();
        a.onNavigationItemSelected(drawer.findItem(R.id.nav_setting_restore));
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(702, open.requestCode);
        // The same bytes are served as the content read from that uri.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(zip.toByteArray()));
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        assertEquals("[#COLOR:#A08e44ad]سفر", Alarmio.prefs.getString("14050101", ""));
        assertEquals("روز کار;شب کار;", Alarmio.prefs.getString("SHIFT_STRING", ""));
    }

    @Test
    public void monasebatSettingsHidePersonalNotesOfTheDayPanel() {
        // The activity is built without setup, so the note can be stored before onCreate reads it.
        org.robolectric.android.controller.ActivityController<MainDayActivity> controller = Robolectric.buildActivity(MainDayActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobi.teldavex.SayAzan"));
        MainDayActivity a = controller.get();
        de.PersianDate p = de.PersianDate.fromCalendar(java.util.Calendar.getInstance());
        // formatCompact gives the preference key of today's note.
        Alarmio.prefs.edit().putString(de.PersianDate.formatCompact(p), "جلسه").commit();
        controller.setup();
        assertTrue(text(a, R.id.txtMonasebat).contains("جلسه"));
        // The listener is called directly with a fake menu item, so no menu has to be shown.
        new app.ui2.MainDayMenuListener(a, 4).onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.action_monasebat_setting));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(604, started.requestCode);
        MonasebatSettingActivity settings = Robolectric.buildActivity(MonasebatSettingActivity.class, started.intent).setup().get();
        // The screen's sample shows the font that the panel has before the user picks one.
        assertEquals(settings.sampleText.getTypeface(), ((TextView) a.findViewById(R.id.txtMonasebat)).getTypeface());
        // The click turns SHOW_EVENT off; its default is true.
        settings.findViewById(R.id.chkShowEvent).performClick();
        assertEquals(false, Alarmio.prefs.getBoolean("SHOW_EVENT", true));
        // A cancelled result is delivered, so the pause and resume that follow are what make the
        // panel drop the note.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        assertTrue(!text(a, R.id.txtMonasebat).contains("جلسه"));
    }

    @Test
    public void fontSettingsOfTheQuranPanelApplyOnReturn() {
        MainDayActivity a = launch();
        new app.ui2.MainDayMenuListener(a, 3).onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.action_font_size));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Font settings are opened under request code 601, with TYPE naming the panel they apply
        // to.
        assertEquals(601, started.requestCode);
        assertEquals("QURAN", started.intent.getStringExtra("TYPE"));
        FontSettingActivity settings = Robolectric.buildActivity(FontSettingActivity.class, started.intent).setup().get();
        ((android.widget.SeekBar) settings.findViewById(R.id.iseek)).setProgress(22);
        // Toggling the translation option is expected to hide the translation line of the panel.
        settings.findViewById(R.id.chkShowTranslate).performClick();
        settings.findViewById(R.id.btnClose).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The panel shows the stored size less 2 sp (density 1 here, so sp are pixels).
        assertEquals(20f, ((TextView) a.findViewById(R.id.txtQuran)).getTextSize(), 0.01f);
        assertEquals(View.GONE, a.findViewById(R.id.txtQuranTarjome).getVisibility());
    }

    @Test
    public void permissionCardShowsAMissingOverlayPermissionUntilFixedOrIgnored() {
        // The card stays visible while the overlay permission is missing.
        MainDayActivity a = launchAfterGuide();
        View card = a.findViewById(R.id.cardOverlay);
        assertEquals(View.VISIBLE, card.getVisibility());
        a.findViewById(R.id.btnOverlayFix).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.btnOverlayIgnore).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's handler hide the card before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, card.getVisibility());
        // The ignore choice is stored, so the card stays away on later starts.
        assertTrue(Alarmio.prefs.getBoolean("OverlayIgnore_Permission", false));
    }

    /**
     * A depth-first search that returns the first view, starting with v itself, that is an
     * instance of type, or null if there is none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Each prayer button's name reads against its card, and the coming prayer's card stands
     *  apart from the others. */
    @Test
    public void prayerButtonsReadAndMarkTheComingPrayer() {
        MainDayActivity main = launch();
        // % 8 maps the prayer index onto the eight buttons, and the other card is the next index,
        // wrapping 7 to 0.
        int next = Alarmio.calendar.getPrayerIndex(false) % 8, other = (next + 1) % 8;
        int nextCard = cardColor(main, next), otherCard = cardColor(main, other);
        for (int i : new int[] {next, other}) {
            int text = ((TextView) main.findViewById(main.getResources().getIdentifier("btnPeriodicSettings" + i, "id", main.getPackageName()))).getCurrentTextColor();
            int card = cardColor(main, i);
            // compositeColors lays a possibly translucent text colour over the card before
            // measuring. Each name must reach a contrast of 4.5:1 against its card.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(text, card), card) >= 4.5);
        }
        // The card of the coming prayer must differ from its neighbour by a contrast ratio of at
        // least 1.5.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(nextCard, otherCard) >= 1.5
                || androidx.core.graphics.ColorUtils.calculateContrast(otherCard, nextCard) >= 1.5);
    }

    /**
     * Reads the default colour of the card's background ColorStateList for button i.
     */
    private static int cardColor(MainDayActivity main, int i) {
        return ((androidx.cardview.widget.CardView) main.findViewById(main.getResources().getIdentifier("btnPeriodicSettingsBg" + i, "id", main.getPackageName())))
                .getCardBackgroundColor().getDefaultColor();
    }
}
